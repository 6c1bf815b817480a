/*
 * Shows a bottom-anchored grid of six entries, plus an optional footer, and turns each tap into a
 * host callback, an activity launch or an upload. Image and video taps go through a
 * storage-permission check, then the PictureSelector gallery, then uploadFile, which hands each
 * picked file to UploadFileTool under a generated key and reports back through the public callback
 * fields. When AppUtils.hasVip() is false, the footer and several entries first count stored
 * records on an io thread and open GoBuyDialog once a limit is reached. The host sets the callback
 * fields before the user taps; any left null are skipped.
 */
package com.rallarex.okrandroid.kr.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity
import com.rallarex.okrandroid.kr.activity.NewTargetActivity
import com.rallarex.okrandroid.kr.activity.NewTaskActivity
import com.rallarex.okrandroid.kr.adapter.FileTypeBean
import com.rallarex.okrandroid.kr.adapter.SelectFileTypeAdapter
import com.rallarex.okrandroid.main.dialog.GoBuyDialog
import com.rallarex.okrandroid.myview.dialog.PermissionsDialog
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrandroid.tool.UploadFileTool
import com.rallarex.okrandroid.tool.lunchActivity
import com.rallarex.okrandroid.tool.selectpic.GlideImageEngine
import com.rallarex.okrmanagement.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_select_file_type.*
import io.reactivex.android.schedulers.AndroidSchedulers
import com.hjq.permissions.XXPermissions
import io.reactivex.Observable
import app.util.AppUtils
import app.util.LogUtils
import app.util.UuidUtils
import java.io.File

/**
 * krTb is passed unchanged to NewTaskActivity and NewScheduleActivity, and isShowFoot decides
 * whether the footer view is added in onCreate.
 */
