package com.rallarex.okrandroid.kr.presenter

import android.text.TextUtils

import com.rallarex.okrandroid.basisframe.http.bean.Null
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.kr.bean.ProgressBean
import com.rallarex.okrandroid.kr.contract.TargetDetailContract
import com.rallarex.okrandroid.main.bean.HomeDataBean
import com.rallarex.okrandroid.notes.bean.MindNotesBean
import com.rallarex.okrandroid.notes.bean.PageBean
import com.rallarex.okrandroid.params.MindListParams
import com.rallarex.okrandroid.params.MindParams

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import app.util.AppUtils
import app.util.DateUtils
import app.util.UuidUtils

class TargetDetailPresenter : RxPresenter<TargetDetailContract.IView>(), TargetDetailContract.IPresenter {
    /**
     * 根据知识节点id查询知识节点
     */
    override fun getNodeByNodeUUID(nodeUUID: String?) {
        val observable = Observable.fromCallable {
                    // fromCallable defers the lookup until subscription; a Null() object is
                    // emitted when no node is found, because RxJava 2 does not allow null
                    // emissions.
                    DbSelectTool.selectNodeById(nodeUUID) ?: Null()
                }
        switchToMainThread(observable, {
            // The type check tells a real node apart from the Null placeholder; a missing node
            // shows "无节点" with an empty image and a null uuid.
            if (it is NodeTb) {
                mView?.showNode(it.title, it.image_url, it.node_uuid)
            } else {
                mView?.showNode("无节点", "", null)
            }
        })
    }

    override fun updateTaskKrById(taskUuid: String, krUuid: String) {
        val observable = Observable.just("")
                .map {
                    DbUpdateTool.updateTaskKrById(taskUuid, krUuid)
                }
        switchToMainThread(observable, { mView?.refreshTaskList() })
    }

    override fun updateTargetFiles(targetUuid: String, files: String) {
        val observable = Observable.just("id")
                .map {
                    DbUpdateTool.updateTargetFiles(targetUuid, files)
                }
        switchToMainThread(observable, { })
    }

    override fun changeTodoStatus(todoTb: TodoTb) {
        if (todoTb.is_finish == 0) {
            setFinishTask(todoTb)
        } else {
            setUnFinishTask(todoTb)
        }
    }

    /**
     * 根据目标id查询目标详情
     */
    override fun getTargetTbByTargetUUID(targetUUID: String) {
        val observable = Observable.just(targetUUID)
                .map {
                    // Uses the same Null fallback as the node lookup; when the target is missing,
                    // nothing is bound and no key results or node are loaded.
                    DbSelectTool.selectTargetById(it) ?: Null()
                }
        switchToMainThread(observable, {
            if (it is TargetTb) {
                mView?.bindTargetDetail(it)
                // A nonzero is_weight makes getKrList multiply each key result by its own weight
                // instead of 1.
                getKrList(it.target_uuid, (it.is_weight != 0))
                getNodeByNodeUUID(it.node_uuid)
            }
        })
    }

    override fun updateTargetMarkStatus(targetUuid: String, isMark: Int) {
        val observable = Observable.just("id")
                .map {
                    DbUpdateTool.updateTargetIsMark(targetUuid, isMark)
                }
        switchToMainThread(observable, { })
    }

    /**
     * 删除任务
     */
    override fun deleteTaskByTodoUUID(todoUuid: String, krUuid: String) {
        val observable = Observable.just(todoUuid)
                .map {
                    DbDeleteTool.deleteTodoById(it, krUuid)
                }
        // The dialog is dismissed only after the delete has finished, and the list is then
        // reloaded from the database.
        switchToMainThread(observable, {
            mView?.dismissDeleteDialog()
            mView?.refreshTaskList()
            AppUtils.updateWidget()
        })
    }

    /**
     * 查询任务列表，并在第一个已完成的任务前插入一个空任务作为分隔
     */
    override fun getTodoList(krUUID: String) {
        val observable = Observable.just(krUUID)
                .map {
                    DbSelectTool.selectTodoListByTargetUuid(it)
                }
                .map {
                    var i = 0
                    val size = it.size
                    while (i < size) {
                        if (it[i].is_finish != 0) {
                            it.add(i, TodoTb("", "", 0, "", 0, "", "", "", 0, ""))
                            break
                        }
                        i++
                    }
                    return@map it
                }
        switchToMainThread(observable, {
            if (it != null) {
                // The list was already changed in place above, so it is handed to the view as a
                // MutableList.
                mView?.bindTaskList(it as MutableList<TodoTb>)
            }
        })
    }

