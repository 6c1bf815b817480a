/*
 * Runs the home screen's logic: it reads and writes local database records through RxJava
 * observables and reports results to the attached view. It also adds mind notes through the remote
 * API, with a note-count limit for non-VIP users, and uploads images and videos picked from the
 * gallery. An upload goes uploadImage/uploadVideo → permission check, with an explanatory dialog
 * first when storage access is missing → permission request → companion picker → uploadFile for
 * each chosen item → addFile, which stores a FileTb and asks the view to refresh. Only getHomeData
 * keeps its subscription in compositeDisposable, so a newer home load replaces an older one.
 */
package com.rallarex.okrandroid.main.presenter

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.util.AppUtils
import app.util.LogUtils
import app.util.UuidUtils
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.gantt.GanttPresenter
import com.rallarex.okrandroid.kr.dialog.SelectFileTypeDialog
import com.rallarex.okrandroid.main.contract.HomeContract
import com.rallarex.okrandroid.myview.dialog.PermissionsDialog
import com.rallarex.okrandroid.params.MindParams
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrandroid.tool.UploadFileTool
import com.rallarex.okrandroid.tool.selectpic.GlideImageEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.hjq.permissions.XXPermissions
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.io.File

class HomePresenter : RxPresenter<HomeContract.IView>(), HomeContract.IPresenter {
    /**
     * Holds only the home-data subscription; the other calls pass their observables to the
     * base-class helpers and are not tracked here.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun getHomeData(searchContent: String?) {
        // The seed value is ignored; it only drives map, so the database query runs when the
        // observable is subscribed rather than when this line executes.
        val observable = Observable.just("a")
            .map {
                isRefreshing = true
                DbSelectTool.selectHomeData()
            }
        // Success clears the refresh flag and passes the list to the view; failure only clears the
        // flag and tells the view nothing.
        val disposable = singleThreadSwitchToMainThread(observable, { list ->
            isRefreshing = false
            mView?.getHomeDataSuccess(list)
        }, { i, s ->
            isRefreshing = false
        })
        // drop any pending load before starting the new one
        compositeDisposable.clear()
        // Adding after clear() means the container holds at most this one load at a time.
        compositeDisposable.add(disposable)
    }

    override fun getHomeFocusData() {
        // Same deferred-query pattern as getHomeData, but not tracked, so overlapping calls can
        // each deliver a focus list.
        val ob = Observable.just("")
            .map {
                DbSelectTool.selectFocusListByHome()
            }
        switchToMainThread(ob) { list -> mView?.getFocusDataSuccess(list) }
    }

    /**
     * The three update*Kr methods share one shape: link one item to a KR by uuid in the database,
     * then ask the view to reload the home data.
     */
    override fun updateCalendarEventKr(eventUuid: String, krUUid: String) {
        val ob = Observable.just("a")
            .map {
                DbUpdateTool.updateCalendarEventKrById(eventUuid, krUUid)
            }
        switchToMainThread(ob) { mView?.refreshHomeData() }
    }

    override fun updateTaskKr(taskUUid: String, krUUid: String) {
        val ob = Observable.just("a")
            .map {
                DbUpdateTool.updateTaskKrById(taskUUid, krUUid)
            }
        switchToMainThread(ob) { mView?.refreshHomeData() }
    }

    override fun updateFileKr(fileUUid: String, krUUid: String) {
        val ob = Observable.just("a")
            .map {
                DbUpdateTool.updateFileKrById(fileUUid, krUUid)
            }
        switchToMainThread(ob) { mView?.refreshHomeData() }
    }

    override fun updateEventFinish(todo: TodoTb, position: Int) {
        // Captured before the toggle below, so the database branch follows the state the user saw,
        // not the new local value.
        val isFinish = todo.is_finish
        if (todo.is_recurrence != 1) {
            if (isFinish == 0) {
                todo.is_finish = 1
            } else {
                todo.is_finish = 0
            }
        }
        val ob = Observable.just("a")
            .map {
                if (isFinish == 1) {
                    DbUpdateTool.updateTodoStatusToUnFinish(todo.todo_uuid, todo.is_recurrence)
                } else {
                    DbUpdateTool.updateTodoStatusToFinish(
                        todo.todo_uuid,
                        todo.is_recurrence,
                        todo.score,
                        todo.kr_uuid
                    )
                }
            }
        switchToMainThread(ob) { }
    }

    /**
     * The delete methods run their database call on subscription and report nothing back to the
     * view.
     */
    override fun deleteTask(taskUuid: String) {
        val ob = Observable.just(taskUuid)
            .map {
                DbDeleteTool.deleteTodoById(taskUuid, "")
            }
        switchToMainThread(ob) { }
    }

    override fun deleteCalendarEvent(eventUuid: String) {
        val ob = Observable.just(eventUuid)
            .map {
                DbDeleteTool.deleteCalendarEventById(eventUuid)
            }
        switchToMainThread(ob) { }
    }

    override fun deleteFile(fileUuid: String) {
        val ob = Observable.just(fileUuid)
            .map {
                DbDeleteTool.deleteFileById(fileUuid)
            }
        switchToMainThread(ob) { }
    }

