/*
 * Presents the home screen's saved data. It loads the combined home data, adds, deletes and
 * re-links files, tasks and calendar events in the local database, creates mind notes through the
 * remote API, and picks images or videos to upload. Each database change is wrapped in an
 * Observable and passed to the base presenter's switchToMainThread; adds and link changes then ask
 * the view to refresh. Uploads follow one chain: a permission check or dialog, a permission
 * request, the picker, uploadFile for each chosen item, then addFile to record it. Home loads
 * share one CompositeDisposable, so starting a new load disposes the earlier one.
 */
package com.rallarex.okrandroid.main.presenter

import android.Manifest
import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.util.AppUtils
import app.util.LogUtils
import app.util.UuidUtils
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.bean.GanttChartBean
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.gantt.GanttPresenter
import com.rallarex.okrandroid.gantt.GanttView
import com.rallarex.okrandroid.kr.dialog.SelectFileTypeDialog
import com.rallarex.okrandroid.main.contract.AllSaveDataContract
import com.rallarex.okrandroid.myview.dialog.PermissionsDialog
import com.rallarex.okrandroid.params.MindParams
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrandroid.tool.UploadFileTool
import com.rallarex.okrandroid.tool.selectpic.GlideImageEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.hjq.permissions.XXPermissions
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.io.File

class AllSaveDataPresenter : RxPresenter<AllSaveDataContract.IView?>(), AllSaveDataContract.IPresenter {

    /**
     * Holds only the subscription of the latest getHomeAllData call; it is cleared before each new
     * one is added.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Set true when the home query starts running inside the map step, and back to false when it
     * delivers or fails.
     */
    private var isRefreshing = false

    private fun getGanttData() {
        val ganttPresenter = GanttPresenter()
        // The arguments 6, null and 4 go to GanttPresenter as they stand; the callback hands the
        // menu items and time range to the view as a GanttView.
        ganttPresenter.getGanttData(6, null, 4) { ganttParentList: ArrayList<GanttChartBean.GanttMenuItem>?, beginTime: String?, endTime: String? ->
            (mView as GanttView?)?.makeGanttView(ganttParentList, beginTime, endTime)
        }
    }

    /** =========================================== 上传文件 start ======================================*/
    fun uploadFile(localUrlName:String,imgPath:String,uploadComplete: ((String)->Unit?)?=null){
        // Remote objects live under this fixed prefix, so a local name "abc.png" becomes the
        // remote path "okr/upload/abc.png".
        val uploadRoot = "okr/upload"
        val filePath = "$uploadRoot/$localUrlName"
        // The third argument 0 is passed through to UploadFileTool unchanged.
        UploadFileTool.instance?.uploadFile(filePath, imgPath, 0, object : UploadFileTool.OnUploadFileCallback {
            override fun onFile(fileType: Int, fileName: String?, fileUrl: String?, size: Long?) {
                // The callback receives the remote path built above, not the fileName or fileUrl
                // reported by the upload tool.
                uploadComplete?.invoke(filePath)
            }
            override fun onFail() {
                // The failure toast and the hiding of the progress are posted to the main looper,
                // so these UI calls run on the main thread whichever thread reports the failure.
                Handler(Looper.getMainLooper()).post {
                    ToastManager.longshow("上传失败！")
                    mView?.hideLoadingProgress()
                }
            }
            override fun onProgress(progress: Int) {
                // Progress is only logged, tagged with the local name so several parallel uploads
                // can be told apart.
                LogUtils.checkEmpty(SelectFileTypeDialog.TAG,localUrlName+" 上传图片进度。。$progress")
            }
        })
    }

    override fun addFile(fileTb: FileTb) {
        // The row is written inside map, so the insert happens when the stream is subscribed in
        // switchToMainThread; the view then reloads the home data.
        val add = Observable.just(fileTb).map {
            DbAddTool.addFile(fileTb)
        }
        switchToMainThread(add  , {
            mView?.refreshHomeData()
        })
    }

