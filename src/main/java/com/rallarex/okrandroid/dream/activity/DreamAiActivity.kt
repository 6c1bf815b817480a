/*
 * Shows the presenter's AI dream result and can hand its uuids back to the screen that opened it.
 * initParams wires the back and use buttons, then requests the data. getAIDreamDataSuccess either
 * shows an error title and message or stores the model and shows its list text. Only a stored
 * model produces a result, so pressing use before success or after an error just closes the
 * screen.
 */
package com.rallarex.okrandroid.dream.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.dream.bean.DreamAiModel
import com.rallarex.okrandroid.dream.contract.DreamAiContact
import com.rallarex.okrandroid.dream.presenter.DreamAiPresenter
import com.rallarex.okrandroid.myview.HomeTitleLayout

class DreamAiActivity : RxBaseActivity<DreamAiPresenter>(), DreamAiContact.IView {

    override fun setContentViewId(): Int {
        return com.rallarex.okrmanagement.R.layout.activity_dream_ai
    }

    var dreamAiModel: DreamAiModel? = null


    override fun getAIDreamDataSuccess(model: DreamAiModel?) {
        model?.run model@{
            // Any status other than 200 leaves the model unstored, so dreamAiModel stays null
            // after a failure.
            if (status != 200) {
                findViewById<TextView>(R.id.loading_text_title).visibility = View.VISIBLE
                findViewById<TextView>(R.id.loading_text_title).text = error_title
                findViewById<TextView>(R.id.loading_text).text = error_msg
                findViewById<LottieAnimationView>(R.id.loading_lottie_view).visibility = View.GONE
            } else {
                dreamAiModel = this@model
                findViewById<TextView>(R.id.loading_text).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.loading_lottie_view).visibility = View.GONE
                findViewById<TextView>(R.id.dream_ai_content).text = list
            }
        }
    }
    companion object{
        const val KEY_UUIDS="key_uuids"
        /**
         * Passed to setResult in place of RESULT_OK, so a caller must compare resultCode with this
         * value.
         */
        const val RESULT_CODE = 3880
        /**
         * The request code is the caller's; a null context starts nothing.
         */
        fun start(context: Activity?,requestCode:Int) {
            val looksForIntent = Intent(context, DreamAiActivity::class.java)
            context?.startActivityForResult(looksForIntent,requestCode)

        }
    }

    override fun initParams() {

        findViewById<HomeTitleLayout>(R.id.dream_ai_title).onLeftClickCallBack {
            finish()
        }
        findViewById<TextView>(R.id.dream_ai_used).setOnClickListener {
            dreamAiModel?.let {
                setResult(
                    RESULT_CODE,
                    Intent().putStringArrayListExtra(KEY_UUIDS, it.uuids as ArrayList<String>?)
                )
            }
            finish()
        }
        mPresenter.getAIDreamData()
    }

}
