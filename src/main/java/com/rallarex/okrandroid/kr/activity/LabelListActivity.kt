/*
 * Shows the stored labels in a list and lets the user add, rename and delete them through dialogs
 * whose callbacks call the presenter. In picking mode, chosen by the launch extra, tapping a row
 * toggles its selection and the title's right text returns the selected labels as the result;
 * otherwise tapping a row opens the label screen. The presenter answers through bindLabelList,
 * addLabelList, updateLabelList and deleteLabelList, which each change the adapter held by the
 * recycler view. Selection passed in at launch is applied on the first bindLabelList; later calls
 * keep whatever the adapter currently marks as selected.
 */
package com.rallarex.okrandroid.kr.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rallarex.okrandroid.R as AppR
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.kr.dialog.AddLabelDialog
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.kr.presenter.LabelListPresenter
import com.rallarex.okrandroid.main.adapter.LabelListAdapter
import com.rallarex.okrandroid.main.adapter.LabelNameListAdapter
import com.rallarex.okrandroid.main.contract.LabelListContact
import com.rallarex.okrandroid.myview.HomeTitleLayout

/**
 * 标签列表
 */
class LabelListActivity : RxBaseActivity<LabelListPresenter>(), LabelListContact.IView {

    companion object {
        const val REQUEST_CODE = 3878
        const val RESULT_CODE = 4402
        const val KEY_IS_FROM_TASK = "key_is_from_task"
        const val KEY_LABEL_TB_LIST = "key_label_tb_list"

        /**
         * The labels are copied into an ArrayList because putParcelableArrayListExtra takes that
         * type; a null list adds no extra, so no row starts selected. The caller gets RESULT_CODE
         * back only from the right-text click.
         */
        fun start(activity: Activity, labelTbList: List<LabelTb>? = null, isFromTask: Boolean = false) {
            val intent = Intent(activity, LabelListActivity::class.java)
            labelTbList?.let { labelList ->
                val list = ArrayList<LabelTb>()
                list.addAll(labelList)
                intent.putParcelableArrayListExtra(KEY_LABEL_TB_LIST, list)
            }
            intent.putExtra(KEY_IS_FROM_TASK, isFromTask)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    /**
     * Stays null until the first bindLabelList, and that null is what makes bindLabelList read the
     * launch extra instead of the adapter's current selection.
     */
    private var selectedLabelTbList: List<LabelTb>? = null

    /**
     * Kept so that tapping again while a dialog is already showing does not open a second one.
     */
    private var editDialog: AddLabelDialog? = null
    private var addDialog: AddLabelDialog? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_label_list
    }

    override fun initParams() {
        val isFromTask = intent.getBooleanExtra(KEY_IS_FROM_TASK, false)
        // Picking mode shows the title with the confirm text and the add button; the other mode
        // shows the main title, whose second right action clicks the add button.
        if (isFromTask) {
            findViewById<HomeTitleLayout>(AppR.id.title_layout).visibility = View.VISIBLE
            findViewById<TextView>(AppR.id.tv_add_label).visibility = View.VISIBLE
            findViewById<HomeTitleLayout>(AppR.id.title_layout_main).visibility = View.INVISIBLE
        } else {
            findViewById<HomeTitleLayout>(AppR.id.title_layout).visibility = View.INVISIBLE
            findViewById<TextView>(AppR.id.tv_add_label).visibility = View.INVISIBLE
            findViewById<HomeTitleLayout>(AppR.id.title_layout_main).visibility = View.VISIBLE
        }

        findViewById<RecyclerView>(AppR.id.recycler_view).layoutManager = LinearLayoutManager(this)
        // Whichever adapter is chosen, the view callbacks below reach it by casting the recycler's
        // adapter to BaseQuickAdapter<LabelTb, *>.
        val adapter = (if (isFromTask) LabelListAdapter() else LabelNameListAdapter()).apply adapter@{

            setEmptyView(layoutInflater.inflate(R.layout.empty_layout, null, true).apply {
                findViewById<ImageView>(R.id.empty_img).setImageResource(R.drawable.ic_empty_label)
                findViewById<TextView>(R.id.empty_content).text = "暂无标签"
            })
            addChildClickViewIds(R.id.cl_item, R.id.iv_delete, R.id.iv_edit)
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.cl_item -> {
                        if (isFromTask) {
                            this.data[position].isSelected = !this.data[position].isSelected
                            this.notifyItemChanged(position)

                            // The confirm text is enabled after any toggle, even one that leaves
                            // no row selected.
                            findViewById<HomeTitleLayout>(AppR.id.title_layout).getRightTextView()?.isEnabled =
                                true
                            findViewById<HomeTitleLayout>(AppR.id.title_layout).setRightTextColor(R.color.color_184195)
                        } else {
                            LabelActivity.start(this@LabelListActivity, this.data[position])
                        }
                    }
                    R.id.iv_delete -> {
                        // The row is not removed here; the presenter deletes by label_uuid and the
                        // row goes only when it calls deleteLabelList with the position.
                        DeleteDialog(this@LabelListActivity, "标签", getString(R.string.delete_tip)).apply {
                            deleteCallBack = {
                                mPresenter.delete(this@adapter.data[position].label_uuid, position)
                                this.dismiss()
                            }
                        }.show()
                    }
                    R.id.iv_edit -> {
                        if (editDialog?.isShowing != true) {
                            // The new name is written into the adapter's item before edit is
                            // called, so the item in memory already changes before the presenter
                            // answers through updateLabelList.
                            editDialog = AddLabelDialog(this@LabelListActivity, this.data[position].name).apply {
                                callBack = {
                                    this@adapter.data[position].name = it
                                    mPresenter.edit(position, this@adapter.data[position])
                                }
                            }
                            editDialog?.show()
                        }
                    }
                }
            }
        }

