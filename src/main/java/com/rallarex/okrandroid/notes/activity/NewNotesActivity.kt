/*
 * Hosts a web-based notes editor that switches between an outline list and a mind map, wiring the
 * title bar, bottom editing bar and export buttons to calls on notes_editor and reacting to the
 * editor's callbacks through NotesEditorListener. Startup runs initParams, which loads a bundled
 * HTML page and shows a loading indicator. When the editor reports it has loaded, the presenter
 * fetches the note by UUID, and the result is pushed back into the editor with a lock flag. Focus,
 * formatting and level callbacks from the editor toggle the bar's controls, and upload callbacks
 * hand their data to AddJobManager. List-mode export drives the WebView's print adapter into a PDF
 * file through runtime-proxied print callbacks.
 */
package com.rallarex.okrandroid.notes.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.job.AddJobManager
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.main.activity.PdfShowActivity
import com.rallarex.okrandroid.myview.dialog.PermissionsDialog
import com.rallarex.okrandroid.notes.bean.EditorFocusBean
import com.rallarex.okrandroid.notes.bean.MindImageBean
import com.rallarex.okrandroid.notes.contract.NewNotesContract.IView
import com.rallarex.okrandroid.notes.presenter.NewNotesPresenter
import com.rallarex.okrandroid.tool.selectpic.GlideImageEngine
import com.rallarex.okrandroid.tool.selectpic.ImageFileHelper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import com.hjq.permissions.XXPermissions

import editor.NotesEditorListener

import storage.Paths

import com.android.dx.stock.ProxyBuilder

import app.util.AppPrefs
import app.util.LogUtils
import app.util.SoftKeyBoardWatcher
import app.util.UuidUtils

import kotlinx.android.synthetic.main.activity_new_notes.*

import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * Every button handler reads isMindMap when clicked, so the same buttons act differently in each
 * mode.
 */
class NewNotesActivity : RxBaseActivity<NewNotesPresenter>(), IView, NotesEditorListener {

    /**
     * Starts as the intent title and is replaced whenever the editor reports an upload, so PDF
     * names follow the latest title; a null title becomes empty.
     */
    private var mindNotesTitle: String = ""
    private var mindNotesUUID: String = ""
    /**
     * A value of 1 unlocks the editor and makes back press save before closing; any other value
     * locks the note and closes at once.
     */
    private var userType: Int = 1
    /**
     * False means outline list mode; it flips only together with a setMindMode call and an icon
     * swap.
     */
    private var isMindMap: Boolean = false
    /**
     * Applied when a selected color swatch is tapped again to clear it.
     */
    private val defaultTextColor = "#16181A"
    /**
     * Index i belongs to swatch editor_font_color(i+1), and the same strings are matched against
     * the editor's reported active formats.
     */
    private val textColorList = listOf("#747D90", "#D26E81", "#CAA110", "#7BAF43", "#15B4CB", "#A26AA8",)

    override fun setContentViewId(): Int {
        return R.layout.activity_new_notes
    }

