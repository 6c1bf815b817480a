/*
 * Shows one kind of saved data (notes, files, tasks, calendar events or all staged items) in a
 * fragment picked by a string extra, and adapts the title bar's icons and actions to that kind. A
 * side filter popup and a row of filter chips share selectFilter, selectTaskType and
 * selectFilterLabels, and every change goes through the popup's sureCallBack, which pushes the
 * values into the fragment for the current kind. Files are added either through AddFileDialog or
 * the system picker: the picker result is uploaded by uploadFile, and on success the presenter
 * stores a FileTb record. showType must be set before initPopupView runs, because the popup is
 * built with it.
 */
package com.rallarex.okrandroid.main.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.haibin.calendarview.CalendarView
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity
import com.rallarex.okrandroid.kr.activity.NewTaskActivity
import com.rallarex.okrandroid.kr.dialog.AddFileDialog
import com.rallarex.okrandroid.main.adapter.ChooseFilterAdapter
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.contract.HomeDataListContract
import com.rallarex.okrandroid.main.dialog.GoBuyDialog
import com.rallarex.okrandroid.main.fragment.AllSaveDataFragment
import com.rallarex.okrandroid.main.fragment.CalendarEventListFragment
import com.rallarex.okrandroid.main.fragment.CalendarMonthFragment
import com.rallarex.okrandroid.main.fragment.FileListFragment
import com.rallarex.okrandroid.main.fragment.NoteListFragment
import com.rallarex.okrandroid.main.fragment.TaskListFragment
import com.rallarex.okrandroid.main.presenter.HomeDataListPresenter
import com.rallarex.okrandroid.myview.FilterPopupWindow
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.notes.activity.NewNotesActivity
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrandroid.tool.UploadFileTool
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import app.util.AppUtils
import app.util.LogUtils
import app.util.UriPathUtils
import app.util.UuidUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import java.io.File

/**
 * The presenter reports back through the HomeDataListContract.IView methods below,
 * addMindNotesSuccess and showBuyVipDialog.
 */
class HomeDataListActivity : RxBaseActivity<HomeDataListPresenter>(), HomeDataListContract.IView {
    //筛选条件popUp
    private var mFilterPopup: BasePopupView? = null
    /**
     * Popup content whose sureCallBack is the single place where filter changes are applied to the
     * fragments.
     */
    private var screeningPopupWindow: FilterPopupWindow? = null
    /**
     * Current filter; null means none is selected, and it is cleared to null when the "clear all"
     * chip is tapped.
     */
    var selectFilter: FilterBean? = null
    /**
     * Label filter; only the task list fragment receives it.
     */
    var selectFilterLabels: MutableList<String>? = null
    private val fm: FragmentManager = supportFragmentManager
    private val chooseFilterAdapter = ChooseFilterAdapter()
    /**
     * -1 stands for no task type; a null taskType from the popup is also mapped to -1.
     */
    var selectTaskType = -1
    /**
     * Each fragment is created once with the activity and reused, so switchFragment adds it at
     * most once and only hides or shows it afterwards.
     */
    private val noteListFragment = NoteListFragment()
    private val fileListFragment = FileListFragment()
    private val taskListFragment = TaskListFragment()
    private val calendarFragment = CalendarEventListFragment()
    private val calendarMonthFragment = CalendarMonthFragment()
    private val allSaveDataFragment = AllSaveDataFragment()
    /**
     * Stays empty until initParams reads the extra; an empty or unknown value matches no branch,
     * so no fragment is shown.
     */
    var showType = ""
    /**
     * Tells which of the two calendar fragments is on screen; it starts true because the event
     * kind opens on calendarMonthFragment.
     */
    var isMonthView = true

