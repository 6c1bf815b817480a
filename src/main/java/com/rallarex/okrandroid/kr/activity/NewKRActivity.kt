/*
 * Creates a new KRTb record or edits an existing one, then hands it back to the calling screen as
 * an activity result. If a KRTb arrives in the intent, the form is filled from it, and the text
 * watchers and radio listener write each change straight into that object. Otherwise the fields
 * are read only when the finish button is pressed, and a new record is built from them. Files
 * picked through onActivityResult are copied or converted to a local file under a random UUID
 * name, queued for upload, and appended to fileAdapter. The adapter's Gson string becomes the
 * record's files field when the form finishes. Callers open the screen with startNewKRActivity and
 * tell new records from edited ones by the result code.
 */
package com.rallarex.okrandroid.kr.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.RadioButton

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.job.AddJobManager
import com.rallarex.okrandroid.kr.adapter.FileAdapter
import com.rallarex.okrandroid.kr.bean.FileBean
import com.rallarex.okrandroid.kr.presenter.NewKRPresenter
import com.rallarex.okrandroid.mine.dialog.UploadFileDialog
import com.rallarex.okrandroid.tool.ImageTool
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrandroid.tool.addEmptyView
import com.rallarex.okrandroid.tool.addFootEmptyView
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrandroid.tool.getHexColorString
import com.rallarex.okrandroid.tool.selectpic.FileTypeUtil
import com.rallarex.okrandroid.tool.selectpic.ImageFileHelper
import com.rallarex.okrmanagement.R

import com.rallarex.okrandroid.kr.contract.NewKRView
import app.util.LogUtils
import app.util.PathUtils
import app.util.UriPathUtils
import app.util.UuidUtils

import kotlinx.android.synthetic.main.activity_new_kr.*

import java.io.File

/**
 * 新建KR
 */
class NewKRActivity : RxBaseActivity<NewKRPresenter>(), NewKRView {