    override fun initParams() {
        // Missing extras fall back to an empty UUID and title and user type 1.
        mindNotesUUID = intent.getStringExtra(KEY_MIND_NOTES_UUID) ?: ""
        mindNotesTitle = intent.getStringExtra(KEY_MIND_NOTES_TITLE) ?: ""
        userType = intent.getIntExtra(KEY_MIND_NOTES_USER_TYPE, 1)
        top_title.goBackCallBack {
            onBackPressed()
        }
        // With the keyboard open, the mode switch is only deferred: the keyboard is hidden and
        // isChangeMindMap tells keyBoardHide to toggle later.
        top_title.onRight1ClickCallBack {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (isKeyboardShown) {
                imm.hideSoftInputFromWindow(notes_editor.getWindowToken(), 0)
                isChangeMindMap = true
            } else {
                // setMindMode gets the target mode, computed before the flip: leaving mind map
                // passes 0, leaving list passes 1.
                notes_editor.setMindMode(if (isMindMap) 0 else 1)
                isMindMap = !isMindMap
                top_title.setRight1Src(if (isMindMap) R.drawable.ic_notes_mind_list else R.drawable.ic_notes_mind_map)
                if (isMindMap) {
                    showLoadingProgress()
                }
            }
        }
        // Mind map export asks the editor for an image that comes back through showMindMapImage;
        // list mode writes a PDF and needs storage permission first.
        top_title.onRight2ClickCallBack {
            if (isMindMap) {
                showLoadingProgress()
                notes_editor.exportToImage()
            } else {
                if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    exportPdf()
                } else {
                    val permissionsDialog = PermissionsDialog(this)
                    permissionsDialog.hintText = "需要读写手机存储权限才能导出笔记。"
                    // exportPdf runs from the request callback, whose two arguments are ignored.
                    permissionsDialog.continueCallBack = {
                        val request =
                            XXPermissions.with(
                                permissionsDialog.getContext()
                            )
                                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        request.request { _, _ ->
                            exportPdf()
                        }
                    }
                    permissionsDialog.show()
                }
            }
        }
        // The page loads asynchronously; onEditorLoadSuccess fires once it is ready, and the
        // loading shown at the end of initParams covers that wait.
        notes_editor.loadUrl("file:///android_asset/notes/index.html")
        notes_editor.setOnNotesEditorListener(this)
        // The font button swaps the menu group for the font group, and the close button below
        // reverses it.
        notes_editor_font.setOnClickListener {
            notes_editor_font_close.visibility = View.VISIBLE
            group_editor_font.visibility = View.VISIBLE
            group_editor_menu.visibility = View.GONE
        }
        notes_editor_font_close.setOnClickListener {
            notes_editor_font_close.visibility = View.GONE
            group_editor_font.visibility = View.GONE
            group_editor_menu.visibility = View.VISIBLE
        }
        editor_content.setOnClickListener {
            notes_editor.editNote()
        }
        editor_pic.setOnClickListener {
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(9)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // Only the first selection is used. The file is copied under a fresh
                    // "<uuid>.jpg" name and queued for upload; the editor gets JSON with that
                    // name, not the local path, plus the original width, height and byte size as
                    // strings.
                    override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                        val width = result[0].width
                        val height = result[0].height
                        val dataSize = result[0].size
                        val picPath = result[0].realPath
                        val realPicPath = result[0].realPath
                        val picPathArray = realPicPath.split(".")
                        val uuid = UuidUtils.randomUuid()
                        val newImageName = "$uuid.jpg"
                        val imageFile = ImageFileHelper.convertImageFile(File(picPath), newImageName)
                        val picNewPath = imageFile.absolutePath
                        AddJobManager.getInstance().uploadImage(newImageName, picNewPath)
                        val bean: MindImageBean = MindImageBean(newImageName, width.toString(), height.toString(), dataSize.toString())
                        val json = Gson().toJson(bean)
                        notes_editor.insertImage(json)
                    }