    companion object {
        const val SHOW_ALL_SAVE_DATA = "allSaveData"
        const val SHOW_FILE = "file"
        const val SHOW_NOTE = "note"
        const val SHOW_TYPE_TODO = "todo"
        const val SHOW_CALENDAR_EVENT = "event"
        private const val KEY_SHOW_TYPE = "key_show_type"
        /**
         * showType should be one of the constants above for a fragment to be shown.
         */
        fun start(activity: Activity, showType: String) {
            val intent = Intent(activity, HomeDataListActivity::class.java)
            intent.putExtra(KEY_SHOW_TYPE, showType)
            activity.startActivity(intent)
        }
    }


    /**
     * Wires the chip list and builds the filter popup; it relies on showType being set already.
     */
    private fun initPopupView() {
        chooseFilterAdapter.addChildClickViewIds(com.rallarex.okrmanagement.R.id.item_choose_filter_close)
        chooseFilterAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item: FilterBean = chooseFilterAdapter.data[position]
            when (item.type) {
                // A type 1 chip clears every filter, while any other chip is removed alone and the
                // filter is rebuilt from the chips left, via getFilterData.
                1 -> {//清空全部筛选
                    chooseFilterAdapter.setList(null)
                    selectFilter = null
                }
                else -> {
                    chooseFilterAdapter.remove(item)
                    selectFilter = chooseFilterAdapter.getFilterData()
                }
            }
            // Removing a type 3 chip also calls h() on the calendar view.
            if (item.type == 3) {
                findViewById<CalendarView>(R.id.calendar_view).h()
            }
            // Calling the popup's confirm callback makes a chip removal take the same path as
            // confirming in the popup, so the chips are rebuilt and the fragment is updated.
            screeningPopupWindow?.sureCallBack?.invoke(selectFilter, selectTaskType, selectFilterLabels?.toMutableList<String?>())
        }
        screeningPopupWindow = FilterPopupWindow(this, showType).apply {
            // Stores the new values, rebuilds the chips from selectFilter, then hands the filter
            // to the fragment for showType. Hidden fragments only get the fields set; a fragment
            // is refreshed only if it is visible.
            sureCallBack = { filter, taskType, lableList ->
                selectFilterLabels = lableList?.filterNotNull()?.toMutableList()
                selectFilter = filter
                chooseFilterAdapter.setNewList(selectFilter)
                selectTaskType = taskType ?: -1
                when (showType) {
                    "note" -> {
                        noteListFragment.selectFilter = selectFilter
                        if (noteListFragment.isVisible) {
                            noteListFragment.refreshList()
                        }
                    }
                    "file" -> {
                        fileListFragment.selectFilter = selectFilter
                        if (fileListFragment.isVisible) {
                            fileListFragment.refreshList()
                        }
                    }
                    "todo" -> {
                        taskListFragment.selectFilter = selectFilter
                        taskListFragment.selectTaskType = selectTaskType
                        taskListFragment.selectFilterLabels = selectFilterLabels
                        if (taskListFragment.isVisible) {
                            taskListFragment.refreshTaskList()
                        }
                    }
                    "event" -> {
                        // Both calendar fragments get the filter so it survives switching between
                        // month and list view; for example, with the list visible, only
                        // calendarFragment.refreshTaskList runs.
                        calendarFragment.selectFilter = selectFilter
                        calendarMonthFragment.selectFilter = selectFilter
                        if (calendarFragment.isVisible) {
                            calendarFragment.refreshTaskList()
                        } else if (calendarMonthFragment.isVisible) {
                            calendarMonthFragment.refreshData()
                        }
                    }
                }
            }
        }
        // The popup slides in from the right without a shadow background; it is shown by the
        // right-1 button.
        mFilterPopup = XPopup.Builder(context)
            .setPopupCallback(InitPopupViewCallback())
            .popupPosition(PopupPosition.Right)
            .hasShadowBg(false)
            .asCustom(screeningPopupWindow)
    }

    /**
     * Hides every other fragment that is not already hidden, each in its own transaction, then
     * shows the target or adds it to home_data_list_fragment on first use. For example, the first
     * switch from month to list hides calendarFragment's sibling and adds calendarFragment; later
     * switches only show it.
     */
    private fun switchFragment(targetFragment: Fragment) {
        val fragments = fm.fragments
        for (f in fragments) {
            if (f != targetFragment) {
                if (!f.isHidden) {
                    fm.beginTransaction().hide(f).commit()
                }
            }
        }
        if (targetFragment.isAdded) {
            fm.beginTransaction().show(targetFragment).commit()
        } else {
            fm.beginTransaction().add(com.rallarex.okrmanagement.R.id.home_data_list_fragment, targetFragment).commit()
        }
    }

    /**
     * Order matters: read showType, set up the title and first fragment, build the popup, then
     * attach the title-bar click handlers that use it.
     */
    override fun initParams() {
        showType = intent.getStringExtra(KEY_SHOW_TYPE) ?: ""
        // The right-0 icon is hidden by default; only the event kind turns it back on.
        findViewById<HomeTitleLayout>(R.id.home_data_list_title).setVisibleRight0Iv(View.GONE)
        when (showType) {
            SHOW_ALL_SAVE_DATA -> {
                switchFragment(allSaveDataFragment)
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setTitle("全部暂存")
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setVisibleRight0Iv(View.GONE)
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setVisibleRight1Iv(View.GONE)
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setVisibleRight2Iv(View.GONE)
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setVisibleLeft2Iv(View.GONE)
            }
            SHOW_NOTE -> {
                switchFragment(noteListFragment)
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setTitle("笔记")
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setVisibleLeft2Iv(View.GONE)
            }
            SHOW_FILE -> {
                switchFragment(fileListFragment)
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setTitle("文件")
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setVisibleLeft2Iv(View.GONE)
            }
            SHOW_TYPE_TODO -> {
                switchFragment(taskListFragment)
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setTitle("任务")
            }
            SHOW_CALENDAR_EVENT -> {
                switchFragment(calendarMonthFragment)
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setTitle("日程")
                // The left-3 icon shows the list icon while the month view is open and is swapped
                // each time the view toggles.
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setImageLeft3Iv(com.rallarex.okrmanagement.R.drawable.ic_calendar_list)
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setVisibleRight0Iv(View.VISIBLE)
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setRight2Src(com.rallarex.okrmanagement.R.drawable.ic_more)
                findViewById<HomeTitleLayout>(R.id.home_data_list_title).setRight0Src(com.rallarex.okrmanagement.R.drawable.ic_calendar_add_task)
            }
        }
        initPopupView()
        findViewById<HomeTitleLayout>(R.id.home_data_list_title).apply {
            onLeftClickCallBack {
                this@HomeDataListActivity.finish()
            }
            // "Today" only does something for tasks and events; for events it goes to whichever
            // calendar fragment isMonthView says is showing.
            onLeft2ClickCallBack {
                when (showType) {
                    SHOW_TYPE_TODO -> {
                        taskListFragment.scrollToToday()
                    }
                    SHOW_CALENDAR_EVENT -> {
                        if (isMonthView) {
                            calendarMonthFragment.scrollToTodayCalendar()
                        } else {
                            calendarFragment.scrollToToday()
                        }
                    }
                }
            }
            // The month/list toggle runs only when AppUtils.requireVip returns true; the list view
            // also gets a grey background and the month view a white one.
            onLeft3ClickCallBack {
                if (AppUtils.requireVip(this@HomeDataListActivity)) {
                    if (isMonthView) {
                        setImageLeft3Iv(com.rallarex.okrmanagement.R.drawable.ic_calendar_month)
                        isMonthView = false
                        switchFragment(calendarFragment)
                        this@HomeDataListActivity.findViewById<ConstraintLayout>(R.id.home_data_list_group)
                            .setBackgroundResource(com.rallarex.okrmanagement.R.color.colorBg_F6F7FB)
                    } else {
                        setImageLeft3Iv(com.rallarex.okrmanagement.R.drawable.ic_calendar_list)
                        switchFragment(calendarMonthFragment)
                        isMonthView = true
                        this@HomeDataListActivity.findViewById<ConstraintLayout>(R.id.home_data_list_group)
                            .setBackgroundResource(com.rallarex.okrmanagement.R.color.white)
                    }
                }
            }
            onRight1ClickCallBack {
                //展示筛选条件列表
                screeningPopupWindow?.refreshData(selectFilter, selectFilterLabels?.toMutableList<String?>())
                mFilterPopup?.show()
            }
            // The right-2 button opens a per-kind action: add a file, create a note, create a
            // task, or open the calendar settings.
            onRight2ClickCallBack {
                when (showType) {
                    SHOW_FILE -> {
                        // Image and video uploads are saved by their own callbacks, while a
                        // generic file goes through the picker and onActivityResult.
                        AddFileDialog(this@HomeDataListActivity).apply {
                            setOwnerActivity(this@HomeDataListActivity)
                            startUploadCallBack = {
                                showLoadingProgress()
                            }
                            uploadFailCallBack = { hideLoadingProgress() }
                            uploadImageCallBack = UploadImageCallback(this@HomeDataListActivity)
                            uploadVideoCallBack = UploadVideoCallback(this@HomeDataListActivity)
                            uploadFileCallBack = UploadFileCallbackHolder(this@HomeDataListActivity)
                        }.show()
                    }
                    SHOW_NOTE -> {
                        // On success the presenter calls addMindNotesSuccess, which opens the note
                        // editor.
                        mPresenter.addMindNotes()
                    }
                    SHOW_TYPE_TODO -> {
                        //创建任务
                        NewTaskActivity.startNewTaskActivityByHome(this@HomeDataListActivity)
                    }
                    SHOW_CALENDAR_EVENT -> {
                        SystemCalendarSettingActivity.start(this@HomeDataListActivity)
                    }
                }
            }
            // The right-0 icon is visible only for the event kind; it opens a new schedule with no
            // preset values.
            onRight0ClickCallBack {
                NewScheduleActivity.start(this@HomeDataListActivity, null, null)
            }
        }

    }

    /**
     * Uploads under the key "okr/upload/<localUrlName>", so "abc.pdf" becomes
     * "okr/upload/abc.pdf". If UploadFileTool.instance is null, no upload starts.
     */
    private fun uploadFile(localUrlName: String, imgPath: String, uploadComplete: ((uploadUrl: String) -> Unit)? = null) {
        val upAliPath = "okr/upload/${localUrlName}"
        UploadFileTool.instance
            ?.uploadFile(upAliPath, imgPath, 0, object : UploadFileTool.OnUploadFileCallback by UploadFileCallback(uploadComplete, upAliPath, localUrlName) {
                override fun onFail() {
                    runOnUiThread {
                        this@HomeDataListActivity.hideLoadingProgress()
                        ToastManager.shortShow("文件上传失败！")
                    }
                }
            })
    }

    /**
     * Request code 30306 is the one UploadFileCallbackHolder uses to open the picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //选择文件后上传
        if (requestCode == 30306) {
            if (data != null) {
                if (requestCode == 30306) {
                    val uri: Uri? = data.data
                    val path = UriPathUtils.getFileAbsolutePath(this@HomeDataListActivity.context, uri)
                    LogUtils.logDebug("文件路径：$path")
                    // The suffix is the last dot-separated part of the path: "/sdcard/a.b.pdf"
                    // gives "pdf", so the stored name is "<uuid>.pdf". A path with no dot yields
                    // the whole path as the suffix.
                    val prefix = path.split(".")
                    val fileUuid = UuidUtils.randomUuid()
                    val localUrlName = fileUuid + "." + prefix[prefix.size - 1]
                    // The local file supplies the record's name and byte size.
                    val file = File(path)
                    // The callback gets the object key, prefixes it with the storage host, and
                    // saves the record with the same uuid used in the key.
                    uploadFile(localUrlName, path) { uploadUrl ->
                        val ossUrl = "https://oss-bucket.example${File.separator}$uploadUrl"
                        mPresenter.addFile(
                            FileTb(
                                file_uuid = fileUuid,
                                file_type = mPresenter.getFileType(path),
                                url = ossUrl,
                                filename = file.name,
                                file_size = file.length()
                            )
                        )
                        // Only the loading view and toast are moved to the UI thread; addFile runs
                        // on whatever thread the upload tool calls back on.
                        runOnUiThread {
                            this@HomeDataListActivity.hideLoadingProgress()
                            ToastManager.shortShow("文件上传完成！")
                        }
                    }
                }
            } else {
                // When no data is returned, as when the picker is cancelled, the loading view is
                // hidden.
                this@HomeDataListActivity.hideLoadingProgress()
            }
        }
    }

    /**
     * A null uuid is ignored and a null title becomes an empty string.
     */
    override fun addMindNotesSuccess(mindUuid: String?, mindTitle: String?) {
        if (mindUuid != null) {
            NewNotesActivity.start(this@HomeDataListActivity, mindUuid, mindTitle ?: "")
        }
    }

    override fun setContentViewId(): Int {
        return com.rallarex.okrmanagement.R.layout.activity_home_list
    }

    override fun showBuyVipDialog() {
        GoBuyDialog(this).show()
    }
}

