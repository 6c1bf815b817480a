/*
 * Presenter that loads target lists, updates scores and mark flags, and deletes or copies targets.
 * Each database call runs inside an RxJava Observable built with Observable.just(...).map and is
 * then handed to switchToMainThread from RxPresenter, whose callbacks pass results to the view
 * held in mView. The value given to just is never read; it only starts the chain so the map body
 * runs inside the stream. Lookups emit a Null placeholder when the query returns null, and the
 * success callbacks cast the emitted value back to the expected list or bean type. A private
 * routine writes a server pull into the local database, applying deletions before inserts.
 */
package com.rallarex.okrandroid.main.presenter

import com.rallarex.okrandroid.basisframe.http.bean.Null
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.OKRDataBase
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.main.bean.HomeTargetBean
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.main.bean.PullDatasBean
import com.rallarex.okrandroid.main.contract.TargetListContract
import com.rallarex.okrandroid.params.TargetParams
import com.rallarex.okrandroid.tool.LocalNoticeTool
import com.rallarex.okrandroid.tool.ToastManager
import io.reactivex.Observable
import app.util.AppUtils
import app.util.LogUtils

/**
 * Every view call goes through mView?., so when mView is null the callback does nothing for the
 * view.
 */
class TargetListPresenter : RxPresenter<TargetListContract.IView>(), TargetListContract.IPresenter {
    override fun updateKr(krUuid: String, score: Int) {
        // The score is written inside map, so the database write happens only when
        // switchToMainThread subscribes; whatever addScoreByHand returns is emitted but the
        // success callback ignores it.
        val observable = Observable.just(krUuid)
            .map { DbAddTool.addScoreByHand(krUuid, score) }
        // On success the view is told first, then the desktop widget is refreshed so it shows the
        // new score.
        switchToMainThread(observable, {
            mView?.updateKrSuccess()
            AppUtils.updateWidget()
        })
    }

    override fun selectAllTarget() {
        val observable = Observable.just("id").map {
            // RxJava 2 does not allow null items in a stream, so a missing result is replaced by a
            // Null instance instead of being emitted as null.
            DbSelectTool.selectHomeTargetList() ?: Null()
        }
        switchToMainThread(observable, {
            // Failures never reach the view here; the error callback only writes the code and
            // message to the debug log.
            mView?.selectAllTargetSuccess(it as HomeTargetBean?)
        }, { errorCode, errorMessage ->
            LogUtils.logDebug("$errorCode")
            LogUtils.logDebug(errorMessage)
        })
    }

    override fun selectHomeMarkTargetList() {
        val observable = Observable.just("id").map {
            DbSelectTool.selectHomeMarkTargetList() ?: Null()
        }
        switchToMainThread(observable, {
            // Same placeholder pattern as the home target query: the emitted value is cast back to
            // a mutable list of TargetListBean, and no error callback is given.
            mView?.selectHomeMarkTargetListSuccess(it as MutableList<TargetListBean>?)
        })
    }

    // 根据nodeUuid，查找树下所有的目标
    override fun selectTargetListByNodeUuid(nodeUuid: String) {
        val observable = Observable.just("id").map {
            DbSelectTool.selectTargetListByNodeUuid(nodeUuid) ?: Null()
        }
        switchToMainThread(observable, {
            mView?.selectTargetListByNodeUuidSuccess(it as MutableList<TargetListBean>?)
        })
    }

    override fun deleteTarget(targetUuid: String, isDeleteAll: Boolean) {
        val observable = Observable.just("id").map {
            // isDeleteAll is passed through unchanged to DbDeleteTool together with the target
            // uuid.
            DbDeleteTool.deleteTargetById(targetUuid, isDeleteAll)
        }
        // The success callback is empty, so the view is not notified when the delete finishes.
        switchToMainThread(observable, {
        })
    }

    override fun updateTargetMarkStatus(targetUuid: String, isMark: Int) {
        val observable = Observable.just("id").map {
            DbUpdateTool.updateTargetIsMark(targetUuid, isMark)
        }
        // As with deleteTarget, the result of the update is dropped and the view gets no callback.
        switchToMainThread(observable, {
        })
    }

