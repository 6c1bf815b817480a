/*
 * Backs the KR detail screen by loading and changing one KR's score, files, tasks, calendar events
 * and notes, then reporting back to the view held in mView. Each method seeds an Observable with
 * just(...) and does the database or systemApi work inside map or flatMap. It passes the result to
 * a callback given to switchToMainThread, where the view is told to bind, refresh or close a
 * dialog. Several task and score changes also call AppUtils.updateWidget. onResume asks the view
 * to refresh its task list, so the list is reloaded each time the screen resumes.
 */
package com.rallarex.okrandroid.kr.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.kr.contract.KRDetailContract
import com.rallarex.okrandroid.main.bean.HomeDataBean
import com.rallarex.okrandroid.params.MindParams
import io.reactivex.Observable
import app.util.AppUtils
import app.util.DateUtils
import app.util.UuidUtils

/**
 * KR详情presenter
 */
class KRDetailPresenter : RxPresenter<KRDetailContract.IView>(), KRDetailContract.IPresenter {

    @SuppressLint("CheckResult")
    override fun addScore(krUUID: String, score: Int) {
        // The seed value is unused; the map step only runs addScoreByHand, and the widget is
        // updated once that write emits.
        Observable.just(krUUID)
            .map {
                DbAddTool.addScoreByHand(krUUID, score)
            }
            .switchToMainThread({
                AppUtils.updateWidget()
            })
    }


    @SuppressLint("CheckResult")
    override fun updateKtFiles(
        krUuid: String,
        files: String
    ) {
        // "id" is only a seed to start the chain; the map ignores it and stores the files string
        // against krUuid, and the success callback does nothing.
        Observable.just("id")
            .map {
                DbUpdateTool.updateKrFiles(
                    krUuid, files
                )
            }
            .switchToMainThread({
            })
    }


    @SuppressLint("CheckResult")
    override fun getKr(krUUID: String) {

        Observable.just(krUUID)
            .map {
                DbSelectTool.selectKRById(krUUID)
            }
            .switchToMainThread({
                // The view is bound only when the lookup found a KR; a null result leaves the
                // screen unchanged.
                if (it != null) {
                    mView?.bindKR(it)
                }
            })
    }

    override fun addFile(fileTb: FileTb) {
        Observable.just(fileTb)
            .map {
                DbAddTool.addFile(fileTb)
            }
            .switchToMainThread({
                mView?.addFileSuccess()
            })
    }

    /**
     * Takes the text after the last dot as the extension and maps it to a type code: 1 image, 2
     * Word, 3 Excel, 4 PDF, 5 video, 6 audio, 7 anything else. Matching is case-sensitive, so
     * "a.JPG" gives 7. A path with no dot gives the whole path as the last segment, usually 7.
     */
    override fun getFileType(filePath: String): Int {
        val pathList = filePath.split(".")
        when (pathList[pathList.size - 1]) {
            "jpg", "png" -> //图片
                return 1
            "pdf" -> //PDF文件
                return 4
            "doc", "docx" -> //word文件
                return 2
            "xls", "xlsx" -> //Excel文件
                return 3
            "avi", "mov", "flv", "mp4", "wmv" ->   // 视频
                return 5
            "wma", "aac", "mp3", "ogg", "ape", "flac", "amr", "m4a" ->   // 音频
                return 6
            else -> return 7
        }
    }

    // region 任务相关逻辑
    @SuppressLint("CheckResult")
    override fun deleteTaskByTodoUUID(
        todoUuid: String,
        krUuid: String
    ) {
        Observable.just(todoUuid)
            .map {
                DbDeleteTool.deleteTodoById(it, krUuid)
            }
            .switchToMainThread({
                mView?.dismissDeleteDialog()
                mView?.refreshTaskList()
                AppUtils.updateWidget()
            })
    }