    fun addMindNote(){
        // A fresh uuid identifies the new note both in the request and in the success callback to
        // the view.
        val mindUuid = UuidUtils.randomUuid()
        val params= MindParams("add")
        params.mind_uuid = mindUuid
        // The note starts empty and linked to no KR: both text and kr_uuid are empty strings.
        params.text = ""
        params.kr_uuid = ""
        systemApi?.uploadMind(params)
            ?.run {
                switchToMainThread( parseResponseBean(this), {
                    // Success hands the view the same uuid sent to the server, with empty text
                    // matching the request.
                    mView?.addMindNotesSuccess(mindUuid,"")
                    mView?.hideLoadingProgress()
                }, { code, error ->
                    mView?.hideLoadingProgress()
                } )
            }
    }
    override fun addMindNotes() {
        // The progress shown here is hidden on every path below: by the limit branch, by
        // addMindNote, by a null count or by an error.
        mView?.showLoadingProgress()
        // VIP users skip the note-count request and create the note at once.
        if (AppUtils.hasVip()){
            addMindNote()
        }else{
            systemApi?.noteCount
                ?.run {
                    switchToMainThread( parseResponseBean(this), { it ->
                        it?.run {
                            // Non-VIP users may hold up to three notes: a total of 2 still creates
                            // one, while a total of 3 or more shows the buy-VIP dialog.
                            if (it.total>=3) {
                                mView?.hideLoadingProgress()
                                mView?.showBuyVipDialog()
                            }else{
                                addMindNote()
                            }
                        }?:run {
                            // A null count body stops the flow without creating a note.
                            mView?.hideLoadingProgress()
                        }
                    }, { code, error ->
                        mView?.hideLoadingProgress()
                    })
                }
        }
    }

    override fun deleteCalendarEvent(eventUuid: String) {
        // The deletion has an empty success callback, so the view is not refreshed here; the same
        // holds for deleteFile and deleteTask.
        val add = Observable.just(eventUuid).map {
            DbDeleteTool.deleteCalendarEventById(eventUuid)
        }
        switchToMainThread(add  , {

        })
    }

    override fun deleteFile(fileUuid: String) {
        val add = Observable.just(fileUuid).map {
            DbDeleteTool.deleteFileById(fileUuid)
        }
        switchToMainThread(add  , {

        })
    }


    override fun deleteTask(taskUuid: String) {
        val add = Observable.just(taskUuid).map {
            DbDeleteTool.deleteTodoById(taskUuid,"")
        }
        switchToMainThread(add  , {

        })
    }


    override fun getFileType(filePath: String): Int {
        // The type comes from the text after the last dot, compared case-sensitively: "a.tar.pdf"
        // gives 4, "photo.JPG" and "photo.jpeg" give 7, and a path with no dot is compared whole.
        val split = filePath.split(".")
        // Codes: 1 image, 2 Word, 3 Excel, 4 PDF, 5 video, 6 audio; the upload code records images
        // as 1 and videos as 5, matching this table.
        return when (split[split.size - 1]) {
            "doc", "docx" -> {
                //word
                2
            }
            "pdf" -> {
                //pdf
                4
            }
            "xlsx", "xls" -> {
                //excel
                3
            }
            "mp4", "avi", "mov", "flv", "wmv" -> {
                //video
                5
            }
            "mp3", "wma", "ogg", "aac", "m4a", "flac", "ape", "amr" -> {
                //audio
                6
            }
            "jpg", "png" -> {
                //image
                1
            }
            else -> {
                // Any extension not listed above falls into this catch-all code.
                7
            }
        }
    }

    override fun getHomeAllData(searchContent: String?) {
        // The seed "a" only starts the stream; the query itself takes no arguments.
        val add = Observable.just("a").map {
            isRefreshing = true
            DbSelectTool.getHomeAllData()
        }
        val switchToMainThread = singleThreadSwitchToMainThread(add, { homeMainBean ->
            isRefreshing = false
            mView?.getHomeAllDataSuccess(homeMainBean)
        }, { code: Int?, error: String? ->
            isRefreshing = false
        })
        // Clearing before adding disposes an earlier load still in flight, so only the latest
        // result reaches the view.
        compositeDisposable.clear()
        compositeDisposable.add(switchToMainThread)
    }

