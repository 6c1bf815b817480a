/*
 * Shows one KR, found by the uuid in the intent, with its score progress, attached files and a
 * tabbed list of its tasks, files, notes and calendar events. Its target is read from the local
 * database on an io thread to set the colours and whether edit controls appear. The KR and the tab
 * data come from the presenter, which answers through the IView methods. showType holds the
 * current tab, and answers for any other tab are dropped, so quick tab switches don't mix lists.
 * Results from editing the KR, picking a file and moving a task to another KR come back through
 * onActivityResult.
 */
package com.rallarex.okrandroid.kr.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import app.util.UriPathUtils
import app.util.UuidUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.db.tb.editable
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.kr.adapter.DetailFileAdapter
import com.rallarex.okrandroid.kr.adapter.TaskListAdapter
import com.rallarex.okrandroid.kr.bean.FileBean
import com.rallarex.okrandroid.kr.contract.KRDetailContract
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.kr.dialog.PunchClockDialog
import com.rallarex.okrandroid.kr.dialog.SelectFileTypeDialog
import com.rallarex.okrandroid.kr.presenter.KRDetailPresenter
import com.rallarex.okrandroid.main.activity.ChooseTaskKrActivity
import com.rallarex.okrandroid.main.adapter.HomeDataAdapter
import com.rallarex.okrandroid.main.bean.HomeDataBean
import com.rallarex.okrandroid.main.dialog.GoBuyDialog
import com.rallarex.okrandroid.notes.activity.NewNotesActivity
import com.rallarex.okrandroid.tool.UploadFileTool
import com.rallarex.okrandroid.tool.addEmptyView
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getHexColorString
import com.rallarex.okrmanagement.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_kr_detail.*
import java.io.File

/**
 * KR详情：分值与进度、附件、打卡（手动打分）、编辑KR，以及KR下的任务、文件、笔记和日程。
 */
class KRDetailActivity : RxBaseActivity<KRDetailPresenter>(), KRDetailContract.IView {

    /**
     * Empty when the extra is missing; refreshTaskList then does nothing.
     */
    private var krUuid = ""
    private var targetUuid = ""
    private var krTb: KRTb? = null
    /** The KR's target, read for its colour and edit rights. */
    private var targetTb: TargetTb? = null
    /**
     * A colour resource id, blue until bindTarget replaces it; its hex form is passed to the edit
     * screen and the punch dialog.
     */
    private var mainColor = R.color.text_blizzard_blue
    private var showType = TYPE_ALL
    /**
     * Disposed in onDestroy, so the database read cannot call bindTarget after the activity is
     * gone.
     */
    private var targetDisposable: Disposable? = null

    private val fileAdapter = DetailFileAdapter()
    private val dataAdapter by lazy { HomeDataAdapter(activity = this) }
    private val taskAdapter = TaskListAdapter(true, false)
    /**
     * The full task list is kept so that a tap on cl_expand can set it again with expansion on.
     */
    private var taskList: List<TodoTb>? = null
    private var deleteDialog: DeleteDialog? = null

    override fun setContentViewId(): Int = R.layout.activity_kr_detail

