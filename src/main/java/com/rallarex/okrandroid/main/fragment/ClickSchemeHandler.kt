package com.rallarex.okrandroid.main.fragment

import androidx.fragment.app.FragmentActivity
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.main.bean.TaskBean
import com.rallarex.okrandroid.main.dialog.TaskDetailDialog
import com.rallarex.okrmanagement.R

class ClickSchemeHandler(
    private val context: FragmentActivity,
    private val caller: TaskMonthFragment
) : Function3<TaskBean, String, TaskDetailDialog, Unit> {

    override fun invoke(taskBean: TaskBean, s: String, taskDetailDialog: TaskDetailDialog) {
        if (s == "delete") {
            val dialog = DeleteDialog(
                context,
                context.getString(R.string.dialog_delete_title, "任务"),
                context.getString(R.string.delete_tip)
            )
            // The detail dialog closes only here, after the user has confirmed the deletion.
            dialog.deleteCallBack = {
                caller.mPresenter.deleteTaskByUUID(taskBean.todo_uuid, taskBean.kr_uuid)
                dialog.dismiss()
                taskDetailDialog.dismiss()
            }
            dialog.show()
        } else if (s == "change") {
            caller.mPresenter.changeTodoStatus(taskBean)
            //点击改变完成的状态
        }
    }
}