    /**
     * 设置任务完成
     */
    override fun setFinishTask(todoTb: TodoTb) {
        val observable = Observable.just(todoTb)
                .map {
                    DbUpdateTool.updateTodoStatusToFinish(todoTb.todo_uuid, todoTb.is_recurrence, todoTb.score, todoTb.kr_uuid)
                }
        switchToMainThread(observable, {
            mView?.refreshTaskList()
            AppUtils.updateWidget()
        })
    }

    /**
     * 设置任务未完成
     */
    override fun setUnFinishTask(todoTb: TodoTb) {
        val observable = Observable.just(todoTb)
                .map {
                    DbUpdateTool.updateTodoStatusToUnFinish(todoTb.todo_uuid, todoTb.is_recurrence)
                }
        switchToMainThread(observable, {
            mView?.refreshTaskList()
            AppUtils.updateWidget()
        })
    }

    override fun addFile(fileTb: FileTb) {
        val observable = Observable.just(fileTb)
                .map {
                    DbAddTool.addFile(fileTb)
                }
        switchToMainThread(observable, {
            mView?.addFileSuccess()
        })
    }

    override fun updateKr(krUuid: String, score: Int) {
        val observable = Observable.just(krUuid)
                .map {
                    // Stores the hand-entered score for the key result, then asks the view to
                    // refresh the whole detail so that progress is recomputed.
                    DbAddTool.addScoreByHand(krUuid, score)
                }
        switchToMainThread(observable, {
            mView?.refreshTargetDetail()
            AppUtils.updateWidget()
        })
    }