    override fun updateCalendarEventKr(eventUuid: String, krUUid: String) {
       // The seed "a" only triggers the map step, where the calendar event is linked to the given
       // KR.
       val update = Observable.just("a").map {
            DbUpdateTool.updateCalendarEventKrById(eventUuid,krUUid)
        }
        switchToMainThread(update  , { _->
            mView?.refreshHomeData()
        })
    }

    override fun updateEventFinish(todo: TodoTb, position: Int) {
        // The original state is captured before toggling, because the database call below is
        // chosen from the value before the change.
        val isFinish = todo.is_finish
        if (todo.is_recurrence != 1) {
            if (isFinish == 0) {
                todo.is_finish = 1
            } else {
                todo.is_finish = 0
            }
        }
        val updateHarvest = Observable.just("a").map {
            if (isFinish==1){
                DbUpdateTool.updateTodoStatusToUnFinish(todo.todo_uuid,todo.is_recurrence)
            }else{
                DbUpdateTool.updateTodoStatusToFinish(
                    todo.todo_uuid,
                    todo.is_recurrence,
                    todo.score,
                    todo.kr_uuid)
            }
        }
        switchToMainThread(updateHarvest, {
        })
    }

    override fun updateFileKr(fileUUid: String, krUUid: String) {
        val update = Observable.just("a").map {
            // The file's KR link is changed in the database, then the view reloads the home data.
            DbUpdateTool.updateFileKrById(fileUUid,krUUid)
        }
        switchToMainThread(update  , { _->
            mView?.refreshHomeData()
        })
    }

