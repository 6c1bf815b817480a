/*
 * Hosts a rich-text editor for writing a new reflection record for a target, or for editing an
 * existing one. The companion helpers start it with either an existing ReflectTb or a target UUID,
 * plus the isNew flag. initParams loads any passed content, enables or disables the editor and
 * toolbar, and links the title and toolbar buttons to editor commands. Leaving through the back
 * arrow, the finish icon or the system back key runs newOrUpdate, which turns the editor's html
 * into a record and passes it, with the editor's image map, to the presenter to add or update.
 */
package com.rallarex.okrandroid.kr.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import com.rallarex.okrandroid.kr.contract.RichEditView
import app.util.KeyboardUtils
import app.util.LogUtils
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.ReflectTb
import com.rallarex.okrandroid.kr.presenter.RichEditPresenter
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.myview.RichEditor
import com.rallarex.okrandroid.tool.selectpic.SelectSchemeImage
import kotlinx.android.synthetic.main.activity_rich_text.*

class RichEditActivity : RxBaseActivity<RichEditPresenter>(), RichEditView {
    override fun setContentViewId(): Int {
        return R.layout.activity_rich_text
    }

    // Read from the intent in initParams; every exit path uses it to choose between adding and
    // updating.
    private var isNew = false

    companion object {
        private const val KEY_REFLECT_TB = "key_reflect_tb"
        const val KEY_IS_NEW = "key_is_new"
        private const val KEY_EDITABLE = "key_editable"
        private const val KEY_TARGET_UUID = "key_target_uuid"
        /**
         * Passes the record but no target UUID, so a call with isNew true ends in newOrUpdate's
         * add branch, which returns without saving; editable false disables the editor and each
         * toolbar child.
         */
        fun startEditReflectActivity(
            activity: Activity?,
            reflectTb: ReflectTb,
            isNew: Boolean = false,
            editable: Boolean
        ) {
            val intent = Intent(activity, RichEditActivity::class.java)
            intent.putExtra(KEY_REFLECT_TB, reflectTb)
            intent.putExtra(KEY_IS_NEW, isNew)
            intent.putExtra(KEY_EDITABLE, editable)
            activity?.startActivity(intent)
        }

        /**
         * Puts no KEY_EDITABLE extra, so initParams falls back to true and the editor opens
         * editable with no starting content.
         */
        fun startWriteReflectActivity(
            activity: Activity?,
            targetUUID: String,
            isNew: Boolean = false
        ) {
            val intent = Intent(activity, RichEditActivity::class.java)
            intent.putExtra(KEY_TARGET_UUID, targetUUID)
            intent.putExtra(KEY_IS_NEW, isNew)
            activity?.startActivity(intent)
        }
    }

    // Plain text of the html: whitespace, tags and &nbsp; removed
    private fun getHtmlText(html: String?): String {
        return if (TextUtils.isEmpty(html)) "" else {
            val contentHtml = html!!
            LogUtils.checkEmpty("contentHtml", contentHtml)
            // Every whitespace run is removed, including spaces between words, before tags are
            // stripped: "<p>a b</p>" becomes "<p>ab</p>" and then "ab".
            val a = "\\s*|\t|\r|\n".toRegex().replace(contentHtml, "")
            val b = "<[^>]*>".toRegex().replace(a, "")
            // This runs after tag removal, so "<p>Hi&nbsp;you</p>" ends up as "Hiyou".
            if (b.contains("&nbsp;")) {
                "&nbsp;".toRegex().replace(b, "")
            } else b
        }
    }

