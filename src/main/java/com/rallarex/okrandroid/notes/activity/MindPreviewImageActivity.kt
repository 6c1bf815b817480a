/*
 * Shows one image full-screen, from either a remote upload path or base64 data stored in AppPrefs;
 * the intent's base64 flag picks which. initParams sets the click handlers and reads the extras.
 * It then loads the image twice with Glide: once into a plain ImageView, and once as a Bitmap that
 * goes to the subsampling view for long images or to the PhotoView otherwise. Delete returns the
 * path through CODE_RESULT to the caller started with CODE_REQUEST. Share and save decode the text
 * after the first comma of showImagePath as base64.
 */
package com.rallarex.okrandroid.notes.activity

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.myview.DrawableCenterTextView
import com.rallarex.okrandroid.tool.ImageTool
import com.luck.picture.lib.photoview.PhotoView
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.MediaUtils
import app.util.AppPrefs
import app.util.ImageSaver
import java.util.Calendar

/**
 * 思维笔记云图片
 */
class MindPreviewImageActivity : BaseActivity() {
    /**
     * Holds the upload path from the intent or, in base64 mode, the data string from AppPrefs.
     * Delete returns it to the caller, and share and save decode it.
     */
    var showImagePath: String? = null
    /**
     * Decides which controls are visible. When true, it also stops a tap on any of the three image
     * views from closing the screen.
     */
    var isBase64 = false
    override fun setContentViewId(): Int {
        return com.rallarex.okrmanagement.R.layout.activity_mind_preview_image
    }

    override fun initParams() {

        findViewById<ImageView>(R.id.mind_preview_delete).setOnClickListener {
            val deleteDialog = DeleteDialog(this, "图片", "")
            // The callback closes the dialog, puts the path into the result with CODE_RESULT and
            // finishes. Acting on the deletion is left to the activity that started this one.
            deleteDialog.deleteCallBack = {
                deleteDialog.dismiss()
                val intent = Intent()
                intent.putExtra(KEY_IMAGE_PATH, showImagePath)
                setResult(CODE_RESULT, intent)
                finish()
                overridePendingTransition(0, com.rallarex.okrmanagement.R.anim.alpha_out)
            }
            deleteDialog.show()
        }

        findViewById<ImageView>(R.id.mind_preview_img).setOnClickListener {
            // In base64 mode a tap on the image is ignored, so the back button is the way to
            // leave.
            if (isBase64) {
                return@setOnClickListener
            }
            finish()
            overridePendingTransition(0, com.rallarex.okrmanagement.R.anim.alpha_out)
        }
        findViewById<SubsamplingScaleImageView>(R.id.mind_preview_longImg).setOnClickListener {
            if (isBase64) {
                return@setOnClickListener
            }
            finish()
            overridePendingTransition(0, com.rallarex.okrmanagement.R.anim.alpha_out)
        }
        findViewById<PhotoView>(R.id.mind_preview_image).setOnClickListener {
            if (isBase64) {
                return@setOnClickListener
            }
            finish()
            overridePendingTransition(0, com.rallarex.okrmanagement.R.anim.alpha_out)
        }
        // The extras are read after the listeners are set. This order is harmless because the
        // listeners read isBase64 and showImagePath only when clicked.
        isBase64 = intent.getBooleanExtra(KEY_IMAGE_IS_BASE64, false)
        showImagePath = intent.getStringExtra(KEY_IMAGE_PATH)
        if (isBase64) {
            // The path from the intent is discarded here; startByBase64 passes "" for it.
            showImagePath = AppPrefs.getShowMindMapImageData()
        }
        // The two visibilities are opposite: base64 mode shows the group and hides delete, and
        // path mode does the reverse.
        findViewById<Group>(R.id.ming_map_group).visibility = if (isBase64) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.mind_preview_delete).visibility = if (isBase64) View.GONE else View.VISIBLE
        val imagePath = showImagePath
        if (imagePath != null) {
            // The base64 string is given to Glide as it is. A plain path is first turned into a
            // URL by ImageTool.getUploadFileUrl with 0 as its first argument.
            val url = if (isBase64) imagePath else ImageTool.getUploadFileUrl(0, imagePath)
            Glide.with(this)
                    .load(url)
                    .into(findViewById<ImageView>(R.id.mind_preview_img))
            //显示上下截图
            val screenWidth: Int = DensityUtil.getRealScreenWidth(this)
            val screenHeight: Int = DensityUtil.getScreenHeight(this)
            Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap?>?) {
                    // MediaUtils.isLongImage checks the bitmap's width and height. Its answer
                    // picks the subsampling view or the PhotoView.
                    if (MediaUtils.isLongImage(bitmap.width, bitmap.height)) {
                        findViewById<SubsamplingScaleImageView>(R.id.mind_preview_longImg).visibility = View.VISIBLE
                        // Takes the larger of the width and height fill ratios. For a 1080x1920
                        // screen and a 540x4000 bitmap this is max(2.0, 0.48) = 2.0, so the width
                        // fills the screen and viewing starts at the top-left (0,0).
                        val scale: Float = Math.max(screenWidth / bitmap.width.toFloat(), screenHeight / bitmap.height.toFloat())
                        findViewById<SubsamplingScaleImageView>(R.id.mind_preview_longImg).setImage(ImageSource.cachedBitmap(bitmap), ImageViewState(scale, PointF(0f, 0f), 0))
                    } else {
                        // The long-image view is hidden so that the zoomable PhotoView showing the
                        // bitmap is the one seen.
                        findViewById<SubsamplingScaleImageView>(R.id.mind_preview_longImg).visibility = View.GONE
                        findViewById<PhotoView>(R.id.mind_preview_image).setImageBitmap(bitmap)
                    }
                }