    override fun initParams() {
        krUuid = intent.getStringExtra(KEY_KR_UUID) ?: ""
        targetUuid = intent.getStringExtra(KEY_TARGET_UUID) ?: ""

        title_layout.setTitle("KR详情")
        title_layout.goBackCallBack { finish() }
        iv_edit_kr.setOnClickListener {
            // Edit, punch clock and add ignore taps until bindKR has set krTb.
            val kr = krTb ?: return@setOnClickListener
            if (AppUtils.isFastClick()) {
                NewKRActivity.startNewKRActivity(
                    this, targetUuid, kr, REQUEST_CODE_EDIT_KR, mainColor = getHexColorString(mainColor)
                )
            }
        }
        // 打卡：手动打分
        tv_punch_clock.setOnClickListener {
            val kr = krTb ?: return@setOnClickListener
            if (!AppUtils.isFastClick()) return@setOnClickListener
            // Uses the target's hex colour once loaded, else the hex form of mainColor.
            val punchClockDialog = PunchClockDialog(this, kr, targetTb?.color ?: getHexColorString(mainColor))
            punchClockDialog.punchClockScoreCallBack = { score ->
                mPresenter.addScore(kr.kr_uuid, score)
                // The dialog has already set kr.curr_score to the new total.
                bindKR(kr)
            }
            punchClockDialog.show()
        }
        iv_clock_in_record.setOnClickListener {
            TaskListActivity.startClockInListActivity(this, krTb)
        }
        tv_finished_task.setOnClickListener {
            krTb?.let { TaskListActivity.startFinishedTaskListActivity(this, it) }
        }
        tv_unfinished_task.setOnClickListener {
            krTb?.let { TaskListActivity.startUnFinishedTaskListActivity(this, it) }
        }

        // KR附件
        file_list_recycler.layoutManager = LinearLayoutManager(this)
        file_list_recycler.adapter = fileAdapter
        fileAdapter.addChildClickViewIds(R.id.item_file_delete)
        // Removes the row first, then serialises the remaining rows, so both the shown KR and the
        // stored one get the list without the deleted file.
        fileAdapter.setOnItemChildClickListener { _, _, position ->
            fileAdapter.removeAt(position)
            val files = fileAdapter.getFilesGsonStr()
            krTb?.files = files
            mPresenter.updateKtFiles(krUuid, files)
        }

        // 任务、文件、笔记、日程
        iv_krd_add_ration.setOnClickListener {
            val kr = krTb ?: return@setOnClickListener
            if (AppUtils.isFastClick()) showAddDialog(kr)
        }
        krd_event_recycler.layoutManager = LinearLayoutManager(this)
        dataAdapter.addEmptyView(R.drawable.ic_empty_home_list, "暂无内容")
        dataAdapter.notifyReloadDataCallback = { refreshData() }
        taskAdapter.addEmptyView(R.drawable.ic_empty_unfinish_task, "暂无任务")
        initTaskAdapter()
        // Each tab maps to a showType and reloads; an unknown id falls back to showing everything.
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

        // listOfNotNull turns a missing target into an empty list, so nothing is bound then and
        // the edit controls keep their layout visibility; errors are ignored.
        targetDisposable = Observable.just(targetUuid)
            .map { listOfNotNull(DbSelectTool.selectTargetById(it)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list -> list.firstOrNull()?.let { bindTarget(it) } }, { })
        // The presenter's onResume calls refreshTaskList, which loads the KR and its data.
    }

    override fun onDestroy() {
        targetDisposable?.dispose()
        super.onDestroy()
    }

    private fun bindTarget(target: TargetTb) {
        targetTb = target
        mainColor = getColorResByHexColor(target.color)
        kr_progress.setProgColor(mainColor)
        tv_current_score.setTextColor(getColor(mainColor))
        // Edit, punch clock and add controls are shown only when the target is editable.
        val editVisibility = if (target.editable) View.VISIBLE else View.GONE
        iv_edit_kr.visibility = editVisibility
        tv_punch_clock.visibility = editVisibility
        iv_krd_add_ration.visibility = editVisibility
        // user_type is 1 for an editable target and 0 otherwise; the full redraw makes rows
        // already shown pick it up.
        fileAdapter.user_type = if (target.editable) 1 else 0
        fileAdapter.notifyDataSetChanged()
    }

    private fun initTaskAdapter() {
        taskAdapter.addChildClickViewIds(R.id.cl_all, R.id.cl_expand, R.id.iv_add_kr, R.id.iv_delete, R.id.iv_selected)
        taskAdapter.setOnItemChildClickListener { _, view, position ->
            if (!AppUtils.isFastClick()) return@setOnItemChildClickListener
            val todoTb = taskAdapter.data[position]
            when (view.id) {
                R.id.cl_all -> NewTaskActivity.startUpdateTaskActivity(this, krTb, todoTb, targetTb)
                // Sets the full stored list again with the expand flag true; bindTaskList passes
                // false.
                R.id.cl_expand -> taskAdapter.setList(taskList, true)
                R.id.iv_add_kr -> ChooseTaskKrActivity.start(this, todoTb.kr_uuid, todoTb.todo_uuid, REQUEST_CODE_CHOOSE_KR)
                R.id.iv_delete -> {
                    val dialog = DeleteDialog(this, "任务")
                    // Deletion runs only when the dialog is confirmed; the dialog is kept so
                    // dismissDeleteDialog can close it afterwards.
                    dialog.deleteCallBack = { mPresenter.deleteTaskByTodoUUID(todoTb.todo_uuid, todoTb.kr_uuid) }
                    deleteDialog = dialog
                    dialog.show()
                }
                R.id.iv_selected -> mPresenter.changeTodoStatus(todoTb)
            }
        }
    }