    override fun initParams() {
        initRichText()
        initPicturesSelector()
        title_layout.setTitle(getString(R.string.reflection))
        // Null when the activity was started by startWriteReflectActivity.
        val bean = intent.getParcelableExtra<ReflectTb>(KEY_REFLECT_TB)
        if (bean != null) rich_editor.html = bean.content_h5
        isNew = intent.getBooleanExtra(KEY_IS_NEW, false)
        // The right-2 finish icon is shown only for new records.
        title_layout.setVisibleRight2Iv(if (isNew) View.VISIBLE else View.GONE)
        val editable = intent.getBooleanExtra(KEY_EDITABLE, true)
        rich_editor.isEnabled = editable
        for (i in 0 until cl_tool_bar.childCount) {
            cl_tool_bar.getChildAt(i).isEnabled = editable
        }
        // Saves before finishing so that edits are kept when the user leaves through the title
        // bar.
        title_layout.goBackCallBack {
            newOrUpdate(isNew)
            finish()
        }
        title_layout.onRight0ClickCallBack { rich_editor.undo() }
        title_layout.onRight1ClickCallBack { rich_editor.redo() }
        title_layout.onRight2ClickCallBack {
            newOrUpdate(isNew)
            finish()
        }
        // Chosen images reach the editor through the listener set in initPicturesSelector.
        iv_picture.setOnClickListener { selectSchemeImage.show(9) }
        iv_bold.setOnClickListener {
            rich_editor.setBold()
            iv_bold.imageTintList = getColorStateList(R.color.color_184195)
        }
        iv_italic.setOnClickListener {
            rich_editor.setItalic()
            iv_italic.imageTintList = getColorStateList(R.color.color_184195)
        }
        iv_underline.setOnClickListener {
            rich_editor.setUnderline()
            iv_underline.imageTintList = getColorStateList(R.color.color_184195)
        }
        iv_strike_through.setOnClickListener {
            rich_editor.setStrikeThrough()
            iv_strike_through.imageTintList = getColorStateList(R.color.color_184195)
        }
        iv_area.setOnClickListener {
            rich_editor.setBlockquote()
            iv_area.imageTintList = getColorStateList(R.color.color_184195)
        }
        iv_sequence.setOnClickListener {
            rich_editor.setBullets()
            iv_sequence.imageTintList = getColorStateList(R.color.color_184195)
        }
        // Replaces the empty listener that initRichText set, because initRichText runs first. It
        // shows the uneditable finish icon while the content is empty and the editable one
        // otherwise.
        rich_editor.setOnDecorationChangeListener { _, _ ->
            var html = rich_editor.html
            // The editor reports an empty document as a lone "<p><br></p>" or "<div><br></div>",
            // so both count as empty.
            if (TextUtils.equals(html, "<p><br></p>") || TextUtils.equals(html, "<div><br></div>")) {
                html = ""
            }
            LogUtils.logDebug("html:" + rich_editor.html)
            if (TextUtils.isEmpty(html)) title_layout.setRight2Src(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.ic_rich_uneditable_finish
                )
            ) else title_layout.setRight2Src(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.ic_rich_editable_finish
                )
            )
        }
    }

    private fun initRichText() {
        rich_editor.setEditorFontSize(15)
        rich_editor.setEditorFontColor(getColor(R.color.text_color))
        rich_editor.setEditorBackgroundColor(Color.WHITE)
        rich_editor.setPadding(32, 20, 32, 20)
        // Focus is taken now, and the keyboard is shown after 150 ms so the view has time to gain
        // focus.
        rich_editor.requestFocus()
        rich_editor.focusEditor()
        // Placeholder only; initParams installs the real listener afterwards.
        rich_editor.setOnDecorationChangeListener { _, _ ->
        }
        rich_editor.postDelayed({
            KeyboardUtils.showSoftKeyboard(this, rich_editor)
        }, 150)
    }

    private fun newOrUpdate(isNew: Boolean) {
        // A null html aborts the save completely, for both new and existing records.
        var htmlText = rich_editor.html ?: return
        htmlText =
            if (TextUtils.equals(htmlText, "<p><br></p>") || TextUtils.equals(
                    htmlText,
                    "<div><br></div>"
                )
            ) {
                ""
            } else {
                htmlText
            }
        var text = getHtmlText(htmlText)
        var htmlNoImg = rich_editor.noImgHtml
        // A null noImgHtml becomes "", so the record never gets null in that field.
        if (TextUtils.isEmpty(htmlNoImg)) htmlNoImg = ""
        htmlNoImg =
            if (TextUtils.equals(htmlNoImg, "<p><br></p>") || TextUtils.equals(
                    htmlNoImg,
                    "<div><br></div>"
                )
            ) {
                ""
            } else {
                htmlNoImg
            }

        if (isNew) {
            val targetUuid = intent.getStringExtra(KEY_TARGET_UUID) ?: return
            // New content that is empty is not stored, for example when the screen is opened and
            // left without typing.
            if (TextUtils.isEmpty(htmlText)) return
            val bean = ReflectTb(
                target_uuid = targetUuid,
                content = text,
                content_h5 = htmlText,
                content_h5_noimg = htmlNoImg
            )
            mPresenter.addReflectRecord(bean, rich_editor.imgMap)
        } else {
            // The edit path saves even when the content was cleared, writing empty strings into
            // the record's content fields.
            val bean = intent.getParcelableExtra<ReflectTb>(KEY_REFLECT_TB) ?: return
            bean.apply {
                content = text
                content_h5 = htmlText
                content_h5_noimg = htmlNoImg
            }
            mPresenter.updateReflectRecord(bean, rich_editor.imgMap)
        }
    }

    // Set in initPicturesSelector, which initParams calls before the picture button's listener is
    // attached.
    private lateinit var selectSchemeImage: SelectSchemeImage

    private fun initPicturesSelector() {
        selectSchemeImage = SelectSchemeImage(this)
        selectSchemeImage.setListener(object : SelectSchemeImage.Listener {
            override fun onFile(imageUrl: String?, picSize: String) {
                rich_editor.post { rich_editor.insertImage("thinking://$imageUrl", picSize) }
            }
        })
    }

    // super.onBackPressed finishes the activity first, but the save below still runs in the same
    // call.
    override fun onBackPressed() {
        super.onBackPressed()
        newOrUpdate(isNew)
    }
}
