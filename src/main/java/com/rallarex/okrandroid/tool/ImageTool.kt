/*
 * Copies content picked by Uri into the app's upload directory, and builds URLs for uploaded files
 * and icons. copyFile with a name creates the directory, then hands the target File to the Uri
 * overload. That overload opens the streams and passes them to copyStream. Errors there are only
 * printed, so the returned path may point at a missing or partial file. getUploadFileUrl prefers a
 * local copy and otherwise falls back to a network URL built from a string resource.
 * getNoteIconUrl picks an asset icon or a default one.
 */
package com.rallarex.okrandroid.tool

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.text.TextUtils
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrmanagement.R
import storage.Paths
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object ImageTool {

    /**
     * File type codes for getUploadFileUrl. Only FILE_TYPE_IMG selects the image directory; every
     * other value uses the upload directory.
     */
    const val FILE_TYPE_IMG = 0
    const val FILE_TYPE_PDF = 1
    const val FILE_TYPE_WORD = 2
    const val FILE_TYPE_EXCEL = 3


    /**
     * 通过 Uri 复制文件到沙盒
     *
     * @param context  上下文
     * @param srcUri   文件的 Uri
     * @param fileName 文件名
     * @return 返回表示沙盒文件存放位置
     */
    fun copyFile(context: Context?, srcUri: Uri?, fileName: String): String {
        val dstDir = Paths.UPLOAD_DIR
        val dirFile = File(dstDir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        // An empty name copies nothing and returns an empty string. Otherwise context must be
        // non-null, or the !! below throws.
        if (!TextUtils.isEmpty(fileName)) {
            val dstPath = dstDir + File.separator + fileName

            val dstFile = File(dstPath)
            copyFile(context!!, srcUri, dstFile)
            return dstPath
        }
        return ""
    }

    /**
     * 通过 Uri 拷贝文件到指定地方
     * @param srcUri  文件的 Uri
     * @param dstFile 拷贝路径
     */
    fun copyFile(
        context: Context,
        srcUri: Uri?,
        dstFile: File?,
    ) {
        try {
            val contentResolver: ContentResolver = context.contentResolver
            // A null stream from the resolver returns quietly. A null Uri throws at !! and is
            // caught below, as is any failure to open the output.
            val inputStream: InputStream = contentResolver.openInputStream(srcUri!!) ?: return
            // If the output file cannot be opened, the already-open input is closed before the
            // exception is rethrown to the outer catch.
            val outputStream: OutputStream = try {
                FileOutputStream(dstFile)
            } catch (e: Exception) {
                inputStream.close()
                throw e
            }
            // copyStream already closes both streams through its buffered wrappers, so the two
            // closes below repeat that.
            copyStream(inputStream, outputStream)
            inputStream.close()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @Throws(Exception::class, IOException::class)
    fun copyStream(input: InputStream?, output: OutputStream?) {
        val BUFFER_SIZE = 2048
        val buffer = ByteArray(BUFFER_SIZE)
        val inputStream = BufferedInputStream(input, BUFFER_SIZE)
        val outputStream = BufferedOutputStream(output, BUFFER_SIZE)
        try {
            var len: Int
            // Reads up to 2048 bytes per pass and writes exactly the count read, stopping when
            // read returns -1 at end of stream.
            while (inputStream.read(buffer, 0, BUFFER_SIZE).also { len = it } != -1
            ) {
                outputStream.write(buffer, 0, len)
            }
            // Flushing before close makes buffered bytes reach the underlying stream. Close errors
            // are printed, while read or write errors still reach the caller.
            outputStream.flush()
        } finally {
            try {
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    fun getNoteIconUrl(imageName: String): String {
        val assets: AssetManager = MyApplication.context.assets
        // 资源中不存在对应图标时使用默认图标
        val inputStream: InputStream? = try {
            // Opening the asset only tests that it exists; the stream is closed at once, and only
            // its non-null result is kept.
            assets.open("nodeEmoji/$imageName.png").also { it.close() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        return "file:///android_asset/nodeEmoji/" + (if (inputStream != null) imageName else "defaultNode") + ".png"
    }

    /**
     * Same lookup as above, but through the given context's assets instead of the application
     * context.
     */
    fun getNoteIconUrl(context: Context, imageName: String): String {
        val assets: AssetManager = context.assets
        // 资源中不存在对应图标时使用默认图标
        val inputStream: InputStream? = try {
            assets.open("nodeEmoji/$imageName.png").also { it.close() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        return "file:///android_asset/nodeEmoji/" + (if (inputStream != null) imageName else "defaultNode") + ".png"
    }

    /**
     * 获取上传文件url
     */
    fun getUploadFileUrl(fileType: Int, imageName: String): String {
        if (TextUtils.isEmpty(imageName)) {
            return ""
        }
        var imageUrl: String = imageName
        if (!imageUrl.contains("https://")) {
            val url = when (fileType) {
                FILE_TYPE_IMG -> {
                    "${Paths.IMAGE_DIR}/$imageName"
                }
                else -> {
                    "${Paths.UPLOAD_DIR}/$imageName"
                }
            }
            
            // The local path is used only when it exists and is a regular file; otherwise the name
            // is turned into a network URL.
            if (File(url).exists() && File(url).isFile) {
                imageUrl = url
            } else {
                imageUrl = getImageUrlByNet(imageName)
            }
        }
        return imageUrl
    }

    fun getImageUrlByNet(imageName: String?): String {
        // The name fills the format argument of the url_prefix_ string resource.
        return MyApplication.context.getString(R.string.url_prefix_, imageName)
    }
}
