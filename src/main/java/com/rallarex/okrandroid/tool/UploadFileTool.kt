/*
 * Uploads files to the "okr-files" OSS bucket and prepares picked files for upload. The first
 * uploadFile puts a local file under a given object key asynchronously, then reports progress, the
 * public URL and the size, or a failure, through OnUploadFileCallback. The second resolves a Uri
 * to a path and classifies it by extension. It then copies or converts it to a UUID-named local
 * file, hands that to AddJobManager.uploadImage, and returns a FileBean with type code 0 for
 * image, 1 for pdf, 2 for Word or 3 for Excel.
 */
package com.rallarex.okrandroid.tool

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.job.AddJobManager
import com.rallarex.okrandroid.kr.bean.FileBean
import com.rallarex.okrandroid.tool.selectpic.FileTypeUtil
import com.rallarex.okrandroid.tool.selectpic.ImageFileHelper
import app.util.LogUtils
import app.util.PathUtils
import app.util.UriPathUtils
import app.util.UuidUtils
import java.io.File

class UploadFileTool private constructor() {


    companion object {
        /**
         * The getter creates the instance on first read without a lock, so reads after that return
         * the same object.
         */
        @JvmStatic
        var instance: UploadFileTool? = null
            get() {
                if (field == null) {
                    field = UploadFileTool()
                }
                return field
            }
            private set
    }

    /**
     * onProgress gets a whole percent and onFile fires on success. onFail fires on any client or
     * service error.
     */
    interface OnUploadFileCallback {
        fun onFile(fileType: Int, fileName: String?, fileUrl: String?, size: Long?)
        fun onProgress(progress:Int)
        fun onFail()
    }

    fun uploadFile(`object`: String, localFile: String, fileType: Int, callback: OnUploadFileCallback) {

        LogUtils.checkEmpty("uploadFile","object="+`object`)
        LogUtils.checkEmpty("uploadFile","localFile="+localFile)
        // An empty key or a missing local file returns silently, so none of the callback methods
        // is called.
        if ("" == `object`) {
            return
        }
        val localFileFile = File(localFile)
        if (!localFileFile.exists()) {
            return
        }

        OSSLog.logDebug("create PutObjectRequest ")
        val put = PutObjectRequest("okr-files", `object`, localFile)

        // 文件上传前的回调检查，参数"yes"表示需要上传CRC64，"no"表示不需要上传CRC64
        put.setCRC64(OSSRequest.CRC64Config.YES)

        // 类似于Web上传，通过callbackbody来实现对上传文件的自定义操作
        put.callbackParam = object : HashMap<String?, String?>() {
            init {
                put(
                    "callbackUrl",
                    "https://okr.server.example/index.php/oss/get_sts_token"
                )
                put("callbackBody", "filename=\${object}")
            }
        }
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                callback.onProgress(((currentSize * 100 / totalSize).toInt()))
            }
        OSSLog.logDebug(" asyncPutObject ")
        // The returned task is not kept, so this method gives no way to cancel the upload.
        val task = MyApplication.instance.getOss().asyncPutObject(put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(`request`: PutObjectRequest, result: PutObjectResult) {
                    //上传成功
                    val end = System.currentTimeMillis()

                    val uploadFile = request.uploadFilePath
                    // The name is the part after the last slash of the uploaded path. The URL
                    // joins the bucket's host with the object key.
                    val uploadFileName = uploadFile.substring(uploadFile.lastIndexOf("/")+1)

                    val fileUrl = "https://okr-files.oss.example/" + request.objectKey

                    // Size is read from the local file when the upload succeeds, not when it was
                    // requested.
                    callback.onFile(fileType, uploadFileName, fileUrl, localFileFile.length())
                }

                override fun onFailure(
                    `request`: PutObjectRequest,
                    clientExcepion: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // 请求异常
                    clientExcepion?.printStackTrace()
                    // Client and service errors both end here. Only the client exception's stack
                    // trace is printed.
                    callback.onFail()
                }
            })
    }


    fun uploadFile(context: Context, uri: Uri?): FileBean? {

        var uploadPath: String
        var uploadFileName: String
        val uploadFileType: Int
        val uploadFileSize: Long

        val filePathFromUrl = UriPathUtils.getPathFromUri(context, uri)
        LogUtils.checkEmpty("filePathFromUrl=", filePathFromUrl)

        val fileExtensionFromUrl = FileTypeUtil.getFileType(filePathFromUrl)
        LogUtils.checkEmpty("fileExtensionFromUrl", fileExtensionFromUrl)

        val fileName = PathUtils.getFileNameFromPath(filePathFromUrl)

        // PDF is recognised by the ".pdf" suffix or by FileTypeUtil's detected type. Word and
        // Excel below are matched by path suffix only.
        if (filePathFromUrl.endsWith(".pdf") || TextUtils.equals(fileExtensionFromUrl, "pdf")) {
            uploadFileName = UuidUtils.randomUuid() + ".pdf"
            uploadPath = ImageTool.copyFile(context, uri, uploadFileName)
            uploadFileType = 1
        } else if (TextUtils.equals(fileExtensionFromUrl, "jpg")
            || TextUtils.equals(fileExtensionFromUrl, "png")
            || filePathFromUrl.endsWith("jpg")
            || filePathFromUrl.endsWith("png")
        ) {
            // PNG and JPG inputs both pass through ImageFileHelper.convertImageFile and are named
            // with a ".jpg" suffix.
            uploadFileName = UuidUtils.randomUuid() + ".jpg"
            val iv1fileRotation = File(filePathFromUrl)
            val files: File = ImageFileHelper.convertImageFile(iv1fileRotation, uploadFileName)
            uploadPath = files.absolutePath
            uploadFileType = 0
        } else if (filePathFromUrl.endsWith(".docx") || filePathFromUrl.endsWith(".doc")) {
            // The new UUID name keeps the original extension, so ".docx" stays ".docx" and ".doc"
            // stays ".doc".
            uploadFileName = if (filePathFromUrl.endsWith(".docx")) {
                UuidUtils.randomUuid() + ".docx"
            } else {
                UuidUtils.randomUuid() + ".doc"
            }
            uploadPath = ImageTool.copyFile(context, uri, uploadFileName)
            uploadFileType = 2
        } else if (filePathFromUrl.endsWith(".xlsx") || filePathFromUrl.endsWith(".xls")) {
            uploadFileName = if (filePathFromUrl.endsWith(".xlsx")) {
                UuidUtils.randomUuid() + ".xlsx"
            } else {
                UuidUtils.randomUuid() + ".xls"
            }
            uploadPath = ImageTool.copyFile(context, uri, uploadFileName)
            uploadFileType = 3
        } else {
            // Any other type shows a toast and returns null before anything is copied or queued.
            ToastManager.shortShow("请选择图片、pdf、Word或Excel格式的文件")
            return null
        }
        LogUtils.logDebug("---uploadFileName---=$fileName")
        LogUtils.logDebug("---uploadFileName=localName---=$uploadFileName")
        // Only the UUID name and local path are passed on. The FileBean below is built from the
        // local copy after this call returns.
        AddJobManager.instance.uploadImage(uploadFileName, uploadPath)
        val localFileFile = File(uploadPath)
        uploadFileSize = localFileFile.length()
        // FileBean carries the type code, the original file name for display, the UUID name used
        // for upload and the local copy's byte size.
        return FileBean(uploadFileType, fileName, uploadFileName, uploadFileSize)
    }

}
