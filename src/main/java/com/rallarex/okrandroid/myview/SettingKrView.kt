/*
 * Shows which target and key result something is linked to, and opens ChooseTaskKrActivity when
 * the user picks or changes one. Until a link exists the set button is shown; addKrTb, addTargetTb
 * and a successful setKrUUID hide it and show the linked section instead. setKrUUID loads the key
 * result and then its target from the database, alternating between an IO thread and the main
 * thread. The krTb and targetTb fields keep the current selection for the click handlers.
 */
package com.rallarex.okrandroid.myview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.rallarex.okrandroid.R.styleable
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.main.activity.ChooseTaskKrActivity
import com.rallarex.okrmanagement.R

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.view_setting_kr.view.*

class SettingKrView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    // When set, this activity launches the chooser; otherwise the view's own context is cast to
    // Activity, which throws if the context is not one.
    var activity: Activity? =null
    var krTb:KRTb?=null
    var targetTb:TargetTb?=null


    init{
        LayoutInflater.from(context).inflate(R.layout.view_setting_kr, this, true)
        val array = context.obtainStyledAttributes(attrs, styleable.SettingKrView)
        // Index 0 of the styleable array is read as the dark-mode flag and defaults to false, so
        // the light colors below apply when the attribute is absent.
        val isDarkMode=array.getBoolean(0, false)
        array.recycle()

        if(!isDarkMode){
            fl_root.setBackgroundColor(Color.parseColor("#F6F7FB"))
            tv_set_okr.setTextColor(context.getColorStateList(R.color.color_112128))
            tv_set_okr.compoundDrawableTintList =context.getColorStateList(R.color.color_112128)
            cl_target.backgroundTintList =context.getColorStateList(R.color.white)
            cl_kr.backgroundTintList =context.getColorStateList(R.color.white)
            // withAlpha(0xB2) keeps the color and sets its alpha to 178 of 255, so the label texts
            // are dimmer than the names.
            tv_target_text.setTextColor(context.getColorStateList(R.color.color_112128).withAlpha(0xB2))
            tv_kr_text.setTextColor(context.getColorStateList(R.color.color_112128).withAlpha(0xB2))
            tv_target_name.setTextColor(context.getColorStateList(R.color.color_112128))
            tv_kr_name.setTextColor(context.getColorStateList(R.color.color_112128))
           view_target.setBackgroundColor(Color.parseColor("#0F0B2F65"))
            view_kr.setBackgroundColor(Color.parseColor("#0F0B2F65"))
        }

        // Clicks do nothing while the view is disabled. This one opens the chooser with no
        // preselected key result and request code 444.
        tv_set_okr.setOnClickListener {
            if(!isEnabled)return@setOnClickListener
            if(activity!=null){
                ChooseTaskKrActivity.start(activity!!,null,null,444)
            }else{
                ChooseTaskKrActivity.start(context as Activity,null,null,444)
            }
        }

        // Passes the current key result's uuid so the chooser can start from it; the uuid is null
        // if no key result has been set.
        ll_belong_kr.setOnClickListener {
            if(!isEnabled)return@setOnClickListener
            if(activity!=null){
                ChooseTaskKrActivity.start(activity!!,krTb?.kr_uuid,null,444)
            }else{
                ChooseTaskKrActivity.start(context as Activity,krTb?.kr_uuid,null,444)
            }
        }
    }


    // The UI updates happen even when krTb is null. The file link is written on a separate thread
    // only when both the file uuid and the key result are non-null.
    fun addKrTb(fileUUID:String?,krTb: KRTb?){
        tv_kr_name.text=krTb?.title
        ll_belong_kr.visibility=View.VISIBLE
        tv_set_okr.visibility=View.GONE
        this.krTb=krTb
        if(fileUUID!=null&&krTb!=null){
            Thread{
                DbUpdateTool.updateFileKrById(fileUUID,krTb.kr_uuid)
            }.start()
        }
    }

    // Updates only the target name and visibility; unlike addKrTb, it writes nothing to the
    // database.
    fun addTargetTb(targetTb: TargetTb?){
        tv_target_name.text=targetTb?.title
        ll_belong_kr.visibility=View.VISIBLE
        tv_set_okr.visibility=View.GONE
        this.targetTb=targetTb
    }

    // A null or empty uuid returns early. The key result is selected on IO and its title is set on
    // the main thread. Its target is then looked up on IO, and the target name and visibility are
    // applied on the main thread. The empty string only seeds the chain.
    fun setKrUUID(krUUID:String?){
        if(TextUtils.isEmpty(krUUID))return
        Observable.just("")
            .map {
                DbSelectTool.selectKRById(krUUID!!).apply {
                    krTb=this
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map{
                tv_kr_name.text=it.title
                return@map it
            }
            .observeOn(Schedulers.io())
            .map {
                DbSelectTool.selectTargetById(it.target_uuid).apply {
                    targetTb=this
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                        tv_target_name.text=it?.title
                        tv_set_okr.visibility = View.GONE
                        ll_belong_kr.visibility = View.VISIBLE
            }
    }
}
