/*
 * Shows one target: its title, dates, mark flag, progress, node, remark and attachments, its KR
 * list, and a tabbed list of the tasks, files, notes and calendar events under it. The target uuid
 * comes from the intent. Loading runs through refreshTargetDetail, which asks the presenter for
 * the target and for the current tab's data; the presenter answers through the IView bind and
 * select methods. Target attachments are saved after every add or delete as a JSON string. KR
 * files come from the add sheet, or from a picked document that uploadKrFile uploads. Editing
 * controls follow the target's editable flag.
 */
package com.rallarex.okrandroid.kr.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import app.util.UriPathUtils
import app.util.UuidUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.db.tb.editable
import com.rallarex.okrandroid.kr.adapter.DetailFileAdapter
import com.rallarex.okrandroid.kr.adapter.TargetDetailAdapter
import com.rallarex.okrandroid.kr.adapter.TaskListAdapter
import com.rallarex.okrandroid.kr.bean.FileBean
import com.rallarex.okrandroid.kr.bean.ProgressBean
import com.rallarex.okrandroid.kr.contract.TargetDetailContract
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.kr.dialog.PunchClockDialog
import com.rallarex.okrandroid.kr.dialog.SelectFileTypeDialog
import com.rallarex.okrandroid.kr.presenter.TargetDetailPresenter
import com.rallarex.okrandroid.main.activity.ChooseTaskKrActivity
import com.rallarex.okrandroid.main.adapter.HomeDataAdapter
import com.rallarex.okrandroid.main.bean.HomeDataBean
import com.rallarex.okrandroid.main.dialog.GoBuyDialog
import com.rallarex.okrandroid.mine.dialog.UploadFileDialog
import com.rallarex.okrandroid.notes.activity.NewNotesActivity
import com.rallarex.okrandroid.tool.ImageTool
import com.rallarex.okrandroid.tool.UploadFileTool
import com.rallarex.okrandroid.tool.addEmptyView
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.selectpic.GlideImageEngine
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_target_detail.*
import java.io.File

/**
 * 目标详情：目标信息与进度、KR、附件，以及目标下的任务、文件、笔记和日程。
 */
class TargetDetailActivity : RxBaseActivity<TargetDetailPresenter>(), TargetDetailContract.IView {

    /**
     * Empty when the intent carries no uuid; refreshTargetDetail then loads nothing.
     */
    private var targetUuid = ""
    /**
     * Null until bindTargetDetail runs; handlers that need the target return early before then.
     */
    private var targetTb: TargetTb? = null
    /**
     * A colour resource id derived from the target's hex colour. It tints the progress bar and the
     * KR rows, and it is passed to the share and record screens.
     */
    private var mainColor = R.color.text_blizzard_blue
    /**
     * The tab in view. refreshData loads according to it, and showData and bindTaskList drop
     * answers meant for any other tab.
     */
    private var showType = TYPE_ALL

    private val krAdapter = TargetDetailAdapter()
    private val fileAdapter = DetailFileAdapter()
    /**
     * Created lazily because it needs this activity; it serves every tab except tasks.
     */
    private val dataAdapter by lazy { HomeDataAdapter(activity = this, isShowKrTitle = true) }
    private val taskAdapter = TaskListAdapter(true, true)
    /**
     * The last task list bound. The expand click passes it back to setList with true, while
     * bindTaskList passes false.
     */
    private var taskList: MutableList<TodoTb>? = null
    /**
     * Kept so that dismissDeleteDialog can close the dialog once the presenter has deleted the
     * task.
     */
    private var deleteDialog: DeleteDialog? = null
    /** KR whose add sheet asked for a file; the picked file is filed under it. */
    private var fileKr: KRTb? = null

    override fun setContentViewId(): Int = R.layout.activity_target_detail