    /**
     * 将此项任务设置为完成状态
     * @param todoTb 此项任务信息
     */
    @SuppressLint("CheckResult")
    override fun setFinishTask(todoTb: TodoTb) {
        Observable.just(todoTb)
            .map {
                // Unlike the unfinish path, this update also receives the task's score and KR id.
                DbUpdateTool.updateTodoStatusToFinish(
                    todoTb.todo_uuid,
                    todoTb.is_recurrence,
                    todoTb.score,
                    todoTb.kr_uuid
                )
            }
            .switchToMainThread({
                mView?.refreshTaskList()
                AppUtils.updateWidget()
            })
    }

    /**
     * 将此项任务设置为未完成状态
     * @param todoTb 此项任务信息
     */
    @SuppressLint("CheckResult")
    override fun setUnFinishTask(todoTb: TodoTb) {
        Observable.just(todoTb)
            .map {
                DbUpdateTool.updateTodoStatusToUnFinish(todoTb.todo_uuid, todoTb.is_recurrence)
            }
            .switchToMainThread({
                mView?.refreshTaskList()
                AppUtils.updateWidget()
            })
    }

    override fun changeTodoStatus(todoTb: TodoTb) {
        // is_finish 0 means not finished, so it is switched to finished. Any non-zero value is
        // switched back to unfinished.
        if (todoTb.is_finish==0){
            setFinishTask(todoTb)
        }else{
            setUnFinishTask(todoTb)
        }
    }

    /**
     * 获取所有的任务列表
     */
    @SuppressLint("CheckResult")
    override fun getTodoList(krUUID: String) {
        Observable.just(krUUID)
            .map { DbSelectTool.selectTodoListByKrUuid(it) }
            .map {
                for (i in it.indices) {
                    if (it[i].is_finish != 0) {
                        val todoTb = TodoTb(
                            todo_uuid = "",
                            is_recurrence = 0,
                            alarms = "",
                            is_finish = 0,
                            kr_uuid = "",
                            title = "",
                            remark = "",
                            score = 0,
                            update_time = ""
                        )
                        it.add(i, todoTb)
                        // The index range was fixed before the insert, so without this break the
                        // shifted finished item would be met again at i+1 and another blank added
                        // each step.
                        break
                    }
                }
                return@map it
            }
            .switchToMainThread({
                // A null list ends the callback without touching the view.
                if (it == null) {
                    return@switchToMainThread
                }
                mView?.bindTaskList(it)
            })
    }

    override fun updateTaskKrById(taskUuid: String, krUuid: String) {
        // The empty-string seed is ignored; the task is moved to krUuid and the list is reloaded.
        Observable.just("")
            .map {
                DbUpdateTool.updateTaskKrById(taskUuid, krUuid)
            }
            .switchToMainThread({
                mView?.refreshTaskList()
            })
    }

    /**
     * The task list is reloaded on every resume, so changes made on other screens show up here.
     */
    override fun onResume() {
        super.onResume()
        mView?.refreshTaskList()
    }
    // endregion

    override fun updateKR(krTb: KRTb) {
        Observable.just(krTb)
            .map {
                DbUpdateTool.updateKR(krTb)
            }
            .switchToMainThread({
                AppUtils.updateWidget()
            })
    }


    /********************* Note ***********************/

    override fun addMindNotes(krUuid: String) {
        // The loading indicator is shown first. On the non-VIP path, every outcome except a
        // successful add hides it here.
        mView?.showLoadingProgress()
        if (AppUtils.hasVip()){//vip直接添加
            addMindNote(krUuid)
        }else {
            // A non-VIP user is limited by the server's note count: a total of 3 or more shows the
            // buy dialog, while 2 lets the add go ahead. A null count or an error only hides the
            // progress.
            systemApi?.noteCount?.parseResponseBean()?.switchToMainThread(
                onNext = {
                    if (it != null) {
                        if (it.total >= 3) {
                            mView?.hideLoadingProgress()
                            mView?.showBuyVipDialog()
                        } else {
                            addMindNote(krUuid)
                        }
                    } else
                        mView?.hideLoadingProgress()

                }
                , onError = { _, _ -> mView?.hideLoadingProgress() }
            )
        }
    }