    /**
     * Null in create mode until the finish button builds a record; in edit mode this is the
     * instance every listener mutates, so finishing returns it with only files refreshed.
     */
    private var krTb: KRTb? = null
    private var uploadFileDialog: UploadFileDialog? = null
    /**
     * Accent color for the enabled finish button; replaced by the KEY_MAIN_COLOR extra when one is
     * passed.
     */
    private var mainColor = getHexColorString(R.color.text_blizzard_blue)
    override fun initParams() {
        krTb = intent.getParcelableExtra<KRTb>(KEY_KR_TB)
        // Used only in create mode; a new record is built on finish only when this is non-null.
        val targetUUID = intent.getStringExtra(KEY_TARGET_UUID)
        var keyMainColor = intent.getStringExtra(KEY_MAIN_COLOR)
        if (keyMainColor != null) {
            mainColor = keyMainColor
        }

        //禁用自带的完成按钮..
        newKr_Finish.isEnabled = false
        // Registered before the edit-mode prefill below, so the setText of an existing title fires
        // this watcher and enables the finish button.
        newkr_edt_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // At 32 or more characters this only shows a warning toast; the text itself is not
                // cut.
                if (s.length >= 32) {
                    ToastManager.shortShow("名称字数不能超过32")
                }

                // An empty name disables finishing, for example after the user deletes the last
                // character.
                newKr_Finish.isEnabled = s.isNotEmpty()

                // Disabled state uses a fixed translucent color; enabled state turns mainColor
                // into a color resource through getColorResByHexColor.
                newKr_Finish.setTextColor(
                    getColor(
                        if (!(newKr_Finish.isEnabled)) R.color.color_33000000 else
                            getColorResByHexColor(
                                mainColor
                            )
                    )
                )
                if (krTb != null)
                    krTb!!.title = newkr_edt_name.text.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        //文件列表
        new_kr_files_recycler.layoutManager = LinearLayoutManager(this)
        new_kr_files_recycler.adapter = fileAdapter

        if (krTb == null) {
            setTitle("新建KR")
        } else {
            setTitle("编辑KR")
            newkr_edt_name.setText(krTb!!.title)
            newkr_edt_name.requestFocus()
            newkr_edt_name.setSelection(newkr_edt_name.length())
            newkr_edt_startvalue.setText(krTb!!.start_score.toString())
            newkr_edt_endvalue.setText(krTb!!.end_score.toString())
            new_kr_remark.setText(krTb!!.remark)

            // files holds a Gson JSON array of FileBean; an empty string skips parsing and leaves
            // the adapter on its empty view.
            if (krTb!!.files.isNotEmpty()) {
                val listtype = object : TypeToken<List<FileBean>>() {}.type
                val fileBeans = Gson().fromJson<List<FileBean>>(krTb!!.files, listtype)

                fileAdapter.setList(fileBeans)
            }

            // Values outside 1 to 4 check no radio button and still stay in evaluType; the group
            // listener is attached later, so these isChecked calls do not trigger it.
            evaluType=krTb!!.evalu_type
            when(krTb!!.evalu_type){
                1 ->findViewById<RadioButton>(R.id.kr_value_sum).isChecked=true
                2 ->findViewById<RadioButton>(R.id.kr_value_max).isChecked=true
                3 ->findViewById<RadioButton>(R.id.kr_value_avg).isChecked=true
                4 ->findViewById<RadioButton>(R.id.kr_value_last).isChecked=true
            }
        }
        // Attached after the prefill, so the setText calls above do not fire it; only user edits
        // update krTb.
        newkr_edt_startvalue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val start_score=newkr_edt_startvalue.text.toString()
                if (krTb!=null){
                    // Cleared text stores 0, for example "" gives 0 and "15" gives 15; in create
                    // mode nothing is stored here.
                    krTb!!.start_score=if (start_score=="") 0 else start_score.toInt()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        newkr_edt_endvalue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                val end_score=newkr_edt_endvalue.text.toString()
                if (krTb!=null){
                    // Same rule as the start value: an empty field becomes 0 on the edited record.
                    krTb!!.end_score=if (end_score=="") 0 else end_score.toInt()
                }

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        new_kr_remark.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (krTb!=null){
                    // In edit mode the remark is copied into krTb on every change; in create mode
                    // it is read at finish.
                    krTb!!.remark=new_kr_remark.text.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Keeps evaluType and any existing record in step: sum is 1, max is 2, avg is 3, last is
        // 4.
        kr_value_type_group.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.kr_value_sum -> {
                    evaluType=1
                    krTb?.evalu_type=1
                }
                R.id.kr_value_max -> {
                    evaluType=2
                    krTb?.evalu_type=2
                }
                R.id.kr_value_avg -> {
                    evaluType=3
                    krTb?.evalu_type=3
                }
                R.id.kr_value_last -> {
                    evaluType=4
                    krTb?.evalu_type=4
                }
            }
        }

        newKr_Finish.setOnClickListener {

            val start_score=newkr_edt_startvalue.text.toString()
            val end_score=newkr_edt_endvalue.text.toString()

            // Checks run in order (start empty, end empty, then range), and each failure shows a
            // toast and keeps the screen open.
            if (start_score.isEmpty()){
                ToastManager.shortShow("请输入最小分值！")
                return@setOnClickListener
            }
            if (end_score.isEmpty()){
                ToastManager.shortShow("请输入最大分值！")
                return@setOnClickListener
            }
            // Start must be strictly below end: 10 and 10 is rejected, while 0 and 100 passes.
            if (start_score.toInt()>=end_score.toInt()){
                ToastManager.shortShow("最小分值不应大于或等于最大分值！")
                return@setOnClickListener
            }

            if (krTb == null) {
                if (targetUUID != null) {
                    val name = newkr_edt_name.text.toString()
                    val startvalue = newkr_edt_startvalue.text.toString().toInt()
                    val endvalue = newkr_edt_endvalue.text.toString().toInt()
                    val remark = new_kr_remark.text.toString()

                    val filesGsonStr = fileAdapter.getFilesGsonStr()

                    // Create mode reads every field again here, because the watchers only write
                    // into an existing record.
                    krTb = KRTb(
                        target_uuid = targetUUID,
                        title = name,
                        start_score = startvalue,
                        end_score = endvalue,
                        remark = remark,
                        files = filesGsonStr,
                        evalu_type = evaluType
                    )
                    // Flags the record as newly added for whoever receives the result.
                    krTb!!.isNewAdd=1
                    val intent = Intent()
                    intent.putExtra(KEY_KR_TB, krTb)
                    // RESULT_CODE_ADD_KR marks a new record, while the edit path below answers
                    // with RESULT_CODE_KR.
                    this.setResult(RESULT_CODE_ADD_KR, intent)
                    this.finish()
                }
            } else {
                // Adapter changes have no watcher, so the file list is serialized into the record
                // only at this point.
                krTb!!.files = fileAdapter.getFilesGsonStr()
                val intent = Intent()
                intent.putExtra(KEY_KR_TB, krTb)
                this.setResult(RESULT_CODE_KR, intent)
                this.finish()
            }
        }
    }
    /**
     * Evaluation type for a new record; the default 1 matches the kr_value_sum button.
     */
    var evaluType:Int=1

    /**
     * Shows an empty placeholder when there are no files and adds a 50dp footer spacer below the
     * list.
     */
    private val fileAdapter: FileAdapter = FileAdapter().apply {
        addEmptyView(R.drawable.ic_empty_home_list, "暂无内容")
        addFootEmptyView(getDp(50))
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_new_kr
    }