/**
 * Filter popup listener; nothing is done on its events.
 */
private class InitPopupViewCallback : SimpleCallback()

/**
 * Saves an uploaded image as a file without a KR, then hides the loading view.
 */
private class UploadImageCallback(val activity: HomeDataListActivity) : (String, Int, String, String, Long) -> Unit {
    /**
     * The type from the dialog is stored as given, and the uuid and URL come from the dialog's own
     * upload.
     */
    override fun invoke(fileUuid: String, type: Int, fileUrl: String, fileName: String, size: Long) {
        activity.mPresenter.addFile(FileTb(fileUuid, "", type, fileUrl, fileName, size))
        // Upload callbacks may come from a worker thread.
        activity.runOnUiThread { activity.hideLoadingProgress() }
    }
}

/**
 * Same as UploadImageCallback, for videos (type 5).
 */
private class UploadVideoCallback(val activity: HomeDataListActivity) : (String, Int, String, String, Long) -> Unit {
    override fun invoke(fileUuid: String, type: Int, fileUrl: String, fileName: String, size: Long) {
        activity.mPresenter.addFile(FileTb(fileUuid, "", type, fileUrl, fileName, size))
        activity.runOnUiThread { activity.hideLoadingProgress() }
    }
}

/**
 * Opens the system file picker; the choice comes back in onActivityResult with code 30306.
 */
private class UploadFileCallbackHolder(val activity: HomeDataListActivity) : () -> Unit {
    /**
     * Any MIME type is allowed, but only openable content can be picked.
     */
    override fun invoke() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, 30306)
    }
}

/**
 * Passes the object key to uploadComplete when the upload succeeds; progress is only logged.
 */
private class UploadFileCallback(
    val uploadComplete: ((uploadUrl: String) -> Unit)?,
    val upAliPath: String,
    val localUrlName: String
) : UploadFileTool.OnUploadFileCallback {
    override fun onProgress(progress: Int) {
        // Progress is only logged and never shown in the UI.
        LogUtils.checkEmpty("HomeDataListActivity", "$localUrlName 上传文件进度。。$progress")
    }

    /**
     * The tool's arguments are ignored; the caller gets back the key it built for the upload.
     */
    override fun onFile(fileType: Int, fileName: String?, fileUrl: String?, size: Long?) {
        uploadComplete?.invoke(upAliPath)
    }

    /**
     * No action here, because uploadFile overrides onFail to hide the loading view and show a
     * toast.
     */
    override fun onFail() {
    }
}