class SelectFileTypeDialog(
    val activity: Activity,
    val krTb: KRTb? = null,
    val isShowFoot: Boolean = false
) :
    Dialog(activity, R.style.dialog_style) {


    companion object {
        /**
         * Used as the log tag for upload progress in uploadFile.
         */
        val TAG = SelectFileTypeDialog::class.java.name

        // Grant entries called by the Java listeners (SelectFileType*GrantListener), the compiled
        // forms of the request lambdas here. The one holding an int comes from uploadImageTo, whose
        // only capture is selectNum; the other from uploadVideoTo.
        @JvmStatic
        fun onImageSelected(dialog: SelectFileTypeDialog, permissions: List<String>?, all: Boolean) = dialog.pickVideos()

        /**
         * Ignores permissions and all, and passes selectNum straight to pickImages as the picker's
         * maximum.
         */
        @JvmStatic
        fun onVideoSelected(dialog: SelectFileTypeDialog, selectNum: Int, permissions: List<String>?, all: Boolean) = dialog.pickImages(selectNum)
    }

    /**
     * Receives, once for each image whose upload completes, the UUID without extension, type 1,
     * the remote URL built from the upload key, the original file name and its size read at
     * completion time.
     */
    var uploadImageCallBack: ((localUrlName: String, type: Int, netUrlName: String, fileName: String, fileSize: Long) -> Unit)? =
        null
    /**
     * Only position 5 invokes it, right after startUploadCallBack; the dialog does no file picking
     * of its own for that entry.
     */
    var uploadFileCallBack: (() -> Unit)? = null
    /**
     * Invoked once per picked batch, before any of that batch's uploads start, and also before
     * uploadFileCallBack for position 5.
     */
    var startUploadCallBack: (() -> Unit)? = null
    /** Called on the main thread, after the failure toast, for each image or video that fails to upload. */
    var uploadFailCallBack: (() -> Unit)? = null
    /**
     * Same arguments as uploadImageCallBack, but with type 5, once for each video whose upload
     * completes.
     */
    var uploadVideoCallBack: ((localUrlName: String, type: Int, netUrlName: String, fileName: String, fileSize: Long) -> Unit)? =
        null
    /**
     * Invoked only for position 0; the dialog then dismisses itself.
     */
    var addMindNotesCallBack: (() -> Unit)? = null


    /**
     * Called after setContentView so the window shows as a full-width sheet at the bottom, sized
     * to its content, with a see-through background.
     */
    private fun initWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }

    }


    /**
     * Without both storage permissions, a PermissionsDialog is shown first and the system request
     * only starts from its continue callback; with them, the request runs at once.
     */
    fun uploadImage(selectNum: Int) {
        if (!XXPermissions.isGranted(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            val permissionsDialog = PermissionsDialog(context)
            permissionsDialog.hintText = "需要读写手机存储权限才能上传图片。"
            permissionsDialog.continueCallBack = {
                uploadImageTo(selectNum)
            }
            permissionsDialog.show()
        } else {
            uploadImageTo(selectNum)
        }
    }

    private fun uploadImageTo(selectNum: Int) {
        // Requests again even when already granted; the granted callback ignores the returned list
        // and the all flag, so the picker opens as soon as that callback fires.
        XXPermissions.with(context).permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .request { _, _ -> pickImages(selectNum) }
    }

    /** Storage held: opens the image picker for up to selectNum images and uploads each one. */
    private fun pickImages(selectNum: Int) {
                PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.createEngine())
                    .setSelectionMode(2)
                    .setMaxSelectNum(selectNum)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        // Each picked item gets its own UUID and its own uploadFile call, so one
                        // failure does not stop the rest.
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            startUploadCallBack?.invoke()
                            for (i in 0 until result.size) {
                                // For "/sdcard/DCIM/a.b.jpg" the last piece is "jpg", giving
                                // "<uuid>.jpg"; a path with no dot yields the whole path as the
                                // extension.
                                val split = result[i].realPath.split(".")
                                val fileUUID = UuidUtils.getUuid()
                                // Uploaded name keeps the original file extension
                                val localUrlName = fileUUID + "." + split[split.size - 1]
                                val file = File(result[i].realPath)
                                uploadFile(localUrlName, result[i].realPath) { uploadUrl ->
                                    uploadImageCallBack?.invoke(
                                        fileUUID,
                                        1,
                                        "https://oss-bucket.example" + File.separator + uploadUrl,
                                        file.name,
                                        file.length()
                                    )
                                }
                            }
                        }

                        // Cancelling the picker invokes no callback, not even startUploadCallBack.
                        override fun onCancel() {

                        }
                    })
    }

    /**
     * Same permission flow as uploadImage, with a different hint, ending in pickVideos.
     */
    private fun uploadVideo() {
        if (!XXPermissions.isGranted(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            val permissionsDialog = PermissionsDialog(context)
            permissionsDialog.hintText = "需要读写手机存储权限才能上传视频。"
            permissionsDialog.continueCallBack = {
                uploadVideoTo()
            }
            permissionsDialog.show()
        } else {
            uploadVideoTo()
        }
    }

    private fun uploadVideoTo() {
        XXPermissions.with(context).permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .request { _, _ -> pickVideos() }
    }

    /** Storage held: opens the video picker for up to 9 videos and uploads each one. */
    private fun pickVideos() {
                PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofVideo())
                    .setImageEngine(GlideImageEngine.createEngine())
                    .setSelectionMode(2)
                    .setMaxSelectNum(9)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            startUploadCallBack?.invoke()
                            for (i in 0 until result.size) {
                                val split = result[i].realPath.split(".")
                                val fileUUID = UuidUtils.getUuid()
                                // Uploaded name keeps the original file extension
                                val localUrlName = fileUUID + "." + split[split.size - 1]
                                val file = File(result[i].realPath)
                                // Videos take the same path as images; only the callback and the
                                // type value 5 differ.
                                uploadFile(localUrlName, result[i].realPath) { uploadUrl ->
                                    uploadVideoCallBack?.invoke(
                                        fileUUID,
                                        5,
                                        "https://oss-bucket.example" + File.separator + uploadUrl,
                                        file.name,
                                        file.length()
                                    )
                                }
                            }
                        }

                        override fun onCancel() {

                        }
                    })
    }

    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_file_type)

        initWindow()

        // Two columns, so the six entries lay out as three rows of two.
        recycler.layoutManager = GridLayoutManager(context, 2)
        recycler.adapter = SelectFileTypeAdapter().apply {
            // LinkedHashSet keeps insertion order, so the position values in the click listener
            // below match the order the entries are added here.
            val set = LinkedHashSet<FileTypeBean>()
            val fileTypeBean =
                FileTypeBean("写笔记", "记录你的想法", R.drawable.ic_add_note)
            set.add(fileTypeBean)
            val fileTypeBean1 =
                FileTypeBean("传图片", "上传后归入文件", R.drawable.ic_home_img)
            set.add(fileTypeBean1)
            val fileTypeBean2 =
                FileTypeBean("添加任务", "新增代办任务", R.drawable.ic_dialog_add_task)
            set.add(fileTypeBean2)

            val fileTypeBean3 =
                FileTypeBean("传视频", "上传后归入文件", R.drawable.ic_home_video)
            set.add(fileTypeBean3)

            val fileTypeBean4 =
                FileTypeBean("添加日程", "新增日程安排", R.drawable.ic_add_schdule)
            set.add(fileTypeBean4)
            val fileTypeBean5 =
                FileTypeBean("传文件", "收集相关资料", R.drawable.ic_upload_file)
            set.add(fileTypeBean5)

            setList(set)

            // The footer is an adapter footer, not a grid entry, so it has its own click listener
            // and does not shift positions 0 to 5.
            if (isShowFoot) {
                val view =
                    layoutInflater.inflate(R.layout.footer_layout_add_target, null)
                view.setOnClickListener {
                    // The whole handler runs only when isFastClick returns true; other taps are
                    // dropped.
                    if (AppUtils.isFastClick()) {
                        if (AppUtils.hasVip()) {
                            lunchActivity(activity, NewTargetActivity::class.java)
                            dismiss()
                        } else {
                            // The target count is read on an io thread and checked on the main
                            // thread; one existing target is already enough to show GoBuyDialog
                            // instead of NewTargetActivity.
                            Observable.just("").map {
                                DbSelectTool.selectTargetNum()
                            }.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { t ->
                                    if (t >= 1) {
                                        val goBuyDialog = GoBuyDialog(activity)
                                        goBuyDialog.show()
                                        dismiss()
                                    } else {
                                        lunchActivity(
                                            activity,
                                            NewTargetActivity::class.java
                                        )
                                        dismiss()
                                    }
                                }
                        }
                    }
                }

                addFooterView(view)
            }

            // Positions follow the insertion order above; every branch falls through to the
            // dismiss() after the when.
            setOnItemClickListener { _, _, position ->
                when (position) {
                    0 -> {
                        addMindNotesCallBack?.invoke()
                    }
                    1 -> {
                        if (AppUtils.hasVip()) {
                            uploadImage(9)
                        } else {
                            // The stored image count sets the picker limit: 10 or more opens
                            // GoBuyDialog; 0 or 1 allows 9; otherwise 10 minus the count, so a
                            // count of 4 allows 6 more.
                            Observable.just("").map {
                                DbSelectTool.selectImgNum()
                            }.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { t ->
                                    if (t >= 10) {
                                        GoBuyDialog(activity).show()
                                    } else if (t <= 1) {
                                        uploadImage(9)
                                    } else {
                                        val select = 10 - t
                                        uploadImage(select)
                                    }
                                }
                        }
                    }
                    2 -> {
                        activity.let {
                            NewTaskActivity.startNewTaskActivity(
                                it, krTb, null
                            )
                        }
                    }
                    3 -> {
                        if (AppUtils.hasVip()) {
                            uploadVideo()
                        } else {
                            // Videos are limited by selectFileNum, the same count used for
                            // position 5; below 10 the picker still allows up to 9 at once.
                            Observable.just("").map {
                                DbSelectTool.selectFileNum()
                            }.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { t ->
                                    if (t >= 10) {
                                        GoBuyDialog(activity).show()
                                    } else {
                                        uploadVideo()
                                    }
                                }
                        }
                    }
                    4 -> {

                        // Uses the dialog's context rather than activity, and passes krTb as a
                        // named argument.
                        NewScheduleActivity.start(context, krTb = krTb)
                    }
                    5 -> {
                        if (AppUtils.hasVip()) {
                            startUploadCallBack?.invoke()
                            uploadFileCallBack?.invoke()
                        } else {
                            // Same count and threshold as the video branch, after which the start
                            // and file callbacks run in the same order as the hasVip path.
                            Observable.just("").map {
                                DbSelectTool.selectFileNum()
                            }.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { t ->
                                    if (t >= 10) {
                                        GoBuyDialog(activity).show()
                                    } else {
                                        startUploadCallBack?.invoke()
                                        uploadFileCallBack?.invoke()
                                    }
                                }
                        }
                    }
                }
                // Runs right after the when, before any database count has come back; the
                // subscribe lambdas still run later on the main thread and open pickers or
                // GoBuyDialog after the dialog is gone.
                dismiss()
            }
        }
    }


    /**
     * Shared by both pickers; uploadComplete gets the storage key, not a full URL, which is why
     * the callers add the host in front.
     */
    internal fun uploadFile(
        localUrlName: String,
        imgPath: String,
        uploadComplete: ((netName: String) -> Unit)? = null
    ) {

        // For localUrlName "abc.jpg" the key is "okr/upload/abc.jpg"; the same key goes to
        // UploadFileTool and to uploadComplete.
        val key = "okr/upload/$localUrlName"

        // The safe call means that when UploadFileTool.instance is null nothing is uploaded and
        // neither uploadComplete nor uploadFailCallBack is called.
        UploadFileTool.instance?.uploadFile(key, imgPath, 0,
            object : UploadFileTool.OnUploadFileCallback {
                // On failure uploadComplete is not called; uploadFailCallBack is.
                override fun onFail() {
                    // Posted to the main looper because the toast and the host's failure callback
                    // touch the UI.
                    Handler(Looper.getMainLooper()).post {
                        ToastManager.shortShow("文件上传失败！")
                        uploadFailCallBack?.invoke()
                    }
                }

                override fun onFile(
                    fileType: Int,
                    fileName: String?,
                    fileUrl: String?,
                    size: Long?
                ) {
                    // fileType, fileName, fileUrl and size from the tool are ignored; only the key
                    // sent earlier is passed on, on whatever thread the tool calls this.
                    uploadComplete?.invoke(key)
                }

                override fun onProgress(progress: Int) {
                    // Progress is only logged; no callback reports it to the host.
                    LogUtils.checkEmpty(TAG, "$localUrlName 上传图片进度。。$progress")
                }
            }
        )
    }


}
