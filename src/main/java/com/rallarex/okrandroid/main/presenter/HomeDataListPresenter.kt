/*
 * Records files in the local database, maps a file path to a type code by its extension, and
 * creates mind notes through the remote API. Database writes and network calls are wrapped in
 * RxJava observables and passed to switchToMainThread, so view callbacks run only after each
 * result arrives. A note is created through addMindNotes, which checks VIP status and the existing
 * note count before addMindNote sends the request and returns the new uuid to the view.
 */
package com.rallarex.okrandroid.main.presenter

import app.util.AppUtils
import app.util.LogUtils
import app.util.UuidUtils
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.main.contract.HomeDataListContract
import com.rallarex.okrandroid.notes.bean.MindNotesBean
import com.rallarex.okrandroid.notes.bean.PageBean
import com.rallarex.okrandroid.params.MindParams
import io.reactivex.Observable

class HomeDataListPresenter : RxPresenter<HomeDataListContract.IView>(),
    HomeDataListContract.IPresenter {
    override fun addFile(fileTb: FileTb) {
        // The insert runs inside map, so it happens only when switchToMainThread subscribes, not
        // when this line builds the chain; success only logs.
        val m = Observable.just(fileTb).map { tb -> DbAddTool.addFile(tb) }
        switchToMainThread(m, {
            LogUtils.logDebug("文件添加到数据库成功！")
        })
    }

    override fun getFileType(filePath: String): Int {
        var type: Int
        // Only the text after the last dot counts; a path without a dot gives one element, so the
        // whole path is matched and normally falls to type 7.
        val list = filePath.split(".")
        // Matching is case-sensitive: "a/b.pdf" gives 4 but "a/b.PDF" gives 7. Codes group formats
        // as 1 image, 2 Word, 3 Excel, 4 PDF, 5 video, 6 audio, 7 anything else.
        when (list[list.size - 1]) {
            "jpg" -> {
                //jpg文件
                type = 1
            }

            "docx", "doc" -> {
                //Word文件
                type = 2
            }
            "xlsx", "xls" -> {
                //Excel文件
                type = 3
            }
            "pdf" -> {
                //pdf文件
                type = 4
            }
            "mp4" -> {
                //mp4文件
                type = 5
            }
            "avi" -> {
                //avi文件
                type = 5
            }
            "mov" -> {
                //mov文件
                type = 5
            }
            "flv" -> {
                //flv文件
                type = 5
            }
            "wmv" -> {
                //wmv文件
                type = 5
            }
            "mp3" -> {
                //mp3文件
                type = 6
            }
            "flac" -> {
                //flac文件
                type = 6
            }
            "aac" -> {
                //aac文件
                type = 6
            }
            "m4a" -> {
                //m4a文件
                type = 6
            }
            "ape" -> {
                //ape文件
                type = 6
            }
            "ogg" -> {
                //ogg文件
                type = 6
            }
            "amr" -> {
                //amr文件
                type = 6
            }
            "wma" -> {
                //wma文件
                type = 6
            }
            "png" -> {
                //png文件
                type = 1
            }
            else -> {
                //其他未知文件
                type = 7
            }
        }
        return type
    }

    /**
     * 新建心智笔记，成功后把 mind_uuid 交给界面
     *
     */
    fun addMindNote() {
        mView?.showLoadingProgress()
        // The uuid is made on the client so the success callback can hand the view the same value
        // that was uploaded.
        val mind_uuid = UuidUtils.randomUuid()
        val params = MindParams("add")
        params.mind_uuid = mind_uuid
        params.text = ""
        params.kr_uuid = ""
        // If systemApi is null, nothing is sent and no view callback follows.
        systemApi?.let {
            val m = it.uploadMind(params)
            switchToMainThread(parseResponseBean(m), {
                mView?.addMindNotesSuccess(mind_uuid, "")
                mView?.hideLoadingProgress()
            }, { error, errorBean ->
                mView?.hideLoadingProgress()
            })
        }
    }

    override fun addMindNotes() {
        mView?.showLoadingProgress()
        // VIP users skip the note-count check and create a note at once.
        if (AppUtils.hasVip()) {
            addMindNote()
        } else {
            systemApi?.let {
                val m = it.noteCount
                switchToMainThread(parseResponseBean(m), { pageBean: PageBean<MindNotesBean>? ->
                    if (pageBean != null) {
                        // Non-VIP users are limited by the count the server reports: a total of 2
                        // still creates a note, while 3 or more hides the progress and offers VIP
                        // instead.
                        if (pageBean.total >= 3) {
                            mView?.hideLoadingProgress()
                            mView?.showBuyVipDialog()
                        } else {
                            addMindNote()
                        }
                    } else {
                        // A null page creates nothing and only clears the progress indicator.
                        mView?.hideLoadingProgress()
                    }
                }, { error, errorBean ->
                    mView?.hideLoadingProgress()
                })
            }
        }
    }
}
