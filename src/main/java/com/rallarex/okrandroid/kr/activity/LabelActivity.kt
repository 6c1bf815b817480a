/*
 * Shows the tasks attached to one label and lets the user edit that label. The label arrives as a
 * parcelable extra and drives the first task query and the title. Most row actions and menu
 * choices go to the presenter. The presenter reports back through the view callbacks below, which
 * retitle the page, refill the list or record a result for the caller that used start.
 */
package com.rallarex.okrandroid.kr.activity

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.kr.contract.LabelContract
import com.rallarex.okrandroid.kr.presenter.LabelPresenter
import com.rallarex.okrandroid.main.adapter.TaskListByLabelAdapter
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.dialog.MoreMenuPopupWindow
import com.rallarex.okrandroid.kr.dialog.AddLabelDialog
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import kotlinx.android.synthetic.main.activity_label.*

class LabelActivity : RxBaseActivity<LabelPresenter>(), LabelContract.IView {
    override fun initParams() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = TaskListByLabelAdapter().apply {
            val emptyView = layoutInflater.inflate(R.layout.empty_layout, null, true)
            emptyView.findViewById<ImageView>(R.id.empty_img)
                    .setImageResource(R.drawable.ic_empty_finished_task)
            emptyView.findViewById<TextView>(R.id.empty_content).text = "暂无任务"
            setEmptyView(emptyView)
            addChildClickViewIds(
                    R.id.cl_all,
                    R.id.item_task_status,
                    R.id.item_home_data_group
            )
            // Only the three ids registered just above reach this listener. The row body and the
            // group view open the task for editing, while the status view toggles completion.
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.cl_all, R.id.item_home_data_group -> {
                        NewTaskActivity.startUpdateTaskActivity(this@LabelActivity, data[position])
                    }
                    R.id.item_task_status -> {
                        // The status toggle goes ahead only when AppUtils.isFastClick returns
                        // true; otherwise the click is dropped.
                        if (!AppUtils.isFastClick()) {
                            return@setOnItemChildClickListener
                        } else {
                            val taskBean = data[position]
                            // Tasks whose user_type is 2 keep their status, so nothing changes for
                            // them.
                            if (taskBean.user_type != null && taskBean.user_type == 2) {
                                return@setOnItemChildClickListener
                            }
                            // A recurring task is drawn as finished for 500 ms, then reset to
                            // unfinished with repeatCount raised by one. For example, a count of 3
                            // becomes 4 before changeTodoStatus is called. Non-recurring tasks go
                            // straight to the presenter.
                            if (taskBean.is_recurrence() == 1) {
                                taskBean.set_finish(1)
                                this.notifyItemChanged(position)
                                recycler_view.postDelayed({
                                    taskBean.set_finish(0)
                                    taskBean.repeatCount = taskBean.repeatCount + 1
                                    this.notifyItemChanged(position)
                                    mPresenter.changeTodoStatus(taskBean)
                                }, 500)
                            } else {
                                mPresenter.changeTodoStatus(taskBean)
                            }
                        }
                    }
                }
            }
        }
        // When the extra is missing, labelTb is null, so no tasks are queried, the title stays
        // unset and every label action below does nothing.
        val labelTb: LabelTb? = intent.getParcelableExtra(KEY_LABEL_TB)
        labelTb?.apply {
            mPresenter.selectTaskByLabelId(label_uuid)
            home_title.setTitle(name)
        }

        home_title.onLeft2ClickCallBack {
            labelTb?.let {
                // Toggles between 0 and 1. A value of 0 becomes 1, and any other value, 1
                // included, becomes 0.
                it.is_first_page = (
                        if (it.is_first_page == 0) {
                            1
                        } else {
                            0
                        }
                )
                // The icon follows the new value: eye_close for 0, eye_open for anything else.
                home_title.findViewById<ImageView>(com.rallarex.okrandroid.R.id.title_left2_iv).setImageResource(
                        if (it.is_first_page == 0) {
                            R.drawable.ic_eye_close
                        } else {
                            R.drawable.ic_eye_open
                        }
                )
                mPresenter.editIsFirstPage(it)
            }
        }
        //新建任务
        home_title.onRight1ClickCallBack {
            // labelTb may be null here and is passed on as it is.
            NewTaskActivity.startNewTaskActivity(this, labelTb = labelTb)
        }
        //返回
        home_title.goBackCallBack {
            finish()
        }
        //更多标签菜单
        val moreMenuPopupWindow = MoreMenuPopupWindow(this).apply {
            setShowType("type_label_name")
            callBack = {
                when (it) {
                    // Menu index 0 renames the label. The new name is written into the local
                    // labelTb before presenter.edit, so later menu actions and the eye toggle use
                    // it.
                    0 -> {
                        labelTb?.let { labelTb ->
                            AddLabelDialog(this@LabelActivity, labelTb.name)
                                    .apply {
                                        callBack = (fun(name: String) {
                                            labelTb.name = name
                                            mPresenter.edit(labelTb)
                                        })
                                        show()
                                    }
                        }
                    }
                    // Menu index 1 asks for confirmation before deleting. The dialog is dismissed
                    // right after the delete request is sent.
                    1 -> {
                        labelTb?.let { labelTb ->
                            val dialog = DeleteDialog(
                                    this@LabelActivity,
                                    getString(
                                            R.string.dialog_delete_title,
                                            "标签"
                                    ),
                                    getString(R.string.delete_tip)
                            )
                            dialog.deleteCallBack = {
                                mPresenter.delete(labelTb.label_uuid)
                                dialog.dismiss()
                            }
                            dialog.show()
                        }
                    }
                }
            }
        }
        //标签菜单
        home_title.onRight2ClickCallBack {
            moreMenuPopupWindow.showAsDropDown(home_title, 0, 0, Gravity.END)
        }
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_label
    }

    /**
     * 删除标签
     */
    override fun deleteLabelList(labelUUID: String) {
        // Closes the screen once the label is gone. The caller receives a result only if
        // setDeleteResult ran before this finish.
        finish()
    }

    /**
     * 设置删除结果
     */
    override fun setDeleteResult(labelUUID: String) {
        // Hands the deleted label's uuid back to the caller under RESULT_CODE_DELETE_LABEL.
        val intent = Intent()
        intent.putExtra(KEY_LABEL_TB_UUID, labelUUID)
        setResult(RESULT_CODE_DELETE_LABEL, intent)
    }

    /**
     * 设置更新标签结果
     */
    override fun setUpdateResult(labelTb: LabelTb) {
        // Hands the edited label back under RESULT_CODE_UPDATE_LABEL. A later setResult call
        // replaces this one.
        val intent = Intent()
        intent.putExtra(KEY_LABEL_TB, labelTb)
        setResult(RESULT_CODE_UPDATE_LABEL, intent)
    }

    /**
     * 绑定任务列表数据
     */
    override fun bindTaskList(taskBeans: MutableList<TaskBean>?) {
        (recycler_view.adapter as TaskListByLabelAdapter).setList(taskBeans)
    }

    /**
     * 更新标签列表
     */
    override fun updateLabelList(labelTb: LabelTb) {
        home_title.setTitle(labelTb.name)
    }

    companion object {

        const val KEY_LABEL_TB = "key_label_tb"
        const val KEY_LABEL_TB_UUID = "key_label_tb_uuid"
        /**
         * The caller matches REQUEST_CODE in onActivityResult, then tells the outcome apart by the
         * two result codes below.
         */
        const val REQUEST_CODE = 2339
        const val RESULT_CODE_UPDATE_LABEL = 4594
        const val RESULT_CODE_DELETE_LABEL = 4595

        /**
         * Launches for a result so the caller can learn about renames and deletions.
         */
        fun start(
                activity: Activity,
                labelTb: LabelTb
        ) {
            val intent = Intent(activity, LabelActivity::class.java)
            intent.putExtra(KEY_LABEL_TB, labelTb)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