    override fun updateTaskKr(taskUUid: String, krUUid: String) {
        val update = Observable.just("a").map {
            // Same flow as updateFileKr, but for a task.
            DbUpdateTool.updateTaskKrById(taskUUid,krUUid)
        }
        switchToMainThread(update  , { _->
            mView?.refreshHomeData()
        })
    }
    fun uploadImage(activity: Activity?,selectNum: Int) {
        if (activity==null)return
        // Both read and write storage must already be granted to skip the explanation dialog.
        val checkPermission: Boolean = XXPermissions.isGranted(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (checkPermission) {
            uploadImageTo(activity,selectNum)
        } else {
            // Without the grant, the dialog explains the need first, and only its continue
            // callback goes on to the request and the picker.
            PermissionsDialog(activity)
                .apply {
                    hintText = "需要读写手机存储权限才能上传图片。"
                    continueCallBack = {
                        uploadImageTo(activity,selectNum)
                    }
                }
                .show()
        }
    }

    fun uploadImageTo(
        activity: Activity?,
        selectNum: Int
    ) {
        if (activity==null)return
        // The request callback passes the permission results on to openImageGallery together with
        // this presenter.
        XXPermissions.with(activity)
            .permission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .request { permissions, allGranted ->
                openImageGallery(activity, selectNum, this, permissions, allGranted)
            }
    }

    override fun uploadVideo(activity: Activity?) {
        // Mirrors uploadImage for videos, with its own hint text and no selection count.
        if (activity==null)return
        val checkPermission: Boolean = XXPermissions.isGranted(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (checkPermission) {
            uploadVideoTo(activity)
        } else {
            PermissionsDialog(activity)
                .apply {
                    hintText = "需要读写手机存储权限才能上传视频。"
                    continueCallBack = {
                        uploadVideoTo(activity)
                    }
                }
                .show()
        }
    }

    fun uploadVideoTo(
        activity: Activity?
    ) {
        if (activity==null)return
        // Same request as uploadImageTo, but the callback opens the video picker.
        XXPermissions.with(activity)
            .permission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .request { permissions, allGranted ->
                openVideoGallery(activity, this, permissions, allGranted)
            }
    }
    /** =========================================== 上传文件 end======================================*/

    companion object {
        // The storage permission's grant handler (the Java *GrantListener classes call it too).
        @JvmStatic
        fun openImageGallery(activity: Activity, selectNum: Int, presenter: AllSaveDataPresenter, permissions: List<String>?, allGranted: Boolean) {
                // Opens a multi-select image picker limited to selectNum items, loading thumbnails
                // with the Glide engine.
                PictureSelector.create(activity).openGallery(SelectMimeType.ofImage()).setImageEngine(
                    GlideImageEngine.getInstance()
                ).setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setMaxSelectNum(selectNum)
                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                        override fun onResult(result: ArrayList<LocalMedia?>) {
                            // The progress is shown once for the whole batch, but each finished
                            // upload hides it and shows its own toast.
                            presenter.mView?.showLoadingProgress()
                            repeat(result.size) {
                                val exArr = result[it]?.realPath?.split(".")
                                // The extension is the text after the last dot of the local path:
                                // "/sdcard/DCIM/a.b.png" gives "png", so the remote path becomes
                                // "okr/upload/<uuid>.png".
                                val fileHz = exArr!![exArr.size - 1]
                                //生成文件名称
                                val uuid = UuidUtils.randomUuid()
                                val fileName = "$uuid.$fileHz"

                                val file =  File(result[it]!!.realPath)
                                val localFileName = result[it]!!.realPath
                                presenter.uploadFile(fileName,localFileName){imgUrl->
                                    val fileName1 = "https://files.example" + File.separator + imgUrl

                                    // The record keeps the local file's name and byte length with
                                    // type 1 for images, and its URL joins a base address, a
                                    // separator and the remote path.
                                    presenter.addFile(
                                        FileTb(uuid,file_type = 1,url = fileName1,filename = file.name,file_size = file.length()))
                                    // The toast and progress change run on the UI thread, since
                                    // the upload callback may arrive on another thread.
                                    activity.runOnUiThread {
                                        ToastManager.longshow("图片上传完成！")
                                        presenter.mView?.hideLoadingProgress()
                                    }
                                }
                            }
                        }

                        // Cancelling the picker does nothing, and no progress has been shown yet.
                        override fun onCancel() {}
                    })
            }

        // The storage permission's grant handler (the Java *GrantListener classes call it too).
        @JvmStatic
        fun openVideoGallery(activity: Activity, presenter: AllSaveDataPresenter, permissions: List<String>?, allGranted: Boolean) {
                // Opens a multi-select video picker with a fixed limit of 9 items.
                PictureSelector.create(activity).openGallery(SelectMimeType.ofVideo()).setImageEngine(
                    GlideImageEngine.getInstance()
                ).setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setMaxSelectNum(9)
                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                        override fun onResult(result: ArrayList<LocalMedia?>) {
                            presenter.mView?.showLoadingProgress()
                            repeat(result.size) {
                                // Same naming as the image path: the extension after the last dot
                                // of the local path, appended to a new uuid.
                                val exArr = result[it]?.realPath?.split(".")
                                val fileHz = exArr!![exArr.size - 1]
                                //生成文件名称
                                val uuid = UuidUtils.randomUuid()
                                val fileName = "$uuid.$fileHz"
                                val file =  File(result[it]!!.realPath)
                                val localFileName = result[it]!!.realPath
                                presenter.uploadFile(fileName,localFileName){imgUrl->
                                    val fileName1 = "https://files.example" + File.separator + imgUrl

                                    // Videos are recorded with type 5, the code getFileType gives
                                    // for video extensions.
                                    presenter.addFile(
                                        FileTb(uuid,file_type = 5,url = fileName1,
                                            filename = file.name,file_size = file.length()))
                                    activity.runOnUiThread {
                                        ToastManager.longshow("视频上传完成！")
                                        presenter.mView?.hideLoadingProgress()
                                    }
                                }
                            }
                        }

                        // Cancelling leaves everything unchanged, as in the image picker.
                        override fun onCancel() {}
                    })
            }
    }
}