    /**
     * Set true when the home query starts inside map and false on either its success or its error
     * callback.
     */
    private var isRefreshing = false

    override fun addFile(fileTb: FileTb) {
        val ob = Observable.just(fileTb)
            .map {
                DbAddTool.addFile(fileTb)
            }
        // Completion asks the view to reload, which is how uploaded images and videos appear on
        // the home screen.
        switchToMainThread(ob) { mView?.refreshHomeData() }
    }

    /**
     * Creates a remote mind note with a fresh uuid and empty text and KR. On success the view
     * receives that same uuid, so it can open the note it just created.
     */
    fun addMindNote() {
        val uuid = UuidUtils.randomUuid()
        val params = MindParams("add")
        params.mind_uuid = uuid
        params.text = ""
        params.kr_uuid = ""
        systemApi?.let { api ->
            val o = api.uploadMind(params)
            switchToMainThread(parseResponseBean(o), { list ->
                mView?.addMindNotesSuccess(uuid, "")
                // Both outcomes hide the loading progress that addMindNotes shows before calling
                // here.
                mView?.hideLoadingProgress()
            }, { i, s ->
                mView?.hideLoadingProgress()
            })
        }
    }

    /**
     * VIP users go straight to creation. Others first fetch their note count, and every branch
     * either hides the progress or hands off to addMindNote, which hides it.
     */
    override fun addMindNotes() {
        mView?.showLoadingProgress()
        if (AppUtils.hasVip()) {
            addMindNote()
        } else {
            systemApi?.let { api ->
                val ob = api.noteCount
                switchToMainThread(parseResponseBean(ob), { bean ->
                    if (bean != null) {
                        // Example: a total of 2 proceeds to addMindNote; a total of 3 or more
                        // shows the buy-VIP dialog instead. A null bean just hides the progress.
                        if (bean.total >= 3) {
                            mView?.hideLoadingProgress()
                            mView?.showBuyVipDialog()
                        } else {
                            addMindNote()
                        }
                    } else {
                        mView?.hideLoadingProgress()
                    }
                }, { i, s ->
                    mView?.hideLoadingProgress()
                })
            }
        }
    }

    private fun getGanttData() {
        GanttPresenter().getGanttData(6, null, 4) { list, typeName, errorMsg ->
            mView?.makeGanttView(
                list,
                typeName,
                errorMsg
            )
        }
    }

    /**
     * When storage access is already granted, this goes straight to the request-and-pick step.
     * Otherwise it first shows an explanation dialog whose continue action starts that step.
     */
    fun uploadImage(activity: Activity?, selectNum: Int) {
        activity?.let { act ->
            if (XXPermissions.isGranted(
                    act,
                    WRITE_EXTERNAL_STORAGE,
                    READ_EXTERNAL_STORAGE
                )
            ) {
                uploadImageTo(act, selectNum)
            } else {
                val permissionsDialog = PermissionsDialog(act)
                permissionsDialog.hintText = "需要读写手机存储权限才能上传图片。"
                permissionsDialog.continueCallBack = {
                    uploadImageTo(act, selectNum)
                }
                permissionsDialog.show()
            }
        }
    }

    fun uploadImageTo(activity: Activity?, selectNum: Int) {
        activity ?: return
        // The result callback receives the granted list and the all-granted flag and forwards
        // them, with this presenter, to the static picker opener.
        XXPermissions.with(activity).permission(
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE,
        ).request { permissions, allGranted ->
            openImageGallery(activity, selectNum, this, permissions, allGranted)
        }
    }

    /**
     * Mirrors uploadImage for videos, with a video-specific hint text and no selection count.
     */
    override fun uploadVideo(activity: Activity?) {
        activity?.let { act ->
            if (XXPermissions.isGranted(
                    act,
                    WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE
                )
            ) {
                uploadVideoTo(act)
            } else {
                val permissionsDialog = PermissionsDialog(act)
                permissionsDialog.hintText = "需要读写手机存储权限才能上传视频。"
                permissionsDialog.continueCallBack = {
                    uploadVideoTo(act)
                }
                permissionsDialog.show()
            }
        }
    }

    fun uploadVideoTo(activity: Activity?) {
        activity ?: return
        // Same request flow as uploadImageTo, ending in the video picker.
        XXPermissions.with(activity).permission(
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE
        ).request { permissions, allGranted ->
            openVideoGallery(activity, this, permissions, allGranted)
        }
    }

