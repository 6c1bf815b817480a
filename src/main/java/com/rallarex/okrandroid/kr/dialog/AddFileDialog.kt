/*
 * Shows a bottom dialog with three choices (images, videos or plain files) and reports upload
 * progress through callbacks the caller assigns. For images and videos, non-VIP users first get a
 * count from DbSelectTool on an IO thread and either see GoBuyDialog or continue. Storage
 * permission is then checked, explained through PermissionsDialog if missing, requested through
 * XXPermissions, and PictureSelector opens. Each picked item gets a random UUID name with its own
 * extension, is uploaded through UploadFileTool under okr/upload/, and on success the image or
 * video callback receives the UUID, a type code (1 or 5), the URL, the file name and the size. The
 * dialog dismisses itself at once after any choice, while the asynchronous work keeps using its
 * callbacks and context.
 */
package com.rallarex.okrandroid.kr.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.main.dialog.GoBuyDialog
import com.rallarex.okrandroid.myview.dialog.PermissionsDialog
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
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.AppUtils
import app.util.LogUtils
import app.util.UuidUtils
import java.io.File

/**
 * 上传文件弹窗。
 * 支持图片与视频上传，上传成功后以回调形式返回信息。
 */
class AddFileDialog(
    val activity: Activity
) : Dialog(activity, com.rallarex.okrmanagement.R.style.dialog_style) {
    //当开始上传操作后。
    var startUploadCallBack :(()-> Unit)?=null
    //上传失败回调（主线程，提示之后）
    var uploadFailCallBack :(()-> Unit)?=null

    companion object {
        /**
         * Log tag for the upload progress lines written in uploadFile.
         */
        val TAG: String = AddFileDialog::class.java.name

        // Grant entries called by the Java listeners (AddFile*GrantListener), the compiled forms of
        // the request lambdas here. The one holding an int comes from uploadImageTo, whose only
        // capture is selectNum; the other two from uploadVideoTo and dialog_add_file.
        @JvmStatic
        fun openFilePicker(dialog: AddFileDialog, permissions: List<String>?, all: Boolean) = dialog.addFileGranted()

        /**
         * Ignores both permission arguments and forwards to pickVideos.
         */
        @JvmStatic
        fun openImagePicker(dialog: AddFileDialog, permissions: List<String>?, all: Boolean) = dialog.pickVideos()

        /**
         * Ignores both permission arguments and forwards to pickImages with the given selectNum as
         * the picker limit.
         */
        @JvmStatic
        fun openVideoPicker(dialog: AddFileDialog, selectNum: Int, permissions: List<String>?, all: Boolean) = dialog.pickImages(selectNum)
    }

    //上传视频回调
    var uploadVideoCallBack :((fileUUID: String, type: Int, fileUrl: String, fileName: String, size: Long) -> Unit)?=null
    //上传图片回调
    var uploadImageCallBack :((fileUUID: String, type: Int, fileUrl: String, fileName: String, size: Long) -> Unit)?=null

    //上传文件回调
    var uploadFileCallBack :(()-> Unit)?=null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.rallarex.okrmanagement.R.layout.dialog_add_file)
        initWindow()

        // Image choice: a VIP gets 9 slots. Otherwise the stored image count t sets the limit: t
        // >= 10 shows the purchase dialog, t <= 1 gives 9, and any other t gives 10 - t. For
        // example, t = 4 allows 6 and t = 9 allows 1.
        findViewById<AppCompatTextView>(R.id.dialog_add_image).setOnClickListener {
            if (AppUtils.hasVip()) {
                uploadImage(10 - 1)
            } else {
                //非会员最多 10 张图片
                Observable.just("")
                    .map {
                        // The count runs on the IO scheduler, and the result comes back on the
                        // main thread so that dialogs and the picker can be shown from the
                        // subscriber.
                        DbSelectTool.selectImgNum()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { t ->
                        if (t >= 10) {
                            if (activity != null) {
                                GoBuyDialog(activity).show()
                            }
                        } else if (t <= 1) {
                            uploadImage(9)
                        } else {
                            uploadImage(10 - t)
                        }
                    }

            }
            // This runs at once, before the count arrives, so the later uploadImage or GoBuyDialog
            // call runs after the dialog has closed.
            dismiss()
        }
        // Video choice: non-VIP users are limited by the file count from selectFileNum, not by the
        // image count, and the picker's own limit stays at 9 whatever that count is.
        findViewById<AppCompatTextView>(R.id.dialog_add_video).setOnClickListener {

            if (AppUtils.hasVip()) {
                uploadVideo()
            } else {
                //非会员最多 10 个文件
                Observable.just("")
                    .map {
                        DbSelectTool.selectFileNum()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { t ->
                        if (t >= 10) {
                            if (activity != null) {
                                GoBuyDialog(activity).show()
                            }
                        } else {
                            uploadVideo()
                        }
                    }
            }
            dismiss()
        }
        findViewById<AppCompatTextView>(R.id.dialog_add_file).setOnClickListener {
            // Unlike images and videos, this choice shows no explanation dialog and goes straight
            // to the permission request. addFileGranted runs from the grant callback.
            XXPermissions.with(context)
                .permission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request { _, _ -> addFileGranted() }

            this.dismiss()
        }
    }

    /**
     * Storage held for dialog_add_file: VIP users, and others under 10 files, get both upload
     * callbacks; others get the purchase dialog.
     */
    private fun addFileGranted() {
                    // VIP users trigger both callbacks at once on the calling thread. Other users
                    // trigger them only when the stored file count is below 10. In both cases
                    // startUploadCallBack fires before uploadFileCallBack.
                    if (AppUtils.hasVip()) {

                        //开始上传文件。
                        if (startUploadCallBack != null) {
                            startUploadCallBack?.invoke()
                        }

                        if (uploadFileCallBack != null) {
                            uploadFileCallBack?.invoke()
                        }
                    } else {
                        //非会员最多 10 个文件
                        Observable.just("")
                            .map {
                                DbSelectTool.selectFileNum()
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { t ->
                                if (t >= 10) {
                                    if (activity != null) {
                                        GoBuyDialog(activity).show()
                                    }
                                } else {
                                    //开始上传文件。
                                    if (startUploadCallBack != null) {
                                        startUploadCallBack?.invoke()
                                    }

                                    if (uploadFileCallBack != null) {
                                        uploadFileCallBack?.invoke()
                                    }
                                }
                            }

                    }
    }

    /**
     * 有存储权限时直接选择图片，否则先弹出权限说明。selectNum 为最多可选数量。
     */
    fun uploadImage(selectNum: Int) {
        // Both storage permissions must already be held to skip the explanation step.
        if (XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            uploadImageTo(selectNum)
        } else {
            val permissionsDialog = PermissionsDialog(context)
            permissionsDialog.hintText = "需要读写手机存储权限才能上传图片。"
            // Continuing from the explanation still goes through the XXPermissions request in
            // uploadImageTo, so the system prompt appears after the hint.
            permissionsDialog.continueCallBack = {
                uploadImageTo(selectNum)
            }
            permissionsDialog.show()
        }
    }

    fun uploadImageTo(selectNum: Int) {
        XXPermissions.with(context)
            .permission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .request { _, _ -> pickImages(selectNum) }
    }

    /** Storage held: opens the image picker for up to selectNum images and uploads each one. */
    private fun pickImages(selectNum: Int) {
                // The picker is created from ownerActivity, not from the activity property.
                PictureSelector.create(ownerActivity)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setMaxSelectNum(selectNum)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        // For images, startUploadCallBack fires once per picked batch, before any
                        // upload starts.
                        override fun onResult(result: ArrayList<LocalMedia>) {

                            //开始上传文件。
                            if (startUploadCallBack != null) {
                                startUploadCallBack?.invoke()
                            }

                            for (i in 0 until result.size) {
                                //如果是图片
                                val image = result[i].realPath
                                // The extension is whatever follows the last dot in realPath. For
                                // example, "/sdcard/a.b.jpg" gives "jpg", so the storage name
                                // becomes "<uuid>.jpg".
                                val split = image.split(".")
                                val randomUuid = UuidUtils.randomUuid()
                                val imgUrl = randomUuid + "." + split[split.size - 1]
                                // The File is kept so that its name and length are read only when
                                // that upload completes.
                                val file = File(result[i].realPath)
                                // The lambda's imgUrl shadows the local one. It receives the full
                                // "okr/upload/<uuid>.jpg" key from uploadFile, which is joined to
                                // the storage base with File.separator.
                                uploadFile(imgUrl, result[i].realPath) { imgUrl ->
                                    //图片上传成功之后。
                                    uploadImageCallBack?.invoke(
                                        randomUuid,
                                        1,
                                        "https://storage.example" + File.separator + imgUrl,
                                        file.name,
                                        file.length()
                                    )
                                }
                            }
                        }

                        // Cancelling does nothing. No callback fires, and startUploadCallBack has
                        // not been called yet.
                        override fun onCancel() {

                        }
                    })
    }

    private fun uploadVideo() {
        if (XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            uploadVideoTo()
        } else {
            val permissionsDialog = PermissionsDialog(context)
            permissionsDialog.hintText = "需要读写手机存储权限才能上传视频。"
            permissionsDialog.continueCallBack = {
                uploadVideoTo()
            }
            permissionsDialog.show()
        }
    }

    fun uploadVideoTo() {
        XXPermissions.with(context)
            .permission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .request { _, _ -> pickVideos() }
    }

    /** Storage held: opens the video picker for up to 9 videos and uploads each one. */
    private fun pickVideos() {
                PictureSelector.create(ownerActivity)
                    .openGallery(SelectMimeType.ofVideo())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setMaxSelectNum(9)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        // For videos, startUploadCallBack fires once per picked video, not once
                        // per batch, so a selection of 3 triggers it 3 times.
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            for (i in 0 until result.size) {
                                // 如果是视频
                                val video = result[i].realPath
                                val split = video.split(".")
                                val randomUuid = UuidUtils.randomUuid()
                                val videoUrl = randomUuid + "." + split[split.size - 1]

                                val file = File(result[i].realPath)
                                //开始上传文件。
                                if (startUploadCallBack != null) {
                                    startUploadCallBack?.invoke()
                                }

                                // Each video reports type code 5 to uploadVideoCallBack, against 1
                                // for images.
                                uploadFile(
                                    videoUrl,
                                    result[i].realPath
                                ) { videoUrlRealUrl ->
                                    uploadVideoCallBack?.invoke(
                                        randomUuid,
                                        5,
                                        "https://storage.example" + File.separator + videoUrlRealUrl,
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

    /**
     * localUrlName is the UUID-based name, and imgPath is the local file to send.
     */
    private fun uploadFile(
        localUrlName: String,
        imgPath: String,
        uploadComplete: ((imgUrl: String) -> Unit)? = null
    ) {
        // Every upload is stored under this fixed okr/upload/ prefix. This same key, not anything
        // UploadFileTool reports, is what the success callbacks receive.
        val imgUrl = "okr/upload/$localUrlName"
        // If UploadFileTool.instance is null, the safe call skips the upload and no success or
        // failure callback ever fires.
        UploadFileTool.instance?.uploadFile(imgUrl, imgPath, 0,
            object : UploadFileTool.OnUploadFileCallback {
                override fun onProgress(p: Int) {
                    // Progress is only logged and is never passed to callers.
                    LogUtils.checkEmpty(TAG, "$localUrlName 上传图片进度。。$p")
                }

                // onFile's own arguments are ignored. This handler does not switch threads, so
                // uploadComplete runs on whatever thread UploadFileTool calls it from.
                override fun onFile(fileType: Int, fileName: String?, fileUrl: String?, size: Long?) {
                    if (uploadComplete != null) {
                        // Completion only passes the computed key on; a failure calls
                        // uploadFailCallBack.
                        uploadComplete(imgUrl)
                    }
                }

                override fun onFail() {
                    // Failures are posted to the main looper so that the toast and
                    // uploadFailCallBack run on the UI thread. Each failed file in a batch
                    // produces its own toast and callback.
                    Handler(Looper.getMainLooper()).post {
                        ToastManager.shortShow("文件上传失败！")
                        uploadFailCallBack?.invoke()
                    }
                }
            })
    }

    /**
     * Called from onCreate after setContentView. It anchors the dialog to the bottom edge, clears
     * the window background so the layout's own shape shows, and keeps the soft keyboard visible.
     */
    private fun initWindow() {
        val window = window
        if (window != null) {
            // 设置窗口位于屏幕底部
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 设置键盘弹出方式
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            //设置窗口占满全屏宽度，并且坐落在屏幕下方
            val params = window.attributes
            // Full screen width with content-sized height makes the dialog a bottom sheet.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The changed params apply only once they are assigned back to the window.
            window.attributes = params
        }
    }
}