    /**
     * Only wires views and listeners; no data is requested here.
     */
    override fun initParams() {
        targetUuid = intent.getStringExtra(KEY_TARGET_UUID) ?: ""

        title_layout.goBackCallBack { finish() }
        title_layout.setRight1Src(R.drawable.ic_popup_menu_share)
        title_layout.setVisibleRight1Iv(View.VISIBLE)
        title_layout.onRight1ClickCallBack {
            // Sharing needs the loaded target, so taps before it arrives do nothing.
            val target = targetTb ?: return@onRight1ClickCallBack
            if (AppUtils.isFastClick()) ShareActivity.startShareActivity(this, target, mainColor)
        }
        title_layout.setRight2Src(R.drawable.ic_popup_menu_edit)
        title_layout.onRight2ClickCallBack {
            // Editing reopens NewTargetActivity in edit mode with the same uuid, and the KR footer
            // below does the same.
            if (AppUtils.isFastClick()) NewTargetActivity.startEditTargetActivity(this, targetUuid)
        }
        iv_flag.setOnClickListener {
            val target = targetTb ?: return@setOnClickListener
            if (!AppUtils.isFastClick()) return@setOnClickListener
            // Toggles between 1 and 0 on the local object, saves the change, and updates the
            // flag's alpha at once without waiting for a reload.
            target.is_mark = if (target.is_mark == 1) 0 else 1
            mPresenter.updateTargetMarkStatus(target.target_uuid, target.is_mark)
            showMark(target.is_mark)
        }

        // KR
        recycler_view_kr.layoutManager = LinearLayoutManager(this)
        recycler_view_kr.adapter = krAdapter
        val footView = layoutInflater.inflate(R.layout.foot_view_target_detail, recycler_view_kr, false)
        footView.findViewById<TextView>(R.id.tv_new_kr).setOnClickListener {
            if (AppUtils.isFastClick()) NewTargetActivity.startEditTargetActivity(this, targetUuid)
        }
        krAdapter.addFooterView(footView)
        // Needs the loaded target as well, because KRDetailActivity receives both the KR and its
        // target.
        krAdapter.setOnItemClickListener { _, _, position ->
            val target = targetTb ?: return@setOnItemClickListener
            KRDetailActivity.startKRDetailActivity(this, krAdapter.data[position], target)
        }
        krAdapter.addChildClickViewIds(R.id.iv_new_kr, R.id.tv_score)
        krAdapter.setOnItemChildClickListener { _, view, position ->
            val kr = krAdapter.data[position]
            // Both child actions run only when the click guard passes and the target is loaded and
            // editable; a null target counts as not editable.
            if (!AppUtils.isFastClick() || targetTb?.editable != true) return@setOnItemChildClickListener
            when (view.id) {
                R.id.iv_new_kr -> showAddDialog(kr)
                R.id.tv_score -> {
                    // 手动打分
                    val punchClockDialog = PunchClockDialog(this, kr, targetTb?.color ?: "")
                    // The score chosen in the dialog is saved for that KR through the presenter.
                    punchClockDialog.punchClockScoreCallBack = { score -> mPresenter.updateKr(kr.kr_uuid, score) }
                    punchClockDialog.show()
                }
            }
        }

        // 目标附件
        target_detail_file_recycler.layoutManager = LinearLayoutManager(this)
        target_detail_file_recycler.adapter = fileAdapter
        fileAdapter.addChildClickViewIds(R.id.item_file_delete)
        // A removal is saved at once by writing the remaining rows as JSON into the target's
        // files.
        fileAdapter.setOnItemChildClickListener { _, _, position ->
            fileAdapter.removeAt(position)
            mPresenter.updateTargetFiles(targetUuid, fileAdapter.getFilesGsonStr())
        }
        target_detail_upload.setOnClickListener { showUploadDialog() }

        // 心路历程、复盘
        tv_write_reflection_record.setOnClickListener {
            targetTb?.let { RecordListActivity.startReflectionRecordListActivity(this, it) }
        }
        iv_recheck_record.setOnClickListener {
            targetTb?.let { RecordListActivity.startRecheckRecordListActivity(this, it, mainColor) }
        }

        // 任务、文件、笔记、日程
        recyclerView.layoutManager = LinearLayoutManager(this)
        dataAdapter.addEmptyView(R.drawable.ic_empty_home_list, "暂无内容")
        // The adapter can ask for a reload, which refetches the current tab.
        dataAdapter.notifyReloadDataCallback = { refreshData() }
        taskAdapter.addEmptyView(R.drawable.ic_empty_unfinish_task, "暂无任务")
        initTaskAdapter()
        // Maps each tab id to a type, with an unknown id falling back to all, then loads that tab.
        radio_group.setOnCheckedChangeListener { _, checkedId ->
            showType = when (checkedId) {
                R.id.rb_task -> TYPE_TASK
                R.id.rb_file -> TYPE_FILE
                R.id.rb_note -> TYPE_NOTE
                R.id.rb_calender -> TYPE_CALENDAR
                else -> TYPE_ALL
            }
            refreshData()
        }
        // The presenter's onResume calls refreshTargetDetail, which loads everything.
    }