                    override fun onCancel() {
                    }
                })
        }
        editor_delete.setOnClickListener {
            // Confirmation comes first; the node is deleted and the dialog dismissed only from its
            // delete callback.
            val deleteDialog = DeleteDialog(this, "主题", "子主题将一并删除，请谨慎操作")
            deleteDialog.deleteCallBack = {
                notes_editor.deleteNode()
                deleteDialog.dismiss()
            }
            deleteDialog.show()
        }
        editor_copy.setOnClickListener {
            notes_editor.copyNode()
        }
        // In mind map this adds a sibling, in list mode it moves the node up; onEditorFocusChange
        // swaps the icon to match.
        editor_level_up.setOnClickListener {
            if (isMindMap) {
                notes_editor.addBrotherNode()
            } else {
                notes_editor.forwardNode()
            }
        }
        // In mind map this adds a child, in list mode it moves the node down.
        editor_level_next.setOnClickListener {
            if (isMindMap) {
                notes_editor.addChildNode()
            } else {
                notes_editor.backNode()
            }
        }
        editor_font_bold.setOnClickListener {
            notes_editor.setBold()
        }
        editor_font_italic.setOnClickListener {
            notes_editor.setItalic()
        }
        editor_font_underline.setOnClickListener {
            notes_editor.setUnderline()
        }
        editor_font_h1.setOnClickListener {
            notes_editor.setHeading()
            // The local toggle after setHeading is later overwritten by the heading flag in
            // onEditorFocusChange.
            editor_font_h1.isSelected = !editor_font_h1.isSelected
        }
        // Each swatch passes its own color; setColorSelectStatus keeps at most one swatch
        // selected.
        editor_font_color1.setOnClickListener {
            setColorSelectStatus(editor_font_color1, textColorList[0])
        }
        editor_font_color2.setOnClickListener {
            setColorSelectStatus(editor_font_color2, textColorList[1])
        }
        editor_font_color3.setOnClickListener {
            setColorSelectStatus(editor_font_color3, textColorList[2])
        }
        editor_font_color4.setOnClickListener {
            setColorSelectStatus(editor_font_color4, textColorList[3])
        }
        editor_font_color5.setOnClickListener {
            setColorSelectStatus(editor_font_color5, textColorList[4])
        }
        editor_font_color6.setOnClickListener {
            setColorSelectStatus(editor_font_color6, textColorList[5])
        }
        SoftKeyBoardWatcher.attach(this, object : SoftKeyBoardWatcher.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {
                isKeyboardShown = true
            }

            override fun keyBoardHide(height: Int) {
                // The bottom bar is hidden on every keyboard close.
                btm_.visibility = View.GONE
                isKeyboardShown = false
                LogUtils.logDebug("keyBoardHide---====")
                // Completes a toggle deferred by the mode button; the flag is cleared first so it
                // runs once per deferral.
                if (isChangeMindMap) {
                    isChangeMindMap = false
                    notes_editor.setMindMode(if (isMindMap) 0 else 1)
                    isMindMap = !isMindMap
                    top_title.setRight1Src(if (isMindMap) R.drawable.ic_notes_mind_list else R.drawable.ic_notes_mind_map)
                }
            }
        })
        showLoadingProgress()
    }

    /**
     * The fetch must wait for the page because its result is pushed in through setMindData.
     */
    override fun onEditorLoadSuccess() {
        mPresenter?.getMindNotesDetailByUuid(mindNotesUUID)
    }

    override fun getMindNotesDetailByUuidSuccess(dataJson: JsonObject) {
        // isLock is the inverse of editability: userType 1 gives 0, userType 2 gives 1.
        dataJson.addProperty("isLock", if (userType == 1) 0 else 1)
        notes_editor.setMindData(dataJson.toString())
    }

    override fun onEditorFocusChange(status: String) {
        // Type 0 hides the bar; 1 shows it with all node actions and formatting; 2 shows it but
        // disables content, picture, delete and copy and hides heading and colors. Any other type
        // leaves the bar as it was.
        val editorFocusBean = Gson().fromJson<EditorFocusBean>(status, EditorFocusBean::class.java)
        if (editorFocusBean.type == 0) {
            btm_.visibility = View.GONE
        } else if (editorFocusBean.type == 1) {
            btm_.visibility = View.VISIBLE
            editor_content.isEnabled = true
            editor_pic.isEnabled = true
            editor_delete.isEnabled = true
            editor_copy.isEnabled = true
            editor_font_h1.isSelected = editorFocusBean.heading == 1
            editor_font_h1.visibility = View.VISIBLE
            editor_font_color1.visibility = View.VISIBLE
            editor_font_color2.visibility = View.VISIBLE
            editor_font_color3.visibility = View.VISIBLE
            editor_font_color4.visibility = View.VISIBLE
            editor_font_color5.visibility = View.VISIBLE
            editor_font_color6.visibility = View.VISIBLE
        } else if (editorFocusBean.type == 2) {
            btm_.visibility = View.VISIBLE
            editor_content.isEnabled = false
            editor_pic.isEnabled = false
            editor_delete.isEnabled = false
            editor_copy.isEnabled = false
            editor_font_h1.visibility = View.GONE
            editor_font_color1.visibility = View.GONE
            editor_font_color2.visibility = View.GONE
            editor_font_color3.visibility = View.GONE
            editor_font_color4.visibility = View.GONE
            editor_font_color5.visibility = View.GONE
            editor_font_color6.visibility = View.GONE
        }
        // This block runs for every type, so in mind map the heading button is hidden even after
        // type 1 showed it.
        if (isMindMap) {
            editor_font_h1.visibility = View.GONE
            editor_level_up.setImageResource(R.drawable.ic_editor_add_level)
            editor_level_next.setImageResource(R.drawable.ic_editor_add_child_level)
        } else {
            editor_level_up.setImageResource(R.drawable.selector_editor_up)
            editor_level_next.setImageResource(R.drawable.selector_editor_next)
        }
    }

    override fun onEditorSettingCheckStatus(types: List<String>?) {
        // Each button is selected when its name or color string is in the list; a null list leaves
        // all states unchanged.
        types?.let {
            editor_font_bold.isSelected = types.contains("bold")
            editor_font_italic.isSelected = types.contains("italic")
            editor_font_underline.isSelected = types.contains("underline")
            editor_font_color1.isSelected = types.contains(textColorList[0])
            editor_font_color2.isSelected = types.contains(textColorList[1])
            editor_font_color3.isSelected = types.contains(textColorList[2])
            editor_font_color4.isSelected = types.contains(textColorList[3])
            editor_font_color5.isSelected = types.contains(textColorList[4])
            editor_font_color6.isSelected = types.contains(textColorList[5])
        }
    }

    override fun onNotesLevelCanChange(isCanUp: Boolean, isCanNext: Boolean) {
        // In mind map both buttons add nodes, so they stay enabled; in list mode the editor's
        // flags decide.
        if (isMindMap) {
            editor_level_up.isEnabled = true
            editor_level_next.isEnabled = true
        } else {
            editor_level_up.isEnabled = isCanUp
            editor_level_next.isEnabled = isCanNext
        }
    }

    override fun onShowMindImage(imgPath: String) {
        MindPreviewImageActivity.start(this, imgPath)
    }

    override fun onUploadMind(
        params: String?,
        mindTitle: String?,
    ) {
        // The title updates even when params is null; a null params only skips the upload.
        mindNotesTitle = mindTitle ?: ""
        params?.let {
            AddJobManager.getInstance().uploadMind(params)
        }
    }

    override fun onUploadMindChild(params: String?) {
        params?.let {
            AddJobManager.getInstance().uploadMindChild(params)
        }
    }

    /**
     * The image data travels through AppPrefs rather than the intent; this also ends the loading
     * started by the mind map export button.
     */
    override fun showMindMapImage(imgPath: String) {
        AppPrefs.saveShowMindMapImageData(imgPath)
        MindPreviewImageActivity.startByBase64(this)
        hideLoadingProgress()
    }

    override fun hiddenLoading() {
        hideLoadingProgress()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The preview returns the path of an image the user chose to delete, and the editor
        // removes it; other requests and results are ignored.
        if (requestCode == MindPreviewImageActivity.CODE_REQUEST && resultCode == MindPreviewImageActivity.CODE_RESULT) {
            data?.let {
                val imagePath = data.getStringExtra("key_image_path")
                notes_editor.deleteImage(imagePath)
            }
        }
    }

    override fun onBackPressed() {
        // Read-only notes close at once. Editable ones set isFinishPage and ask the editor to
        // save; finish waits for onFinishPage.
        if (userType != 1) {
            finish()
            return
        }
        isFinishPage = true
        notes_editor.saveMindData()
    }

    override fun onFinishPage() {
        // A call while isFinishPage is false, meaning one not preceded by back press, leaves the
        // page open.
        if (isFinishPage) {
            finish()
        }
    }

    /**
     * Acts like a toggling radio group: tapping selected swatch 2 clears all and applies
     * defaultTextColor; tapping swatch 3 then selects only it and applies textColorList[2].
     */
    private fun setColorSelectStatus(clickImg: ImageView, color: String) {
        val isSelected = !clickImg.isSelected
        editor_font_color1.isSelected = false
        editor_font_color2.isSelected = false
        editor_font_color3.isSelected = false
        editor_font_color4.isSelected = false
        editor_font_color5.isSelected = false
        editor_font_color6.isSelected = false
        clickImg.isSelected = isSelected
        if (isSelected) {
            notes_editor.setTextColor(color)
        } else {
            notes_editor.setTextColor(defaultTextColor)
        }
    }

    /**
     * Set by the keyboard watcher and read by the mode button.
     */
    private var isKeyboardShown: Boolean = false
    /**
     * Set when a mode switch waits for the keyboard to close.
     */
    private var isChangeMindMap: Boolean = false
    var isFinishPage: Boolean = false

    /**
     * Kept from exportPdf for onLayoutSuccess, because writing starts from the layout callback.
     */
    private var printAdapter: PrintDocumentAdapter? = null

    /**
     * Computed in exportPdf and passed to onWrite.
     */
    private var ranges: Array<PageRange>? = null

    /**
     * Opened in exportPdf; closed by the layout failure path or by the write callback on any
     * outcome.
     */
    var descriptor: ParcelFileDescriptor? = null

    /**
     * Both are set in exportPdf and handed to PdfShowActivity after a successful write.
     */
    var pdfFilePath: String = ""
    var pdfFileName: String = ""

    fun exportPdf() {
        showLoadingProgress()
        // A title "Plan" gives "Plan_<uuid>.pdf"; an empty title gives "_<uuid>.pdf".
        pdfFileName = mindNotesTitle + "_" + UuidUtils.randomUuid() + ".pdf"
        val pdfDir = Paths.PDF_DIR
        val file = File(pdfDir)
        if (!file.exists()) {
            // The mkdirs result is only logged.
            LogUtils.logDebug(file.mkdirs().toString())
        }
        pdfFilePath = "$pdfDir/$pdfFileName"
        LogUtils.logDebug("pdfFilePath-------=$pdfFilePath")
        val fileHandle = File(pdfFilePath)
        // Any old file is removed and an empty one created before the descriptor opens it
        // read-write.
        if (fileHandle.exists()) {
            fileHandle.delete()
        }
        fileHandle.createNewFile()
        descriptor = ParcelFileDescriptor.open(fileHandle, ParcelFileDescriptor.MODE_READ_WRITE)
        val attributes = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(PrintAttributes.Resolution("id", android.content.Context.PRINT_SERVICE, 72, 72))
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .build()
        // 从zero开始为第多少页 也就是page全部
        val pageCount = notes_editor.getContentHeight() * 500 / PrintAttributes.MediaSize.ISO_A4.heightMils
        // Integer math: with content height 3000 and A4 height 11690 mils, 3000*500/11690 gives
        // 128, so the range is PageRange(0, 128).
        ranges = arrayOf(PageRange(0, pageCount))
        // The adapter comes from the WebView, and onStart is called before onLayout, the order the
        // print adapter contract follows.
        printAdapter = notes_editor.createPrintDocumentAdapter()
        printAdapter?.onStart()
        // The same attributes serve as both old and new attributes.
        printAdapter?.onLayout(attributes, attributes, CancellationSignal(), getLayoutResultCallback(
            object : InvocationHandler {
                @Throws(Throwable::class)
                override fun invoke(proxy: Any?, method: Method, args: Array<Any>?): Any? {
                    // onLayoutFinished continues to writing; any other callback method is treated
                    // as failure: toast, close the file, hide loading. The callbacks are void, so
                    // null is returned.
                    if (method.name == "onLayoutFinished") {
                        onLayoutSuccess()
                    } else {
                        Toast.makeText(this@NewNotesActivity, "导出失败,请重试", android.widget.Toast.LENGTH_SHORT).show()
                        descriptor?.close()
                        hideLoadingProgress()
                    }
                    return null
                }
            }), Bundle()
        );
    }

    // The print callbacks have no public constructor, so a runtime proxy forwards their calls to the handler
    @Throws(IOException::class)
    fun getLayoutResultCallback(invocationHandler: InvocationHandler?): PrintDocumentAdapter.LayoutResultCallback? {
        // The generated proxy class is cached in the app cache directory.
        val o = ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback::class.java).handler(invocationHandler).dexCache(context.cacheDir).build()
        return o as PrintDocumentAdapter.LayoutResultCallback?
    }

    @Throws(IOException::class)
    fun getWriteResultCallback(invocationHandler: InvocationHandler?): PrintDocumentAdapter.WriteResultCallback {
        val o = ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback::class.java).handler(invocationHandler).dexCache(context.cacheDir).build()
        return o as PrintDocumentAdapter.WriteResultCallback
    }

    @Throws(IOException::class)
    private fun onLayoutSuccess() {
        // Uses the adapter, ranges and descriptor prepared in exportPdf, so it must only run after
        // that layout call.
        printAdapter!!.onWrite(ranges, descriptor, CancellationSignal(), getWriteResultCallback(
            object : InvocationHandler {
                @Throws(Throwable::class)
                override fun invoke(proxy: Any?, method: Method, args: Array<Any>?): Any? {
                    // Closed first on every outcome, so the file handle is released before the
                    // viewer opens it.
                    descriptor?.close()
                    if (method.name == "onWriteFinished") {
                        Toast.makeText(this@NewNotesActivity, "导出成功", android.widget.Toast.LENGTH_SHORT).show()
                        // Opens the written PDF by the path and name stored in exportPdf.
                        PdfShowActivity.start(this@NewNotesActivity, pdfFilePath, pdfFileName)
                        hideLoadingProgress()
                    } else {
                        Toast.makeText(this@NewNotesActivity, "导出失败", android.widget.Toast.LENGTH_SHORT).show()
                        hideLoadingProgress()
                    }
                    return null
                }
            })
        )
    }

    companion object {

        /**
         * These keys are shared between start and initParams.
         */
        private const val KEY_MIND_NOTES_UUID = "key_Mind_notes_uuid"
        private const val KEY_MIND_NOTES_TITLE = "key_Mind_notes_title"
        private const val KEY_MIND_NOTES_USER_TYPE = "key_mind_notes_user_type"

        /**
         * A null activity starts nothing, because startActivity is called only through the safe
         * call.
         */
        fun start(activity: Activity?, mindNotesUUID: String, mindNotesTitle: String, userType: Int? = 1) {
            val intent = Intent(activity, NewNotesActivity::class.java)
            intent.putExtra(KEY_MIND_NOTES_UUID, mindNotesUUID)
            intent.putExtra(KEY_MIND_NOTES_TITLE, mindNotesTitle)
            intent.putExtra(KEY_MIND_NOTES_USER_TYPE, userType)
            activity?.startActivity(intent)
        }
    }
}
