/*
 * Configures a home-screen app widget. It reads the widget id from the launching intent, lists
 * targets supplied by the presenter and lets the user pick one. On confirm it stores the chosen
 * target's uuid under the widget id, refreshes widgets and returns RESULT_OK with the id.
 * chooseTargetTb and choosePosition are updated together with the adapter's chooseUuid and each
 * row's isChoose flag by the item click listener. Leaving before confirming keeps the
 * RESULT_CANCELED result set at start.
 */
package com.rallarex.okrandroid.mine.activity

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppPrefs
import app.util.AppUtils
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.main.adapter.ChooseTargetAdapter
import com.rallarex.okrandroid.mine.contract.SelectWidgetTargetContact
import com.rallarex.okrandroid.mine.presenter.SelectWidgetTargetPresenter
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_select_widget_target.*

/**
 * 选择目标
 */
class SelectWidgetTargetActivity : RxBaseActivity<SelectWidgetTargetPresenter>(), SelectWidgetTargetContact.IView {
    private val targetAdapter: ChooseTargetAdapter = ChooseTargetAdapter()
    // Null when the intent has no extras; otherwise the id from the extras, or
    // INVALID_APPWIDGET_ID when the key is absent.
    private var mAppWidgetId: Int? = null
    var chooseTargetTb: TargetTb? = null
    // Adapter position of the highlighted row; -1 means nothing has been picked yet.
    var choosePosition = -1

    override fun setContentViewId(): Int {
        return R.layout.activity_select_widget_target
    }


    override fun initParams() {
        // Set first so that any finish before confirmation reports cancellation to the widget
        // host.
        setResult(RESULT_CANCELED)
        var extras: Bundle? = intent.extras
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
        // INVALID_APPWIDGET_ID is 0, so this catches extras that lack the widget id.
        if (mAppWidgetId == 0) {
            finish()
        }

        page_title.goBackCallBack {
            finish()
        }
        page_title.onRightTextViewClickCallBack {
            // Confirming with no selection only shows a toast and keeps the screen open.
            if (chooseTargetTb == null) {
                ToastManager.shortShow("请选择目标")
                return@onRightTextViewClickCallBack
            }
            // When mAppWidgetId is null, the preference write and widget refresh are skipped, but
            // the result below is still sent.
            mAppWidgetId?.let {
                AppPrefs.saveWidgetShowEventId(it.toString(), chooseTargetTb?.target_uuid)
                AppUtils.updateWidget()
            }
            val intent = Intent()
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            setResult(RESULT_OK, intent)
            finish()

        }

        target_recycler.layoutManager = LinearLayoutManager(this)
        target_recycler.adapter = targetAdapter

        val emptyView = layoutInflater.inflate(R.layout.empty_layout, null, true)
        val emptyImg: ImageView = emptyView.findViewById(R.id.empty_img) as ImageView
        val emptyTxt: TextView = emptyView.findViewById(R.id.empty_content) as TextView
        emptyImg.setImageResource(R.drawable.ic_empty_target)
        emptyTxt.text = "暂无目标"
        targetAdapter.setEmptyView(emptyView)
        // The old highlight is cleared before the new one is set. Picking row 2 and then row 5
        // sets row 2's isChoose to false and redraws it, marks row 5, and sets choosePosition to
        // 5.
        targetAdapter.setOnItemClickListener { _, _, i ->
            if (choosePosition != -1) {
                (targetAdapter.data[choosePosition] as TargetTb).isChoose = false
                targetAdapter.notifyItemChanged(choosePosition)
            }
            chooseTargetTb = targetAdapter.data[i] as TargetTb
            targetAdapter.chooseUuid = chooseTargetTb!!.target_uuid
            chooseTargetTb!!.isChoose = true
            targetAdapter.notifyItemChanged(i)
            choosePosition = i
        }

        // The list comes back through bindTargetList.
        mPresenter.getTargetList()

    }

    override fun bindTargetList(targetList: MutableList<TargetTb>?) {
        targetAdapter.setList(targetList)
    }

}
