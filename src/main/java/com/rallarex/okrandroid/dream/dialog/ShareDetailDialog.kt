/*
 * Shows a poster image in a bottom popup and lets the user share it through WeChatShare or save it
 * on the device. The secondary constructor stores the context and runs initView, which binds the
 * image view and the action handlers. setPosterView loads the image with Glide, and show(window)
 * dims the host window before placing the popup at the bottom. dismiss restores full opacity to
 * the window saved by show, so show must run before any dismiss.
 */
package com.rallarex.okrandroid.dream.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.util.ImageSaver
import app.util.WeChatShare
import com.bumptech.glide.Glide
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R
import java.io.ByteArrayOutputStream
import transform.RoundedCornersTransform

class ShareDetailDialog(contentView: View?, width: Int, height: Int) :
    PopupWindow(contentView, width, height) {

    private lateinit var sharePicView: ImageView
    /**
     * Refilled from the displayed drawable each time an action is tapped, just before it is passed
     * on.
     */
    private lateinit var shareBitmap: Bitmap

    /**
     * Host window saved by show and read by dismiss to undo the dimming.
     */
    private lateinit var window: Window

    /**
     * -1 and -2 are the ViewGroup.LayoutParams values MATCH_PARENT and WRAP_CONTENT, so the popup
     * spans the screen width and fits its content's height.
     */
    constructor(view: View?, activity: Context) : this(view, -1, -2) {
        mContext = activity
        initView()
    }


    /**
     * Renders v through its drawing cache and returns a copy without the top 60 pixels, then
     * restores the view's cache flag and cache background. A 1000-pixel-tall cache gives a
     * 940-pixel bitmap starting at row 60. Returns null if no cache could be built.
     */
    private fun getViewBitmap(v: View): Bitmap? {
        v.clearFocus() //当前ViewGroup清除焦点
        v.isPressed = false //清除按压效果
        val willNotCache = v.willNotCacheDrawing() //是否支持缓存，默认false
        v.setWillNotCacheDrawing(false) //设置支持缓存
        val color = v.drawingCacheBackgroundColor //拿到当前的背景颜色
        v.drawingCacheBackgroundColor = Color.TRANSPARENT //设置透明背景
        if (color != 0) { //原来有设置缓存背景色，销毁缓存
            v.destroyDrawingCache()
        }
        v.buildDrawingCache() //重新build一遍
        val cacheBitmap = v.drawingCache
        if (cacheBitmap == null) {
            //build失败直接return
            return null
        }
        val cut = 60 //裁减高度
        val real = cacheBitmap.height - cut
        val bitmap =
            Bitmap.createBitmap(cacheBitmap, 0, cut, cacheBitmap.width, real) //把缓存图裁剪到bitmap
        v.destroyDrawingCache() //销毁重置恢复
        v.setWillNotCacheDrawing(willNotCache)
        v.drawingCacheBackgroundColor = color
        return bitmap
    }

    private fun initView() {
        animationStyle = R.style.Animation_Design_BottomSheetDialog

        //让PopupWindow可触摸
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true

        //设置PopupWindow获得焦点，可以监听back事件
        isFocusable = true

        // This goes through the overridden dismiss, so it too relies on show having stored the
        // window.
        contentView.findViewById<View>(R.id.pic_zone).setOnClickListener { dismiss() }
        sharePicView = contentView.findViewById(R.id.share_pic)
        contentView.findViewById<TextView>(R.id.share_wx).setOnClickListener {
            // Requires the loaded drawable to be a BitmapDrawable. With any other drawable, or
            // none yet, the tap does nothing.
            shareBitmap = (sharePicView.drawable as? BitmapDrawable)?.bitmap ?: return@setOnClickListener
            WeChatShare.shareImage(mContext, true, shareBitmap)
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.share_friend).setOnClickListener {
            shareBitmap = (sharePicView.drawable as? BitmapDrawable)?.bitmap ?: return@setOnClickListener
            WeChatShare.shareImage(mContext, false, shareBitmap)
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.save_local).setOnClickListener {
            shareBitmap = (sharePicView.drawable as? BitmapDrawable)?.bitmap ?: return@setOnClickListener
            saveBitmap(shareBitmap)
            dismiss()
        }

    }


    /**
     * Re-encodes the bitmap as JPEG at full quality, then decodes it at half width and half height
     * in RGB_565, two bytes per pixel; a 1080 x 1920 input yields 540 x 960.
     */
    private fun sampleImage(bitmap: Bitmap): Bitmap {
        //压缩
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val bytes = baos.toByteArray()
        val op = BitmapFactory.Options()
        //表示16位位图 565代表对应三原色占的位数
        op.inPreferredConfig = Bitmap.Config.RGB_565
        //缩放2倍
        op.inSampleSize = 2
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, op)
    }

    lateinit var mContext: Context

    interface OnShareCallback {
        fun onShare()
    }

    private var callback: OnShareCallback? = null

    fun setOnShareCallback(callback: OnShareCallback?) {
        this.callback = callback
    }

    // 设置屏幕透明度
    private fun setBackgroundShadow(window: Window, bgAlpha: Float) {
        // Alpha on the host window fades everything behind the popup; show passes 0.4 and dismiss
        // passes 1 to undo it.
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }


    /**
     * popupwindow消失触发
     */

    override fun dismiss() {
        super.dismiss()
        // 设置背景颜色变亮
        setBackgroundShadow(window, 1f)
    }

    /**
     * Needs the context and image view set by the secondary constructor. Returns this so show can
     * be chained, and rounds the corners by 8 dp converted with getDp.
     */
    fun setPosterView(url: String?): ShareDetailDialog {
        Glide.with(mContext).load(url)
            .transform(RoundedCornersTransform(8f.getDp()))
            .into(sharePicView)
        return this
    }

    fun show(window: Window) {
        this.window = window
        // 设置背景颜色变暗
        setBackgroundShadow(window, 0.4f)
        showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private fun saveBitmap(bitmap: Bitmap) {
        ImageSaver.saveImageChecked(mContext, bitmap)
    }
}