    /**
     * 查询关键结果列表
     */
    override fun getKrList(targetUuid: String, isWeight: Boolean) {

        val observable = Observable.just(targetUuid)
                .map {
                    DbSelectTool.selectKrListByTargetId(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    mView?.bindKrList(it)
                    return@map it
                }
                .observeOn(Schedulers.io())
                .map {
                    // Example: start 0, end 10, curr 12, weight 2 gives weightTotalScore 10, adds
                    // 20 to totalScore, and gives currentWeightScore min(12,10)×2 = 20. A negative
                    // curr_score counts as 0. weightTotalScore keeps the unweighted span, while
                    // currentWeightScore is weighted. An empty list yields ProgressBean(0, 0).
                    var progress = 0
                    var totalScore = 0
                    for (kr in it) {
                        val weight = if (isWeight) kr.weight else 1
                        kr.weightTotalScore = kr.end_score - kr.start_score
                        totalScore += kr.weightTotalScore * weight
                        kr.currentWeightScore = Math.min(if (kr.curr_score < 0) 0 else kr.curr_score, kr.weightTotalScore) * weight
                        progress += kr.currentWeightScore
                    }
                    return@map ProgressBean(progress, totalScore)
                }
        switchToMainThread(observable, {
            if (it != null) {
                mView?.bindProgress(it)
            }
        })
    }

    fun addMindNote(krUuid: String) {
        // The uuid is generated on the device, so the success callback can report it to the view
        // without reading it back from the response.
        val mindNoteUuid = UuidUtils.randomUuid()
        val mindParams = MindParams("add")
        mindParams.mind_uuid = mindNoteUuid
        mindParams.text = ""
        mindParams.kr_uuid = krUuid
        systemApi?.uploadMind(mindParams)?.let {
            switchToMainThread(parseResponseBean(it), {
                mView?.addMindNotesSuccess(mindNoteUuid, "")
                mView?.hideLoadingProgress()
            })
        }
    }

    override fun addMindNotes(krUuid: String) {
        mView?.showLoadingProgress()
        // VIP users skip the quota check. Other users get the buy dialog once the server's note
        // count reaches 3, so their fourth note is blocked.
        if (AppUtils.hasVip()) {
            addMindNote(krUuid)
        } else {
            systemApi?.noteCount?.let {
                switchToMainThread(parseResponseBean(it), {
                    if (it != null) {
                        if (it.total >= 3) {
                            mView?.hideLoadingProgress()
                            mView?.showBuyVipDialog()
                        } else {
                            addMindNote(krUuid)
                        }
                    } else {
                        // A null count result only hides the loader and adds no note; the error
                        // callback below does the same.
                        mView?.hideLoadingProgress()
                    }

                }, { ret, msg ->
                    mView?.hideLoadingProgress()
                })
            }
        }
    }

    /**
     * Converts the server's filtered notes for the given id, sent as target_uuid, into
     * HomeDataBean rows of multiType 6. Returns null when systemApi is null.
     */
    private fun getNotesOfHomeDataBeanObservable(targetUUID: String): Observable<MutableList<HomeDataBean>>? {
        val mindListParams = MindListParams()
        mindListParams.target_uuid = targetUUID
        return systemApi?.getFilteredNotesList(mindListParams)?.let {
            parseResponseBean(it).flatMap { pageBean: PageBean<MindNotesBean> ->
                val homeDataBeanList = ArrayList<HomeDataBean>()
                pageBean.list?.forEach { mindNote: MindNotesBean ->
                    val HomeDataBean = HomeDataBean()
                    HomeDataBean.multiType = 6
                    HomeDataBean.mindNotesBean = mindNote
                    // create_timestamp is in seconds, so it is multiplied by 1000 for millis. The
                    // zero-padded "yyyy-MM-dd HH:mm:ss" string sorts lexically in time order,
                    // which the string comparison below relies on.
                    HomeDataBean.belongTime = DateUtils.getInstance().formatMillis(mindNote.create_timestamp.toLong() * 1000, "yyyy-MM-dd HH:mm:ss")
                    homeDataBeanList.add(HomeDataBean)
                }
                homeDataBeanList.sortWith(Comparator { o1, o2 -> o1.belongTime.compareTo(o2.belongTime) })
                Observable.just(homeDataBeanList)
            }
        }
    }

    override fun getMindNotes(krUuid: String) {
        getNotesOfHomeDataBeanObservable(krUuid)?.let {
            switchToMainThread(it, {
                if (it != null) {
                    mView?.getMindNotesSuccess(it)
                }
            })
        }
    }

    override fun selectAllDataByKrUuid(krUUID: String) {
        val calendarObservable = Observable.just(krUUID)
                .map { DbSelectTool.selectCalendarEventByTargetUuid(it) }

        val notesObservable = getNotesOfHomeDataBeanObservable(krUUID)

        val taskObservable = Observable.just(krUUID)
                .map { DbSelectTool.selectTaskByTargetUuid(it) }
        val fileObservable = Observable.just(krUUID)
                .map { DbSelectTool.selectFileDataByTargetUuid(it) }
        // zip waits for all four sources and emits once, appending notes, tasks and files onto the
        // calendar list before everything is sorted by belongTime.
        val observable = Observable.zip(calendarObservable, notesObservable, taskObservable, fileObservable,
                { t1: MutableList<HomeDataBean>, t2: MutableList<HomeDataBean>, t3: MutableList<HomeDataBean>, t4: MutableList<HomeDataBean> ->
                    t1.addAll(t2)
                    t1.addAll(t3)
                    t1.addAll(t4)
                    t1
                })
                .map {
                    it.sortWith(Comparator { o1, o2 -> o1.belongTime.compareTo(o2.belongTime) })
                    it
                }
        switchToMainThread(observable, {
            mView?.selectAllDataSuccess(it)
        })
    }

    override fun selectFileDataByKrUuid(krUUID: String) {
        // An empty id returns early, so no query runs and no callback reaches the view.
        if (TextUtils.isEmpty(krUUID)) {
            return
        }
        val observable = Observable.just(krUUID)
                .map { DbSelectTool.selectFileDataByTargetUuid(it) }
        switchToMainThread(observable, {
            mView?.selectFileDataSuccess(it)
        })
    }

    override fun selectCalendarEventListByKrUuid(krUUID: String) {
        if (TextUtils.isEmpty(krUUID)) {
            return
        }
        val observable = Observable.just(krUUID)
                .map { DbSelectTool.selectCalendarEventByTargetUuid(it) }
        switchToMainThread(observable, {
            mView?.selectCalendarEventListSuccess(it)
        })
    }

    override fun getFileType(filePath: String): Int {
        var type = 0
        // Only the text after the last dot is compared, and the match is case-sensitive. "a/b.pdf"
        // gives 4, "photo.JPG" gives 7, and a path with no dot is compared whole.
        val exName = filePath.split(".")
        when (exName[exName.size - 1]) {
        //图片
            "jpg", "png" -> type = 1
        //Word
            "docx", "doc" -> type = 2
        //Excel
            "xls", "xlsx" -> type = 3
        //pdf格式
            "pdf" -> type = 4
        //视频
            "mp4", "flv", "wmv", "mov", "avi" -> type = 5
        //音频
            "flac", "m4a", "mp3", "amr", "ape", "wma", "ogg", "aac" -> type = 6
        //其他
            else -> type = 7
        }
        return type
    }

    /**
     * Every resume asks the view to refresh, so edits made on other screens show up here.
     */
    override fun onResume() {
        mView?.refreshTargetDetail()
    }
}