    /**
     * Each tab maps to one presenter query; tasks come back through bindTaskList and the rest
     * through the showData wrappers.
     */
    private fun refreshData() {
        when (showType) {
            TYPE_ALL -> mPresenter.selectAllDataByKrUuid(krUuid)
            TYPE_TASK -> mPresenter.getTodoList(krUuid)
            TYPE_FILE -> mPresenter.selectFileDataByKrUuid(krUuid)
            TYPE_NOTE -> mPresenter.getMindNotes(krUuid)
            TYPE_CALENDAR -> mPresenter.selectCalendarEventListByKrUuid(krUuid)
        }
    }

    private fun showData(type: Int, list: MutableList<HomeDataBean>?) {
        // A late answer for a tab that is no longer shown is dropped.
        if (type != showType) return
        // The task tab puts taskAdapter on the same list, so dataAdapter is put back only when
        // another adapter is set.
        if (krd_event_recycler.adapter != dataAdapter) krd_event_recycler.adapter = dataAdapter
        dataAdapter.setList(list)
    }

    /** 添加：笔记、图片、任务、视频、日程、文件，归入本KR。 */
    private fun showAddDialog(kr: KRTb) {
        val dialog = SelectFileTypeDialog(this, kr)
        dialog.setOwnerActivity(this)
        dialog.addMindNotesCallBack = { mPresenter.addMindNotes(kr.kr_uuid) }
        // The spinner runs during an upload and stops on failure, or in addFileSuccess once the
        // file is stored.
        dialog.startUploadCallBack = { showLoadingProgress() }
        dialog.uploadFailCallBack = { hideLoadingProgress() }
        dialog.uploadImageCallBack = { uuid, type, url, name, size -> addKrFile(uuid, type, url, name, size) }
        dialog.uploadVideoCallBack = { uuid, type, url, name, size -> addKrFile(uuid, type, url, name, size) }
        // Unlike images and videos, files go through the system picker and come back in
        // onActivityResult as REQUEST_CODE_KR_FILE.
        dialog.uploadFileCallBack = {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, REQUEST_CODE_KR_FILE)
        }
        dialog.show()
    }

    private fun addKrFile(uuid: String, type: Int, url: String, name: String, size: Long) {
        // Posted to the main thread, so upload callbacks can call it.
        runOnUiThread {
            mPresenter.addFile(FileTb(uuid, krUuid, type, url, name, size))
        }
    }

    /** Uploads a picked file under okr/upload/ and stores it as a file of this KR. */
    private fun uploadKrFile(uri: Uri) {
        val path = UriPathUtils.getFileAbsolutePath(this, uri)
        val uploadTool = UploadFileTool.instance
        // Without a readable path or an upload tool the pick is dropped and the spinner stops.
        if (path.isNullOrEmpty() || uploadTool == null) {
            hideLoadingProgress()
            return
        }
        val fileUuid = UuidUtils.randomUuid()
        // The remote key is the new uuid plus the local extension: a path ending in "report.pdf"
        // with uuid u gives "okr/upload/u.pdf".
        val key = "okr/upload/$fileUuid.${path.substringAfterLast('.')}"
        val file = File(path)
        uploadTool.uploadFile(key, path, 0, object : UploadFileTool.OnUploadFileCallback {
            override fun onFile(fileType: Int, fileName: String?, fileUrl: String?, size: Long?) {
                // The url, name and size passed to onFile are not used; the stored url joins the
                // fixed bucket address with the key, and the name and length are read from the
                // local file.
                addKrFile(fileUuid, mPresenter.getFileType(path), "https://oss-bucket.example${File.separator}$key", file.name, file.length())
            }

            override fun onProgress(progress: Int) {
            }

            override fun onFail() {
                // A failed upload only stops the spinner; nothing is stored.
                runOnUiThread { hideLoadingProgress() }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_EDIT_KR -> {
                // Nothing happens when the edit screen returns no KR.
                val kr = data?.getParcelableExtra<KRTb>(NewKRActivity.KEY_KR_TB) ?: return
                if (resultCode == NewKRActivity.RESULT_CODE_KR) {
                    // Scores and counts are not stored columns; keep the ones already shown.
                    krTb?.let {
                        kr.curr_score = it.curr_score
                        kr.finishCount = it.finishCount
                        kr.unfinishCount = it.unfinishCount
                        kr.handcount = it.handcount
                    }
                    // Saved through the presenter and redrawn at once, without waiting for a
                    // reload.
                    mPresenter.updateKR(kr)
                    bindKR(kr)
                }
            }
            REQUEST_CODE_KR_FILE -> {
                val uri = data?.data
                // A cancelled pick, or one with no uri, only stops the spinner.
                if (resultCode == Activity.RESULT_OK && uri != null) uploadKrFile(uri) else hideLoadingProgress()
            }
            REQUEST_CODE_CHOOSE_KR -> {
                val kr = data?.getParcelableExtra<KRTb>("key_check_kr") ?: return
                // Moves the task named in the result to the chosen KR.
                data.getStringExtra(ChooseTaskKrActivity.KEY_TODO_UUID)?.let {
                    mPresenter.updateTaskKrById(it, kr.kr_uuid)
                }
            }
        }
    }

    // region IView
    override fun bindKR(it: KRTb) {
        krTb = it
        tv_kr_title.text = it.title
        // curr_score counts from start_score: start 10, end 60, curr 20 gives span 50, progress
        // 40% and the score text "30/60". A span of zero or less gives 0, and a negative progress
        // is raised to 0.
        val span = it.end_score - it.start_score
        var progress = if (span > 0) it.curr_score * 100f / span else 0f
        if (progress < 0) progress = 0f
        kr_progress.setProgress(progress)
        // The text stops at 100%, while the progress view gets the raw value.
        tv_progress.text = "${if (progress >= 100) 100 else progress.toInt()}%"
        tv_current_score.text = "${it.curr_score + it.start_score}/${it.end_score}"
        tv_remark.visibility = if (it.remark.isEmpty()) View.GONE else View.VISIBLE
        tv_remark.text = it.remark
        tv_finished_task.text = "已完成任务 ${it.finishCount}"
        tv_unfinished_task.text = "未完成任务 ${it.unfinishCount}"
        if (it.files.isNotEmpty()) {
            // files holds a JSON list of FileBean; an empty string clears the list.
            val type = object : TypeToken<List<FileBean>>() {}.type
            fileAdapter.setList(Gson().fromJson<List<FileBean>>(it.files, type))
        } else {
            fileAdapter.setList(null)
        }
    }

    override fun refreshTaskList() {
        if (krUuid.isEmpty()) return
        mPresenter.getKr(krUuid)
        refreshData()
    }

    override fun bindTaskList(krTbList: List<TodoTb>?) {
        // Task answers arriving after a switch to another tab are dropped.
        if (showType != TYPE_TASK) return
        taskList = krTbList
        if (krd_event_recycler.adapter != taskAdapter) krd_event_recycler.adapter = taskAdapter
        taskAdapter.setList(krTbList, false)
    }

    override fun selectAllDataSuccess(it: MutableList<HomeDataBean>?) = showData(TYPE_ALL, it)

    override fun selectCalendarEventListSuccess(it: MutableList<HomeDataBean>?) = showData(TYPE_CALENDAR, it)

    override fun selectFileDataSuccess(it: MutableList<HomeDataBean>?) = showData(TYPE_FILE, it)

    override fun getMindNotesSuccess(homeDataBeans: MutableList<HomeDataBean>) = showData(TYPE_NOTE, homeDataBeans)

    override fun addFileSuccess() {
        // Reloads the current tab so the new file shows up.
        hideLoadingProgress()
        refreshData()
    }

    override fun addMindNotesSuccess(mindUuid: String, mindTitle: String) {
        hideLoadingProgress()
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
        const val KEY_KR_UUID = "key_kr_uuid"
        const val KEY_TARGET_UUID = "key_target_uuid"

        private const val TYPE_ALL = 0
        private const val TYPE_TASK = 1
        private const val TYPE_FILE = 2
        private const val TYPE_NOTE = 3
        private const val TYPE_CALENDAR = 4

        const val REQUEST_CODE_EDIT_KR = 0x1601
        const val REQUEST_CODE_KR_FILE = 0x1602
        const val REQUEST_CODE_CHOOSE_KR = 444

        fun startKRDetailActivity(activity: Activity?, krUuid: String?, targetUuid: String?) {
            val intent = Intent(activity, KRDetailActivity::class.java)
            intent.putExtra(KEY_KR_UUID, krUuid)
            intent.putExtra(KEY_TARGET_UUID, targetUuid)
            activity?.startActivity(intent)
        }

        /**
         * Both overloads take the uuids from table rows and open the screen the same way.
         */
        fun startKRDetailActivity(activity: Activity?, krTb: KRTb, targetTb: TargetTb) {
            startKRDetailActivity(activity, krTb.kr_uuid, targetTb.target_uuid)
        }

        fun startKRDetailActivity(activity: Activity?, krTb: KRTb, target: TargetListBean) {
            startKRDetailActivity(activity, krTb.kr_uuid, target.target_uuid)
        }
    }
}
