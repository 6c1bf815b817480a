/*
 * Handles the actions a task detail dialog reports for a task. On "delete" it asks for
 * confirmation in a DeleteDialog, and only after confirmation does it have the TaskMonthFragment's
 * presenter delete the task. On "change" it passes the task straight to the presenter. Any other
 * action string does nothing.
 */
package com.rallarex.okrandroid.main.fragment

import androidx.fragment.app.FragmentActivity
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.dialog.TaskDetailDialog
import com.rallarex.okrmanagement.R

/**
 * 事务详情弹窗的操作回调：删除事务或改变完成状态
 */
class CheckTodoSchemeHandler(
    private val context: FragmentActivity,
    private val caller: TaskMonthFragment
) : (TaskBean, String, TaskDetailDialog) -> Unit {
    /**
     * @param taskBean 打开选择的事务
     * @param s [change,delete]
     * @param taskDetailDialog 点击的dialog
     */
    override fun invoke(taskBean: TaskBean, s: String, taskDetailDialog: TaskDetailDialog) {
        if (s == "delete") {
            val dialog = DeleteDialog(
                context,
                context.getString(R.string.dialog_delete_title, "任务"),
                context.getString(R.string.delete_tip)
            )
            // Runs only on confirmation. The deletion request goes out first, then both dialogs
            // close, so the detail dialog stays open if the user cancels.
            dialog.deleteCallBack = {
                caller.mPresenter.deleteTaskByUUID(taskBean.todo_uuid, taskBean.kr_uuid)
                dialog.dismiss()
                taskDetailDialog.dismiss()
            }
            dialog.show()
        } else if (s == "change") {
            // No confirmation step here, and the whole TaskBean goes to the presenter rather than
            // just its uuids.
            caller.mPresenter.changeTodoStatus(taskBean)
            //点击改变完成的状态
        }
    }
}