        findViewById<RecyclerView>(AppR.id.recycler_view).adapter = adapter
        findViewById<HomeTitleLayout>(AppR.id.title_layout).goBackCallBack {
            finish()
        }
        findViewById<HomeTitleLayout>(AppR.id.title_layout).onRightTextViewClickCallBack {
            val list = ArrayList<LabelTb>()
            // Only rows with isSelected set are returned, copied into an ArrayList for the extra.
            list.addAll(adapter.data.filter { it.isSelected })
            setResult(RESULT_CODE, Intent().apply {
                putParcelableArrayListExtra(KEY_LABEL_TB_LIST, list)
            })
            finish()
        }

        findViewById<TextView>(AppR.id.tv_add_label).setOnClickListener {
            if (addDialog?.isShowing != true) {
                addDialog = AddLabelDialog(this@LabelListActivity).apply {
                    callBack = {
                        mPresenter.addLabel(it)
                    }
                }
                addDialog?.show()
            }
        }
        findViewById<HomeTitleLayout>(AppR.id.title_layout_main).onRight2ClickCallBack {
            findViewById<TextView>(AppR.id.tv_add_label).performClick()
        }
        findViewById<HomeTitleLayout>(AppR.id.title_layout_main).goBackCallBack {
            finish()
        }

        mPresenter.getLabelList()
    }

    override fun bindLabelList(labels: List<LabelTb>?) {
        val adapter = findViewById<RecyclerView>(AppR.id.recycler_view).adapter as BaseQuickAdapter<LabelTb, *>
        // Example: launched with labels A and B, the first load marks A and B; if the user then
        // unmarks B and this runs again, only A stays marked.
        if (selectedLabelTbList == null) {
            selectedLabelTbList = intent.getParcelableArrayListExtra(KEY_LABEL_TB_LIST)
        } else {
            selectedLabelTbList = adapter.data.filter { it.isSelected }.toMutableList()
        }
        // Loaded and selected labels are matched by label_uuid, so they need not be the same
        // objects; each loaded label is compared with every selected one.
        labels?.forEach { labelTb ->
            selectedLabelTbList?.forEach { selectedLabelTb ->
                if (labelTb.label_uuid == selectedLabelTb.label_uuid) {
                    labelTb.isSelected = true
                }
            }
        }
        adapter.setList(labels)
    }

    override fun addLabelList(labelTb: LabelTb?) {
        labelTb?.let {
            val adapter =
                findViewById<RecyclerView>(AppR.id.recycler_view).adapter as BaseQuickAdapter<LabelTb, *>
            // A null label adds nothing; otherwise addData appends it as the last row.
            adapter.addData(labelTb)
        }
    }

    override fun updateLabelList(position: Int, labelTb: LabelTb) {
        val adapter = findViewById<RecyclerView>(AppR.id.recycler_view).adapter as BaseQuickAdapter<LabelTb, *>
        // setData replaces the item at the position the edit dialog was opened for.
        adapter.setData(position, labelTb)
        adapter.notifyItemChanged(position)
    }

    override fun deleteLabelList(position: Int?) {

        // A null position removes nothing; otherwise removeAt drops the row at that index.
        position?.let {
            val adapter =
                findViewById<RecyclerView>(AppR.id.recycler_view).adapter as BaseQuickAdapter<LabelTb, *>
            adapter.removeAt(position)
        }
    }
}
