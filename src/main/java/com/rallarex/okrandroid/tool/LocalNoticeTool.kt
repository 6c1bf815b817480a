package com.rallarex.okrandroid.tool

import app.util.DateUtils
import app.util.LogUtils
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.data.JPushLocalNotification
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.db.tb.TodoTb
import org.joda.time.DateTime

object LocalNoticeTool {

    fun addLocalNotice(todoTb: TodoTb) {
        addLocalNotice(
            todoTb.todo_uuid,
            todoTb.create_time,
            todoTb.title,
            todoTb.remark,
            todoTb.begin_time,
            todoTb.alarms,
        )
    }

    fun deleteLocalNotice(todoId: String, createTime: String) {
        LogUtils.logDebug("deleteLocalNotice")
        // 通知 id 由 uuid 中的数字与创建时间拼接，最多保留后 18 位
        var noticeId = "12" + getNumString(todoId) + DateUtils.parseDateTimeMillis(createTime)
        // Keeps the last 18 digits so the id fits in a Long, since a 19-digit number can exceed
        // Long.MAX_VALUE.
        if (noticeId.length > 18) {
            noticeId = noticeId.substring(noticeId.length - 18)
        }

        // Uses the same id formula as addLocalNotice, so this cancels the notice that call
        // scheduled.
        JPushInterface.removeLocalNotification(
            MyApplication.instance,
            getNumString(noticeId).toLong()
        )
    }

    fun addLocalNotice(
        todoId: String,
        createTime: String,
        title: String,
        content: String,
        beginTime: String,
        noticeTime: String,
    ) {
        if (noticeTime.isEmpty()) {
            deleteLocalNotice(todoId, createTime)
            return
        }

        // Both values are whole seconds, added and then converted to milliseconds. Begin
        // 1700000000 with offset -600 fires at 1699999400000 ms. A string that is not an integer
        // throws NumberFormatException.
        val broadcastTime = (beginTime.toInt() + noticeTime.toInt()).toLong() * 1000

        // A time already past is dropped, and any earlier notice for this todo is removed.
        if (broadcastTime < DateTime.now().millis) {
            deleteLocalNotice(todoId, createTime)
            return
        }

        val notification = JPushLocalNotification()
        // 通知 id 由 uuid 中的数字与创建时间拼接，最多保留后 18 位
        var noticeId = "12" + getNumString(todoId) + DateUtils.parseDateTimeMillis(createTime)
        if (noticeId.length > 18) {
            noticeId = noticeId.substring(noticeId.length - 18)
        }
        LogUtils.logDebug("---noticeId-----=$noticeId")
        notification.setNotificationId(getNumString(noticeId).toLong())
        notification.setTitle(title)
        notification.setContent(content)
        // Empty content is replaced by three spaces, so the notice is never given an empty body.
        if ("" == content) {
            notification.setContent("   ")
        }
        LogUtils.logDebug("DateTool.Date2ms(noticeTime)---==$broadcastTime")
        notification.setBroadcastTime(broadcastTime)
        JPushInterface.addLocalNotification(MyApplication.context, notification)
    }

    /**
     * Removes every run of non-digits: "a1-b2" becomes "12".
     */
    private fun getNumString(inputString: String): String {
        return inputString.replace("\\D+".toRegex(), "")
    }
}