    internal fun uploadFile(
        localUrlName: String,
        imgPath: String,
        uploadComplete: ((String) -> Unit)? = null
    ) {
        // Example: localUrlName "abc.jpg" gives "okr/upload/abc.jpg". That same relative path is
        // passed to uploadComplete, not the URL reported by the upload tool.
        val uploadUrl = "okr/upload/" + localUrlName
        UploadFileTool.instance
            ?.uploadFile(uploadUrl, imgPath, 0, object : UploadFileTool.OnUploadFileCallback {
                override fun onFail() {
                    // Posting to the main looper keeps the toast and view calls on the UI thread
                    // whichever thread reports the failure.
                    Handler(Looper.getMainLooper()).post {
                        ToastManager.longshow("上传失败！")
                        mView?.hideLoadingProgress()
                    }
                }

                override fun onFile(
                    fileType: Int,
                    fileName: String?,
                    fileUrl: String?,
                    size: Long?,
                ) {
                    // Runs on whatever thread the upload tool calls back on. The gallery callers
                    // therefore wrap their UI work in runOnUiThread.
                    uploadComplete?.invoke(uploadUrl)
                }

                override fun onProgress(progress: Int) {
                    // Progress is only logged; the view is not updated.
                    LogUtils.checkEmpty(
                        SelectFileTypeDialog.TAG,
                        "$localUrlName 上传图片进度。。$progress"
                    )
                }
            })
    }

    //通过文件路径，获取文件类型
    override fun getFileType(filePath: String): Int {
        val fileType: Int
        // The extension is the text after the last dot. Example: "report.final.pdf" gives "pdf",
        // which maps to 4. A path with no dot yields the whole path, which normally falls to 7.
        val strings = filePath.split(".")
        val string = strings[strings.size - 1]
        // Matching is case-sensitive, so "photo.JPG" gives 7. Codes 1 and 5 are the same values
        // the gallery upload paths store for images and videos.
        when (string) {
            "jpg", "png" -> fileType = 1
            "doc", "docx" -> fileType = 2
            "xls", "xlsx" -> fileType = 3
            "pdf" -> fileType = 4
            "mp3", "m4a", "wma", "ogg", "amr", "flac", "ape", "aac" -> fileType = 6
            "mp4", "avi", "wmv", "flv", "mov" -> fileType = 5
            else -> fileType = 7
        }
        return fileType
    }

    /**
     * Static so they can be called without an instance; the presenter is passed in explicitly to
     * reach its view and upload methods.
     */
    companion object {
        @JvmStatic
        fun openImageGallery(
            activity: Activity,
            selectNum: Int,
            presenter: HomePresenter,
            permissions: List<String>?,
            allGranted: Boolean,
        ) {
            // The maximum selection comes from the caller's selectNum; cancelling the picker does
            // nothing.
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .setSelectionMode(2)
                .setMaxSelectNum(selectNum)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // The loading progress is shown once for the whole batch, then each selected
                    // file is uploaded independently.
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        presenter.mView?.showLoadingProgress()
                        for (i in 0 until result.size) {
                            // The local extension is kept and the name is replaced by a new uuid.
                            // Example: ".../IMG_1.png" becomes "<uuid>.png".
                            val strings = result[i].realPath.split(".")
                            val uuid = UuidUtils.randomUuid()
                            val realName = "$uuid.${strings[strings.size - 1]}"
                            val file = File(result[i].realPath)
                            // The same uuid names the uploaded file and becomes the FileTb's id.
                            // The stored name and size come from the local file.
                            presenter.uploadFile(realName, result[i].realPath) { url ->
                                val imgUrl: String =
                                    "https://files.example" + File.separator + url
                                // Type 1 marks an image, matching getFileType; the stored URL is
                                // the file host joined with the relative upload path.
                                val fileTb = FileTb(
                                    uuid,
                                    "", 1, imgUrl, file.name, file.length()
                                )
                                presenter.addFile(fileTb)
                                // The upload callback may arrive off the main thread, so the toast
                                // and progress hiding are posted to the UI thread.
                                activity.runOnUiThread {
                                    ToastManager.longshow("图片上传完成！")
                                    presenter.mView?.hideLoadingProgress()
                                }
                            }
                        }
                    }

                    override fun onCancel() {}
                })
        }

        @JvmStatic
        fun openVideoGallery(
            activity: Activity,
            presenter: HomePresenter,
            permissions: List<String>?,
            allGranted: Boolean,
        ) {
            // Same flow as openImageGallery, but for videos with a fixed limit of 9 selections.
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideImageEngine.getInstance())
                .setSelectionMode(2)
                .setMaxSelectNum(9)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // Each selected video gets its own uuid name and upload, exactly as images do.
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        presenter.mView?.showLoadingProgress()
                        for (i in 0 until result.size) {
                            val strings = result[i].realPath.split(".")
                            val uuid = UuidUtils.randomUuid()
                            val realName = "$uuid.${strings[strings.size - 1]}"
                            val file = File(result[i].realPath)
                            presenter.uploadFile(realName, result[i].realPath) { url ->
                                val videoUrl: String =
                                    "https://files.example" + File.separator + url
                                // Type 5 marks a video, matching the code getFileType returns for
                                // video extensions.
                                val fileTb = FileTb(
                                    uuid,
                                    "", 5, videoUrl, file.name, file.length()
                                )
                                presenter.addFile(fileTb)
                                // As with images, the completion toast and progress hiding run on
                                // the UI thread.
                                activity.runOnUiThread {
                                    ToastManager.longshow("视频上传完成！")
                                    presenter.mView?.hideLoadingProgress()
                                }
                            }
                        }
                    }

                    override fun onCancel() {}
                })
        }
    }
}