    companion object {

        /**
         * Private, so callers can set the target only through startNewKRActivity.
         */
        private const val KEY_TARGET_UUID = "key_target_uuid"
        const val KEY_KR_TB = "key_kr_tb"
        const val KEY_MAIN_COLOR = "key_main_color"

        const val RESULT_CODE_KR = 0x1222
        const val RESULT_CODE_ADD_KR = 0x1333

        /**
         * All extras may be null; with a null activity nothing is started, and requestCode
         * defaults to 0.
         */
        fun startNewKRActivity(
            activity: Activity?,
            targetUUID: String? = null,
            krTb: KRTb? = null,
            requestCode: Int = 0,

            mainColor: String?
        ) {
            val intent = Intent(activity, NewKRActivity::class.java).apply {
                putExtra(KEY_TARGET_UUID, targetUUID)
                putExtra(KEY_KR_TB, krTb)
                putExtra(KEY_MAIN_COLOR, mainColor)
            }
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 30306 that carry data are handled; other codes and
        // cancelled picks with no data are ignored.
        if (requestCode == 30306 && data != null) {
            if (requestCode == 30306) {
                val fileUri = data.data

                // Turns the returned Uri into an absolute path; the file is classified both by the
                // path suffix and by the type FileTypeUtil detects.
                val filePathFromUrl: String = UriPathUtils.getFileAbsolutePath(this, fileUri)
                LogUtils.checkEmpty("filePathFromUrl=", filePathFromUrl)

                val fileExtensionFromUrl: String = FileTypeUtil.getFileType(filePathFromUrl)
                LogUtils.checkEmpty("fileExtensionFromUrl", fileExtensionFromUrl)
                val uploadFileName =
                    PathUtils.getFileName(filePathFromUrl)

                val picPath: String
                val type: Int

                val imgExtemsionName: String

                // Stored type codes: pdf is 1, image is 0, Word is 2 and Excel is 3; any other
                // file shows a toast and adds nothing.
                if (filePathFromUrl.endsWith(".pdf") || TextUtils.equals(
                        fileExtensionFromUrl,
                        "pdf"
                    )
                ) {
                    imgExtemsionName = UuidUtils.randomUuid() + ".pdf"

                    picPath = ImageTool.copyFile(this, fileUri, imgExtemsionName)
                    type = 1
                } else if (TextUtils.equals(
                        fileExtensionFromUrl,
                        "jpg"
                    ) || TextUtils.equals(
                        fileExtensionFromUrl,
                        "png"
                    ) || filePathFromUrl.endsWith("jpg") || filePathFromUrl.endsWith("png")
                ) {
                    // Both jpg and png sources are converted to a jpg read from the resolved path;
                    // the other types are copied from the Uri by ImageTool.copyFile.
                    imgExtemsionName = UuidUtils.randomUuid() + ".jpg"
                    val pngFile = File(filePathFromUrl);

                    val bitmap =
                        ImageFileHelper.imgToJpg(
                            pngFile,
                            imgExtemsionName
                        )

                    picPath = bitmap.absolutePath
                    type = 0
                } else if (filePathFromUrl.endsWith(".docx") ||
                    filePathFromUrl.endsWith(".doc")
                ) {
                    // The local name keeps the source extension, for example a .doc file becomes
                    // <uuid>.doc.
                    if (filePathFromUrl.endsWith(".docx"))
                        imgExtemsionName = UuidUtils.randomUuid() + ".docx"
                    else
                        imgExtemsionName = UuidUtils.randomUuid() + ".doc"

                    picPath = ImageTool.copyFile(this, fileUri, imgExtemsionName)
                    type = 2
                } else if (filePathFromUrl.endsWith(".xlsx") ||
                    filePathFromUrl.endsWith(".xls")
                ) {
                    if (filePathFromUrl.endsWith(".xlsx"))
                        imgExtemsionName = UuidUtils.randomUuid() + ".xlsx"
                    else
                        imgExtemsionName = UuidUtils.randomUuid() + ".xls"

                    picPath = ImageTool.copyFile(this, fileUri, imgExtemsionName)
                    type = 3
                } else {
                    ToastManager.shortShow("请选择图片、pdf、Word或Excel格式的文件")
                    return
                }


                LogUtils.logDebug("---uploadFileName---=" + uploadFileName)
                LogUtils.logDebug("---uploadFileName=localName---=" + imgExtemsionName)

                // The upload is queued under the generated local name, so the local name and the
                // uploaded name match.
                AddJobManager.getInstance().uploadImage(imgExtemsionName, picPath)

                val srcFile = File(picPath)
                // Keeps the original file name for display, the generated local name, and the size
                // of the local copy rather than the source file.
                val fileBean = FileBean(type, uploadFileName, imgExtemsionName, srcFile.length())

                // The list changes only in the adapter; it reaches krTb when the finish button
                // serializes it.
                fileAdapter.addData(fileBean)
            }
        }
    }
}