    private fun initTaskAdapter() {
        taskAdapter.addChildClickViewIds(R.id.cl_all, R.id.cl_expand, R.id.iv_add_kr, R.id.iv_delete, R.id.iv_selected)
        taskAdapter.setOnItemChildClickListener { _, view, position ->
            if (!AppUtils.isFastClick()) return@setOnItemChildClickListener
            val todoTb = taskAdapter.data[position]
            when (view.id) {
                R.id.cl_all -> NewTaskActivity.startUpdateTaskActivity(this, null, todoTb, targetTb)
                R.id.cl_expand -> taskAdapter.setList(taskList, true)
                // The chosen KR comes back under REQUEST_CODE_CHOOSE_KR together with the task's
                // uuid.
                R.id.iv_add_kr -> ChooseTaskKrActivity.start(this, todoTb.kr_uuid, todoTb.todo_uuid, REQUEST_CODE_CHOOSE_KR)
                R.id.iv_delete -> {
                    val dialog = DeleteDialog(this, "任务")
                    // The dialog is stored in deleteDialog so that dismissDeleteDialog can close
                    // it later.
                    dialog.deleteCallBack = { mPresenter.deleteTaskByTodoUUID(todoTb.todo_uuid, todoTb.kr_uuid) }
                    deleteDialog = dialog
                    dialog.show()
                }
                R.id.iv_selected -> mPresenter.changeTodoStatus(todoTb)
            }
        }
    }

    /**
     * Each tab has its own presenter query, all keyed by targetUuid; the answers arrive in
     * bindTaskList or in the select callbacks.
     */
    private fun refreshData() {
        when (showType) {
            TYPE_ALL -> mPresenter.selectAllDataByKrUuid(targetUuid)
            TYPE_TASK -> mPresenter.getTodoList(targetUuid)
            TYPE_FILE -> mPresenter.selectFileDataByKrUuid(targetUuid)
            TYPE_NOTE -> mPresenter.getMindNotes(targetUuid)
            TYPE_CALENDAR -> mPresenter.selectCalendarEventListByKrUuid(targetUuid)
        }
    }

    private fun showData(type: Int, list: MutableList<HomeDataBean>?) {
        // A late answer for a tab that is no longer shown is dropped.
        if (type != showType) return
        // The RecyclerView is shared with the task tab, so the adapter is set only when it
        // differs.
        if (recyclerView.adapter != dataAdapter) recyclerView.adapter = dataAdapter
        dataAdapter.setList(list)
    }

    private fun showMark(isMark: Int) {
        // An unmarked target keeps the flag visible but faded.
        iv_flag.alpha = if (isMark == 1) 1f else 0.3f
    }