                // Nothing happens when the load is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // On failure only the first ImageView load remains.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                }
            })
        }

        findViewById<ImageView>(R.id.mind_preview_back).setOnClickListener {
            finish()
            overridePendingTransition(0, com.rallarex.okrmanagement.R.anim.alpha_out)
        }
        //分享图片
        findViewById<DrawableCenterTextView>(R.id.mind_preview_share).setOnClickListener {
            // split(",")[1] takes the text between the first and second commas as the payload, so
            // a "prefix,payload" string gives the payload.
            val bitmap: Bitmap? = if (showImagePath != null) sendImage((showImagePath!!).split(",")[1]) else null
            if (bitmap != null) {
                shareImage(bitmap)
            }
        }
        //保存图片
        findViewById<DrawableCenterTextView>(R.id.mind_preview_down).setOnClickListener {
            val bitmap: Bitmap? = if (showImagePath != null) sendImage((showImagePath!!).split(",")[1]) else null
            // The bitmap may be null here, and it is passed on to ImageSaver.saveImageChecked
            // unchanged.
            ImageSaver.saveImageChecked(this, bitmap)
        }
    }

    private fun shareImage(bitmap: Bitmap) {
        val share_intent = Intent()
        share_intent.setAction(Intent.ACTION_SEND)
        // insertImage writes the bitmap into the shared image store, titled "IMG" plus the current
        // time, and returns a content URI string that becomes EXTRA_STREAM.
        val contentUri: Uri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, "IMG" + Calendar.getInstance().time, null))
        share_intent.setType("image/*") //设置类型
        share_intent.putExtra(Intent.EXTRA_STREAM, contentUri)
        startActivity(Intent.createChooser(share_intent, "title")) //选择应用软件
    }

    /**
     * Decodes the string with Base64.DEFAULT flags, then decodes the bytes into a bitmap with
     * BitmapFactory.
     */
    fun sendImage(imgAddress: String): Bitmap {
        val bytes = Base64.decode(imgAddress, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }


    companion object {
        const val KEY_IMAGE_PATH = "key_image_path"
        const val KEY_IMAGE_IS_BASE64 = "key_image_is_base64"
        const val CODE_REQUEST = 8421
        const val CODE_RESULT = 1248
        /**
         * Opens in path mode.
         */
        fun start(activity: Activity?, imagePath: String) {
            start(activity, imagePath, false)
        }

        /**
         * Opens in base64 mode with an empty path, because the data is read from AppPrefs.
         */
        fun startByBase64(activity: Activity) {
            start(activity, "", true)
        }

        fun start(activity: Activity?, imagePath: String, isBase64: Boolean) {
            if (activity != null) {
                val intent = Intent(activity, MindPreviewImageActivity::class.java)
                intent.putExtra(KEY_IMAGE_PATH, imagePath)
                intent.putExtra(KEY_IMAGE_IS_BASE64, isBase64)
                // Starts the activity for a result with CODE_REQUEST and a scene transition
                // bundle. A null activity does nothing.
                activity.startActivityForResult(intent, CODE_REQUEST, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
            }
        }
    }

}
