/*
 * Lets an activity pick images from the gallery or take one with the camera through a
 * PictureDialog, then converts each image and queues its upload. The dialog's two options run
 * choosePic or takePic, and both pass each result's realPath to uploadImage. uploadImage builds a
 * random file name, converts the file, reports the name and size to the Listener, and queues the
 * upload with AddJobManager. show(num) sets the gallery limit before opening the dialog, and the
 * loading dialog stays up while results are processed.
 */
package com.rallarex.okrandroid.tool.selectpic

import android.Manifest
import android.app.Activity
import android.widget.Toast

import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.job.AddJobManager
import com.rallarex.okrandroid.kr.dialog.PictureDialog
import com.rallarex.okrandroid.myview.loading.LoadingDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import app.permission.PermissionBridge
import app.util.AppPrefs
import app.util.UuidUtils

import java.io.File

class SelectSchemeImage(private val mAct: Activity) {
    internal val loadingDialog = LoadingDialog(mAct)
    /**
     * This is the gallery's maximum selection count; show() replaces it and caps it at 10.
     */
    private var selectNum = 9
    private var pictureDialog: PictureDialog? = null
    private val pictureSelector: PictureSelector = PictureSelector.create(mAct)
    private var listener: Listener? = null

    init {
        pictureDialog = PictureDialog(mAct)
        // The callbacks are wired in init, so show() works right after construction.
        pictureDialog?.takePhotoCallBack = {
            takePic()
        }
        pictureDialog?.selectPicture = {
            choosePic(mAct)
        }

    }


    private fun choosePic(activity: Activity) {
        // The gallery opens only after storage read and write permissions are granted; if they are
        // denied, the user only sees a toast.
        PermissionBridge.createRequest(activity)
            .runtime()
            .permission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .onGranted {

                //上传照片只展示照片
                pictureSelector.openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setMaxSelectNum(selectNum)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                            loadingDialog.show()
                            // Images are converted and queued one after another in selection
                            // order, off the result callback's thread.
                            Thread {
                                for (i in result.indices) {
                                    loadingDialog.show()
                                    val path = result[i].realPath
                                    uploadImage(path)
                                }
                                loadingDialog.dismiss()
                            }.start()
                        }

                        override fun onCancel() {
                            loadingDialog.dismiss()
                        }
                    })
            }
            .onDenied { permissions ->
                Toast.makeText(
                    MyApplication.getInstance(),
                    "请到应用管理打开读写本地文件权限",
                    Toast.LENGTH_SHORT
                ).show()
            }
            .start()
    }

    private fun takePic() {
        // The loading dialog is shown before the camera opens and is dismissed after the upload is
        // queued or on cancel.
        loadingDialog.show()
        pictureSelector.openCamera(SelectMimeType.ofImage())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    //得到图片之后才隐藏progress
                    val path = result[0].realPath
                    uploadImage(path)
                    loadingDialog.dismiss()
                }

                override fun onCancel() {
                    loadingDialog.dismiss()
                }
            })
    }

    internal fun uploadImage(imgPath: String) {
        var path = imgPath
        // The name is a random UUID plus ".jpg", or plus "_abroad.jpg" when the address is not
        // China.
        var fileName = UuidUtils.randomUuid() + ".jpg"
        if (!AppPrefs.isAddressChina()) {
            fileName = UuidUtils.randomUuid() + "_abroad.jpg"
        }
        // If conversion returns null, the original file is uploaded unchanged under the generated
        // name.
        val file = ImageFileHelper.convertImageFile(File(imgPath),fileName)
        if(file!=null){
            path = file.absolutePath
        }
        // The listener gets the generated file name and the uploaded file's size in bytes before
        // the upload is queued.
        listener?.onFile(fileName,File(path).length().toString())
        // The upload uses the generated name, matching the name the listener just received.
        AddJobManager.getInstance().uploadImage(fileName,path)
    }


    fun show(num:Int) {
        selectNum = num
        // For example, show(12) yields a limit of 10, while smaller values pass through unchanged.
        if(selectNum>10){
            selectNum = 10
        }
        pictureDialog?.show()
    }

    fun dismiss(){
        pictureDialog?.dismiss()
    }

    interface Listener {
        /**
         * imageUrl receives the generated file name.
         */
        fun onFile(imageUrl:String?,picSize:String)
    }

    /**
     * Only one listener is held, and passing null stops notifications.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