    /** 添加：笔记、图片、任务、视频、日程、文件，归入所选KR。 */
    private fun showAddDialog(kr: KRTb) {
        // Each callback files its result under this KR. Uploads show the loading indicator until
        // addFileSuccess or a failure callback hides it.
        val dialog = SelectFileTypeDialog(this, kr)
        dialog.setOwnerActivity(this)
        dialog.addMindNotesCallBack = { mPresenter.addMindNotes(kr.kr_uuid) }
        dialog.startUploadCallBack = { showLoadingProgress() }
        dialog.uploadFailCallBack = { hideLoadingProgress() }
        // Image and video uploads report a uuid, type, url, name and size, which are saved as a
        // FileTb of the KR.
        dialog.uploadImageCallBack = { uuid, type, url, name, size -> addKrFile(kr, uuid, type, url, name, size) }
        dialog.uploadVideoCallBack = { uuid, type, url, name, size -> addKrFile(kr, uuid, type, url, name, size) }
        // Documents go through the system picker instead; fileKr remembers the KR until
        // onActivityResult runs.
        dialog.uploadFileCallBack = {
            fileKr = kr
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, REQUEST_CODE_KR_FILE)
        }
        dialog.show()
    }

    private fun addKrFile(kr: KRTb, uuid: String, type: Int, url: String, name: String, size: Long) {
        // runOnUiThread hands the save to the main thread, whichever thread the upload callback
        // arrived on.
        runOnUiThread {
            mPresenter.addFile(FileTb(uuid, kr.kr_uuid, type, url, name, size))
        }
    }

    /** Uploads a picked file under okr/upload/ and stores it as a file of the KR. */
    private fun uploadKrFile(kr: KRTb, uri: Uri) {
        // If no path can be read, the upload ends and the progress shown by the dialog is hidden.
        val path = UriPathUtils.getFileAbsolutePath(this, uri)
        if (path.isNullOrEmpty()) {
            hideLoadingProgress()
            return
        }
        val fileUuid = UuidUtils.randomUuid()
        // The key is okr/upload/ followed by a fresh uuid and the text after the path's last dot;
        // for example, report.pdf gives okr/upload/<uuid>.pdf.
        val key = "okr/upload/$fileUuid.${path.substringAfterLast('.')}"
        val file = File(path)
        val uploadTool = UploadFileTool.instance
        if (uploadTool == null) {
            hideLoadingProgress()
            return
        }
        uploadTool.uploadFile(key, path, 0, object : UploadFileTool.OnUploadFileCallback {
            override fun onFile(fileType: Int, fileName: String?, fileUrl: String?, size: Long?) {
                // On success the stored row is built from local values: the type from the
                // presenter's getFileType, and the name and length from the File.
                addKrFile(kr, fileUuid, mPresenter.getFileType(path), "https://oss-bucket.example${File.separator}$key", file.name, file.length())
            }

            override fun onProgress(progress: Int) {
            }

            // A failure only hides the loading indicator, on the main thread.
            override fun onFail() {
                runOnUiThread { hideLoadingProgress() }
            }
        })
    }

    // region 目标附件上传
    /**
     * Photo or file; each asks for storage first. The grant callbacks are the Java listeners, which
     * call TargetDetailFilePicker / TargetDetailPhotoPicker at the end of this file.
     */
    private fun showUploadDialog() {
        // As in the new-target form, both choices dismiss the dialog and ask for storage before a
        // grant listener opens a picker.
        val uploadDialog = UploadFileDialog(this)
        uploadDialog.chooseFileCallBack = {
            uploadDialog.dismiss()
            XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(TargetDetailUploadGrantListener(this))
        }
        uploadDialog.choosePhotoCallBack = {
            uploadDialog.dismiss()
            XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(TargetDetailPhotoUploadGrantListener(this))
        }
        uploadDialog.show()
    }

    /** Copies the picked file, queues its upload and saves it among the target's files. */
    internal fun addTargetFile(uri: Uri?) {
        // Unlike the new-target form, the file is saved to the target at once by rewriting the
        // files JSON from the adapter.
        UploadFileTool.instance?.uploadFile(this, uri)?.let {
            fileAdapter.addData(it)
            mPresenter.updateTargetFiles(targetUuid, fileAdapter.getFilesGsonStr())
        }
    }
    // endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_TARGET_FILE -> {
                if (resultCode == Activity.RESULT_OK && data?.data != null) addTargetFile(data.data)
            }
            REQUEST_CODE_KR_FILE -> {
                val kr = fileKr
                val uri = data?.data
                // Any outcome other than a picked document for a remembered KR only hides the
                // loading indicator.
                if (resultCode == Activity.RESULT_OK && kr != null && uri != null) {
                    uploadKrFile(kr, uri)
                } else {
                    hideLoadingProgress()
                }
            }
            REQUEST_CODE_CHOOSE_KR -> {
                // The chosen KRTb is read from key_check_kr, and without it nothing happens; the
                // task uuid from the same result picks the task to move.
                val kr = data?.getParcelableExtra<KRTb>("key_check_kr") ?: return
                data.getStringExtra(ChooseTaskKrActivity.KEY_TODO_UUID)?.let {
                    mPresenter.updateTaskKrById(it, kr.kr_uuid)
                }
            }
        }
    }

    // region IView
    override fun bindTargetDetail(it: TargetTb) {
        // Stores the target and derives mainColor from its hex colour before any view uses it.
        targetTb = it
        mainColor = getColorResByHexColor(it.color)
        title_layout.setTitle(it.title)
        tv_target_name.text = it.title
        tv_deadline.text = "${it.begin_date} - ${it.end_date}"
        showMark(it.is_mark)
        progress_bar.progressTintList = getColorStateList(mainColor)
        tv_current_progress.setTextColor(getColor(mainColor))

        target_detail_remark_group.visibility = if (it.remark.isEmpty()) View.GONE else View.VISIBLE
        target_detail_remark.text = it.remark
        // Set before setList so that the rows bind with the current edit state.
        fileAdapter.user_type = if (it.editable) 1 else 0
        // An empty files string clears the list; otherwise the JSON array becomes FileBean rows.
        if (it.files.isNotEmpty()) {
            val type = object : TypeToken<List<FileBean>>() {}.type
            fileAdapter.setList(Gson().fromJson<List<FileBean>>(it.files, type))
        } else {
            fileAdapter.setList(null)
        }

        // Only an editable target can be edited, marked or given files; sharing stays open.
        val editVisibility = if (it.editable) View.VISIBLE else View.GONE
        title_layout.setVisibleRight2Iv(editVisibility)
        // Unlike the other controls, the mark flag depends on user_type being 1 rather than on
        // editable.
        iv_flag.visibility = if (it.user_type == 1) View.VISIBLE else View.GONE
        target_detail_upload.visibility = editVisibility
        // Hiding the footer removes the add-KR entry for targets that cannot be edited.
        krAdapter.footerLayout?.visibility = editVisibility
        krAdapter.selectColor = mainColor
        // A full redraw so that every KR row takes the new colour.
        krAdapter.notifyDataSetChanged()
    }

    override fun bindKrList(krTbs: MutableList<KRTb>?) {
        krAdapter.setList(krTbs)
    }

    override fun bindProgress(it: ProgressBean) {
        // An integer percentage, truncated: 3 of 8 gives 37. A total of 0 shows 0% instead of
        // dividing.
        val percent = if (it.totalProgress > 0) it.currentProgress * 100 / it.totalProgress else 0
        progress_bar.progress = percent
        tv_current_progress.text = "$percent%"
    }

    /**
     * Unlike the new-target form, no node uuid is kept here.
     */
    override fun showNode(title: String, imageUrl: String, nodeUuid: String?) {
        tv_target_node.text = title
        if (imageUrl.isEmpty()) {
            iv_node_icon.setImageDrawable(null)
        } else {
            Glide.with(this).load(ImageTool.getNoteIconUrl(imageUrl)).into(iv_node_icon)
        }
    }

    /**
     * Nothing loads without a uuid. Otherwise the target reloads and the current tab refreshes, so
     * changes made on other screens show up.
     */
    override fun refreshTargetDetail() {
        if (targetUuid.isEmpty()) return
        mPresenter.getTargetTbByTargetUUID(targetUuid)
        refreshData()
    }

    override fun refreshTaskList() {
        refreshData()
    }

    /**
     * A list that arrives after the user has left the task tab is dropped.
     */
    override fun bindTaskList(krTbList: MutableList<TodoTb>?) {
        if (showType != TYPE_TASK) return
        taskList = krTbList
        if (recyclerView.adapter != taskAdapter) recyclerView.adapter = taskAdapter
        taskAdapter.setList(krTbList, false)
    }

    /**
     * Each select callback passes its own tab type so that showData can drop stale answers.
     */
    override fun selectAllDataSuccess(it: MutableList<HomeDataBean>?) = showData(TYPE_ALL, it)

    override fun selectCalendarEventListSuccess(it: MutableList<HomeDataBean>?) = showData(TYPE_CALENDAR, it)

    override fun selectFileDataSuccess(it: MutableList<HomeDataBean>?) = showData(TYPE_FILE, it)

    override fun getMindNotesSuccess(homeDataBeans: MutableList<HomeDataBean>) = showData(TYPE_NOTE, homeDataBeans)

    /**
     * Ends an upload started from the add sheet and reloads the tab so the new file appears.
     */
    override fun addFileSuccess() {
        hideLoadingProgress()
        refreshData()
    }

    /**
     * A newly created note opens straight in the note editor.
     */
    override fun addMindNotesSuccess(mindUuid: String, mindTitle: String) {
        NewNotesActivity.start(this, mindUuid, mindTitle)
    }

    override fun showBuyVipDialog() {
        GoBuyDialog(this).show()
    }

    override fun dismissDeleteDialog() {
        deleteDialog?.dismiss()
    }
    // endregion

    companion object {
        /** Same key as DeskTopWidget.KEY_TARGET_UUID, which the widgets put the uuid under. */
        const val KEY_TARGET_UUID = "key_target_uuid"

        /**
         * Tab types compared by refreshData, showData and bindTaskList; only their distinct values
         * matter.
         */
        private const val TYPE_ALL = 0
        private const val TYPE_TASK = 1
        private const val TYPE_FILE = 2
        private const val TYPE_NOTE = 3
        private const val TYPE_CALENDAR = 4

        /**
         * Target attachments and KR documents use separate codes, so onActivityResult files each
         * picked document in the right place.
         */
        const val REQUEST_CODE_TARGET_FILE = 0x1501
        const val REQUEST_CODE_KR_FILE = 0x1502
        const val REQUEST_CODE_CHOOSE_KR = 444

        /**
         * A null uuid reaches initParams as an empty string, and the screen then loads nothing.
         */
        fun startTargetDetailActivity(activity: Activity?, targetUuid: String?) {
            val intent = Intent(activity, TargetDetailActivity::class.java)
            intent.putExtra(KEY_TARGET_UUID, targetUuid)
            activity?.startActivity(intent)
        }
    }
}

/**
 * Storage granted for a target file on TargetDetailActivity: opens the system picker. Top-level, so
 * the Java grant listener can call it.
 */
object TargetDetailFilePicker {
    /**
     * Called by the Java grant listener; the picked document returns under
     * REQUEST_CODE_TARGET_FILE.
     */
    @JvmStatic
    fun onGranted(activity: TargetDetailActivity, permissions: List<String>?, all: Boolean) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, TargetDetailActivity.REQUEST_CODE_TARGET_FILE)
    }
}

/** Storage granted for target photos on TargetDetailActivity: opens the image picker. */
object TargetDetailPhotoPicker {
    @JvmStatic
    fun onGranted(activity: TargetDetailActivity, permissions: List<String>?, all: Boolean) {
        // Allows up to nine images, each saved as a target attachment through addTargetFile, which
        // rewrites the files JSON once per image.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideImageEngine.getInstance())
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .setMaxSelectNum(9)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    result.forEach { activity.addTargetFile(Uri.fromFile(File(it.realPath))) }
                }

                override fun onCancel() {
                }
            })
    }
}
