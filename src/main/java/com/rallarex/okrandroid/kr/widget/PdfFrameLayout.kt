/*
 * Reports a tap through clickCallBack when a touch lifts at exactly the point where it went down,
 * and otherwise dispatches events as a plain FrameLayout. ACTION_DOWN records the start point in
 * startX and startY. ACTION_UP compares against that point, and onTouchEvent returns false, so
 * this layout never claims a gesture through its own touch handling.
 */
package com.rallarex.okrandroid.kr.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import app.util.LogUtils

class PdfFrameLayout : FrameLayout {
    /**
     * View-local coordinates of the most recent ACTION_DOWN.
     */
    var startX = 0f
    var startY = 0f
    var clickCallBack: (() -> Unit)? = null
    var isMove = false
    var downX: Float = 0f
    var downY: Float = 0f
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    //按下和抬起位置相同时视为点击，回调clickCallBack并消费该事件
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            startX = ev.x
            startY = ev.y
            LogUtils.logDebug("---=onInterceptTouchEvent--=MotionEvent.ACTION_DOWN")
            isMove = false
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            LogUtils.logDebug("---=onInterceptTouchEvent--=MotionEvent.ACTION_MOVE")
        }else if(ev.action == MotionEvent.ACTION_UP){
            LogUtils.logDebug("---=onInterceptTouchEvent--=MotionEvent.ACTION_UP--x=${startX - ev.x}")
            LogUtils.logDebug("---=onInterceptTouchEvent--=MotionEvent.ACTION_UP--y=${startY - ev.y}")
            // Exact float equality, e.g. down at (10.0, 20.0) and up at (10.5, 20.0) differ by
            // -0.5 in x, so that touch is dispatched normally.
            if((startX - ev.x)==0f && (startY - ev.y)==0f)
            {
                LogUtils.logDebug("---=onInterceptTouchEvent--=MotionEvent.ACTION_UP--y9ds9f0sd0ds=")
                clickCallBack?.invoke()
                // super is skipped here, so child views never receive this ACTION_UP.
                return false
            }else
                return super.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // super still runs for its side effects, but its result is dropped and false is returned.
        super.onTouchEvent(event)
        LogUtils.logDebug("---=onTouchEvent--=MotionEvent")
        return false
    }
}