    fun addMindNote(krUuid: String) {
        // The UUID is made on the device, so the same id can be handed to the view after upload
        // without reading it back from the response.
        val mindUuid = UuidUtils.randomUuid()
        val params = MindParams("add").apply {
            mind_uuid = mindUuid
            text = ""
            kr_uuid = krUuid
        }
        systemApi?.uploadMind(params)?.parseResponseBean()?.switchToMainThread(
            onNext = {
                //添加成功，刷新链表
                mView?.addMindNotesSuccess(mindUuid, "")
            }
        )
    }


    /**
     * 获取某个kr下的速记
     */
    override fun getMindNotes(krUuid: String) {
        getNotesOfHomeDataBeanObservable(krUuid)
            ?.switchToMainThread({
                if (it != null) {
                    mView?.getMindNotesSuccess(it)
                }
            })
    }

    private fun getNotesOfHomeDataBeanObservable(krUuid: String): Observable<MutableList<HomeDataBean>>? {
        val params = MindParams(null).apply {
            this.kr_uuid = krUuid
        }
        // Each note becomes a HomeDataBean with multiType 6. Its belongTime is create_timestamp
        // read as seconds and times 1000 for millis; a missing timestamp becomes 0. A null list
        // yields an empty result.
        return systemApi?.getNotesListByKrDetail(params)?.parseResponseBean()
            ?.flatMap {
                val homeDataBeanList = ArrayList<HomeDataBean>()
                it.list?.forEach {
                    val homeDataBean = HomeDataBean()
                    homeDataBean.run {
                        multiType = 6
                        mindNotesBean = it
                        belongTime = DateUtils.getInstance().formatMillis(
                            (it.create_timestamp?.toLong() ?: 0) * 1000,
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    }
                    homeDataBeanList.add(homeDataBean)
                }
                // belongTime is a "yyyy-MM-dd HH:mm:ss" string, and that format sorts in time
                // order, so a plain string sort is chronological.
                homeDataBeanList.sortBy { it.belongTime }
                Observable.just(homeDataBeanList)
            }
    }

    override fun selectCalendarEventListByKrUuid(krUUID: String) {
        // An empty KR id skips the query and leaves the view untouched.
        if (TextUtils.isEmpty(krUUID)) {
            return
        }
        Observable.just(krUUID)
            .map { DbSelectTool.selectCalendarEventByKrUuid(krUUID) }
            .switchToMainThread({
                mView?.selectCalendarEventListSuccess(it)
            })
    }

    override fun selectFileDataByKrUuid(krUUID: String) {
        // As with calendar events, an empty KR id returns before any query runs.
        if (TextUtils.isEmpty(krUUID)) {
            return
        }
        Observable.just(krUUID)
            .map { DbSelectTool.selectFileDataByKrUuid(krUUID) }
            .switchToMainThread({
                mView?.selectFileDataSuccess(it)
            })
    }

    override fun selectAllDataByKrUuid(krUUID: String) {
        val fileData = Observable.just(krUUID)
            .map { DbSelectTool.selectFileDataByKrUuid(krUUID) }

        val taskData = Observable.just(krUUID)
            .map { DbSelectTool.selectTaskByKrUuid(krUUID) }

        val calendarData = Observable.just(krUUID)
            .map { DbSelectTool.selectCalendarEventByKrUuid(krUUID) }

        val mindNotesData = getNotesOfHomeDataBeanObservable(krUUID)

        // zip waits for one item from each of the four sources and then appends notes, tasks and
        // files into the calendar list, which it changes in place. An error in any source, such as
        // a failed notes request, ends the whole chain.
        Observable.zip(
            calendarData, mindNotesData, taskData, fileData,
            { t1, t2, t3, t4 ->
                t1.apply {
                    addAll(t2)
                    addAll(t3)
                    addAll(t4)
                }
            }
        ).map { homDataList ->
            homDataList.sortBy { homeDataBean -> homeDataBean.belongTime }
             homDataList
        }.switchToMainThread({
            mView?.selectAllDataSuccess(it)
        })
    }

    /********************* Note End ***********************/

}