    // 将服务端给过来的数据，存在本地。
    private fun initToDb(pullDatasBean: PullDatasBean?) {
        // A null pull result skips the whole routine, so nothing is written and the widget is not
        // refreshed.
        if (pullDatasBean != null) {
            // All tables are changed inside one map step. Apart from attentions, which are
            // inserted before del_attentions is applied, every deletion runs before any insert, so
            // in those tables a uuid that appears both in a del_ list and in the new data ends up
            // stored.
            val observable = Observable.just("a").map {
                val nodes = pullDatasBean.nodes
                val del_nodes = pullDatasBean.del_nodes
                val del_share_nodes = pullDatasBean.del_share_nodes
                val targets = pullDatasBean.targets
                val del_targets = pullDatasBean.del_targets
                val krs = pullDatasBean.krs
                val del_krs = pullDatasBean.del_krs
                val todos = pullDatasBean.todos
                val del_todos = pullDatasBean.del_todos
                val scores = pullDatasBean.scores
                val del_scores = pullDatasBean.del_scores
                val reflects = pullDatasBean.reflects
                val del_reflects = pullDatasBean.del_reflects
                val replays = pullDatasBean.replays
                val del_replays = pullDatasBean.del_replays
                val labels = pullDatasBean.labels
                val del_labels = pullDatasBean.del_labels
                val files = pullDatasBean.files
                val del_files = pullDatasBean.del_files
                val calendar_events = pullDatasBean.calendar_events
                val del_calendar_events = pullDatasBean.del_calendar_events
                val focus = pullDatasBean.focus
                val del_focus = pullDatasBean.del_focus
                val focus_childs = pullDatasBean.focus_childs
                val attentions = pullDatasBean.attentions
                val del_attentions = pullDatasBean.del_attentions
                //1. 存储 attentions  & del_attentions
                attentions?.let {
                    // Because this insert comes before the deletion below, a uuid present in both
                    // attentions and del_attentions ends up removed from the dream table.
                    OKRDataBase.getInstance().dreamDao().insert(it)
                }
                //2. 删除 attentions 的uuid字段，这里把attentions_uuid，当作dream_uuid
                del_attentions?.let {
                    OKRDataBase.getInstance().dreamDao().deleteDreamById(it)
                }
                //2. 删除本地的 del_share_nodes/del_nodes 节点。
                del_share_nodes?.let {
                    DbDeleteTool.deleteShareNodeById(it)
                }
                del_nodes?.let {
                    OKRDataBase.getInstance().nodeDao().deleteNodeById(it)
                }
                //3. 删除 del_targets
                del_targets?.let {
                    // The same list of target uuids is used twice: once for the targets themselves
                    // and once to clear focus children linked to those targets.
                    OKRDataBase.getInstance().targetDao().deleteTargetById(it)
                    //删除此领域下所有的单飞
                    OKRDataBase.getInstance().focusChildDao().deleteFocusChildByTargetId(it)
                }
                //4. 删除 del_krs
                del_krs?.let {
                    OKRDataBase.getInstance().krDao().deleteKrByIds(it)
                }
                //5. 删除 del_todo，如果本地的闹钟不为空，删除本地通知。
                del_todos?.let {
                    for (todoUuid in it) {
                        val todoTb = OKRDataBase.getInstance().todoDao().selectTodoById(todoUuid)
                        todoTb?.let { todo ->
                            if (todo.alarms.isNotEmpty()) {
                                LocalNoticeTool.deleteLocalNotice(
                                    todoUuid,
                                    todo.create_time
                                )
                            }
                        }
                    }
                    OKRDataBase.getInstance().todoDao().deleteTodoById(it)
                }
                //6. 删除 del_scores
                del_scores?.let {
                    OKRDataBase.getInstance().scoreDao().deleteByScoreId(it)
                }
                //7. 删除 del_reflects
                del_reflects?.let {
                    OKRDataBase.getInstance().reflectDao().deleteReflectById(it)
                    // Reflect images are deleted by the same reflect uuids, so images of a deleted
                    // reflect are removed too.
                    OKRDataBase.getInstance().reflectImgDao().deleteReflectImgByReflectUuid(it)
                }
                //8. 删除 del_replays
                del_replays?.let {
                    OKRDataBase.getInstance().replayDao().deleteReplayById(it)
                }
                //9. 删除 del_labels
                del_labels?.let {
                    OKRDataBase.getInstance().labelDao().deleteLabelById(it)
                    OKRDataBase.getInstance().todoLabelDao().deleteTodoLabelByLabelId(it)
                }
                //10.删除 del_files
                del_files?.let {
                    OKRDataBase.getInstance().fileDao().deleteFileById(it)
                }
                //11.删除 del_calendar_events
                del_calendar_events?.let {
                    OKRDataBase.getInstance().calendarEventDao().deleteCalendarEventById(it)
                }
                //12.删除 del_focus
                del_focus?.let {
                    OKRDataBase.getInstance().focusDao().deleteFocusByFocusId(it) //单飞
                    OKRDataBase.getInstance().focusChildDao().deleteFocusChildByFocusId(it) //单飞子项
                }
                //1. 存储 nodes
                nodes?.let {
                    // Inserts start only after every del_ list except del_attentions has been
                    // applied.
                    OKRDataBase.getInstance().nodeDao().insert(it)
                }
                //2. 存储 targets
                targets?.let {
                    OKRDataBase.getInstance().targetDao().insert(it)
                }
                //3. 存储 krs
                krs?.let {
                    OKRDataBase.getInstance().krDao().insert(it)
                }
                //4. 存储 todos
                todos?.let {
                    OKRDataBase.getInstance().todoDao().insert(it)
                    for (todoTb in it) {
                        if (todoTb.alarms.isNotEmpty()) {
                            LocalNoticeTool.addLocalNotice(todoTb)
                        }
                        //存 待办和格子的关联bean
                        OKRDataBase.getInstance().todoLabelDao()
                            .deleteTodoLabelByTodoId(todoTb.todo_uuid)  //处理临时标志位，先删掉在新增
                        todoTb.labels?.let {
                            OKRDataBase.getInstance().todoLabelDao()
                                .insert(it)
                        }
                    }
                }
                //5. 存储 scores
                scores?.let {
                    OKRDataBase.getInstance().scoreDao().insert(it)
                }
                //6. 存储 reflects
                reflects?.let {
                    OKRDataBase.getInstance().reflectDao().insert(it)
                    for (tb in it) {
                        //处理临时标志位，先删掉在新增
                        OKRDataBase.getInstance().reflectImgDao()
                            .deleteReflectImgByReflectUuid(tb.reflect_uuid)
                        // A reflect with null reflect_images keeps no images, since the delete
                        // above has already run for its uuid.
                        tb.reflect_images?.let { img ->
                            OKRDataBase.getInstance().reflectImgDao()
                                .insert(img)
                        }
                    }
                }
                //7. 存储 replays
                replays?.let {
                    OKRDataBase.getInstance().replayDao().insert(it)
                }
                //8. 存储 labels
                labels?.let {
                    OKRDataBase.getInstance().labelDao().insert(it)
                }
                //9. 存储 files
                files?.let {
                    OKRDataBase.getInstance().fileDao().insert(it)
                }
                //10.存储 calendar_events
                calendar_events?.let {
                    OKRDataBase.getInstance().calendarEventDao().insert(it)
                }
                //11.存储 focus
                focus?.let {
                    OKRDataBase.getInstance().focusDao().insert(it)
                    //先删除之前的focus子项
                    val focusUuidList = arrayListOf<String>()
                    for (focusTb in focus) {
                        focusUuidList.add(focusTb.focus_uuid)
                    }
                    OKRDataBase.getInstance().focusChildDao()
                        .deleteFocusChildByFocusId(focusUuidList)
                }
                //12.存储 focus_childs
                focus_childs?.let {
                    // Inserted last, after the clearing above, so for each incoming focus only the
                    // children from this pull remain.
                    OKRDataBase.getInstance().focusChildDao().insert(it)
                }
            }
            // The widget refresh runs only on success, and no error callback is passed.
            switchToMainThread(observable, {
                //数据更改完毕后，刷新桌面小组件
                AppUtils.updateWidget()
            })
        }

    }

    override fun copyTarget(targetUuid: String) {
        // The loading indicator is shown before the request is built and hidden in both the
        // success and the failure callback.
        mView?.showLoadingProgress()
        val targetParams = TargetParams()
        // The request carries only the target uuid.
        targetParams.target_uuid=targetUuid
        val observable = systemApi?.copyTarget(targetParams)
        observable?.let {
            switchToMainThread(parseResponseBean(it), {
                mView?.copyTargetSuccess()
                mView?.hideLoadingProgress()
            }, { _, errorMessage ->
                ToastManager.shortShow(errorMessage)
                mView?.hideLoadingProgress()
            })
        }
    }
}
