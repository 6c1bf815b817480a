/*
 * Fills the home tab from a HomeBean. refreshHomeData asks HomePresenter for the home data and the
 * focus list, and getHomeDataSuccess and getFocusDataSuccess spread the results over six adapters.
 * The last HomeBean is kept so that tile taps can open its detail dialog later. Reloads follow
 * resume, unhiding, two event-bus keys, and the signals of the tile dialog and the data adapter.
 * Files arrive by camera photo, quick-add dialog uploads or the system file picker, and every
 * route ends in onFileUploaded, which calls addFile and hides the progress.
 */
package com.rallarex.okrandroid.main.fragment

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import app.util.UriPathUtils
import app.util.UuidUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.bean.GanttChartBean
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.focus.bean.FocusListBean
import com.rallarex.okrandroid.kr.activity.LabelActivity
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity
import com.rallarex.okrandroid.kr.activity.NewTaskActivity
import com.rallarex.okrandroid.kr.activity.TaskListActivity
import com.rallarex.okrandroid.kr.dialog.SelectFileTypeDialog
import com.rallarex.okrandroid.main.activity.AiCreateTodoActivity
import com.rallarex.okrandroid.main.activity.H5Activity
import com.rallarex.okrandroid.main.activity.HomeCalendarEventActivity
import com.rallarex.okrandroid.main.activity.HomeDataListActivity
import com.rallarex.okrandroid.main.activity.SearchActivity
import com.rallarex.okrandroid.main.adapter.HomeCalendarEventAdapter
import com.rallarex.okrandroid.main.adapter.HomeDataAdapter
import com.rallarex.okrandroid.main.adapter.HomeEventAdapter
import com.rallarex.okrandroid.main.adapter.HomeLabelAdapter
import com.rallarex.okrandroid.main.adapter.HomeTopToDayAdapter
import com.rallarex.okrandroid.main.bean.HomeBean
import com.rallarex.okrandroid.main.contract.HomeContract
import com.rallarex.okrandroid.main.dialog.CalendarDetailListDialog
import com.rallarex.okrandroid.main.dialog.GoBuyDialog
import com.rallarex.okrandroid.main.presenter.HomePresenter
import com.rallarex.okrandroid.myview.dialog.PermissionsDialog
import com.rallarex.okrandroid.notes.activity.NewNotesActivity
import com.rallarex.okrandroid.tool.addEmptyView
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.fragment_home.*
import java.io.File

/**
 * Home tab: today's tiles, focus summary, labels, today's tasks and schedules, the items saved
 * without a KR, and the entries to search, AI, camera, quick-add and the type lists. Everything is
 * read locally through HomePresenter.
 */
class HomeFragment : RxBaseFragment<HomePresenter>(), HomeContract.IView {

    /**
     * Tile adapter in a two-column grid; the tapped position is handed to
     * CalendarDetailListDialog.
     */
    private val todayAdapter = HomeTopToDayAdapter()
    private val focusAdapter = HomeFocusAdapter()
    private val labelAdapter = HomeLabelAdapter()
    private val taskAdapter = HomeEventAdapter()
    private val calendarAdapter = HomeCalendarEventAdapter()
    private val dataAdapter = HomeDataAdapter()
    /**
     * The last getHomeData result, stored even when the view is gone. It is null until the first
     * load, and tile taps are ignored while it is null.
     */
    private var homeBean: HomeBean? = null

    /**
     * Set by the host. It receives a row's focus_uuid, or an empty string from the focus header;
     * while unset, taps do nothing.
     */
    private var showFocusCallBack: ((String) -> Unit)? = null
    /**
     * Set by the host and run from the today header; while unset, the tap does nothing.
     */
    private var showTargetCallBack: (() -> Unit)? = null
    /**
     * Campaign link and icon, empty by default, so the gift icon stays hidden until
     * setHomeH5ActivityData supplies both.
     */
    private var h5Url = ""
    private var h5IconUrl = ""

    companion object {
        /**
         * Matches the file picker result in onActivityResult; any other code there is ignored.
         */
        private const val REQUEST_CODE_FILE = 30306

        /**
         * Called by HomePermissionListener once the camera permission is answered.
         */
        @JvmStatic
        fun onCameraPermissionResult(fragment: HomeFragment, permissions: List<String>?, allGranted: Boolean) {
            // A denied or partial grant does nothing; the user has to tap the camera button again.
            if (allGranted) fragment.takePhoto()
        }
    }

    fun setShowFocusCallBack(callBack: (String) -> Unit) {
        // Replaces any earlier callback; only the latest one is invoked.
        showFocusCallBack = callBack
    }

    fun setShowTargetCallBack(callBack: () -> Unit) {
        showTargetCallBack = callBack
    }

    /**
     * Campaign page and its gift icon; empty values hide the icon. Kept until the view exists.
     */
    fun setHomeH5ActivityData(url: String, iconUrl: String) {
        h5Url = url
        h5IconUrl = iconUrl
        // Applies the values now if the view exists; otherwise initView applies the stored values
        // through its own showH5Icon call.
        showH5Icon()
    }

    private fun showH5Icon() {
        // Before the view is created, the synthetic view lookups cannot reach home_img_gift, so
        // the values wait in the fields.
        if (view == null) return
        // Both values must be non-empty: a url with an empty icon still hides the gift.
        if (h5Url.isEmpty() || h5IconUrl.isEmpty()) {
            home_img_gift.visibility = View.GONE
        } else {
            home_img_gift.visibility = View.VISIBLE
            Glide.with(this).load(h5IconUrl).into(home_img_gift)
        }
    }

    override fun setLayoutId(): Int = R.layout.fragment_home

    override fun initView(view: View?) {
        // home_search serves as the title bar for the immersive status bar, which gets dark icons.
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(home_search).init()
        home_search.setOnClickListener { SearchActivity.start(requireActivity()) }
        home_ai.setOnClickListener { AiCreateTodoActivity.start(requireActivity()) }
        home_camera.setOnClickListener { requestCamera() }
        // Quick add opens only when AppUtils.isFastClick() returns true.
        home_quick_add.setOnClickListener { if (AppUtils.isFastClick()) showQuickAdd() }
        // The tap does nothing when no campaign link is stored.
        home_img_gift.setOnClickListener { if (h5Url.isNotEmpty()) H5Activity.start(requireActivity(), h5Url) }
        home_note.setOnClickListener { HomeDataListActivity.start(requireActivity(), HomeDataListActivity.SHOW_NOTE) }
        home_file.setOnClickListener { HomeDataListActivity.start(requireActivity(), HomeDataListActivity.SHOW_FILE) }
        home_task.setOnClickListener { HomeDataListActivity.start(requireActivity(), HomeDataListActivity.SHOW_TYPE_TODO) }
        home_calendar.setOnClickListener { HomeDataListActivity.start(requireActivity(), HomeDataListActivity.SHOW_CALENDAR_EVENT) }
        home_data_today.setOnClickListener { showTargetCallBack?.invoke() }
        // The header passes an empty string, unlike the row taps below, which pass the row's
        // focus_uuid.
        home_data_focus.setOnClickListener { showFocusCallBack?.invoke("") }
        home_data_task_arrow.setOnClickListener { TaskListActivity.startTodayListActivity(activity) }
        home_data_calendar_arrow.setOnClickListener { HomeCalendarEventActivity.start(requireActivity()) }
        home_data_type_arrow.setOnClickListener {
            HomeDataListActivity.start(requireActivity(), HomeDataListActivity.SHOW_ALL_SAVE_DATA)
        }

        // Tiles: finished tasks, unfinished tasks, scores, target progress; each opens its list.
        home_recycler_today.layoutManager = GridLayoutManager(activity, 2)
        home_recycler_today.adapter = todayAdapter
        // Taps are ignored until the first data has arrived. The dialog is shown before
        // setListDate receives the tile position and the stored bean. Closing it reloads the home
        // only when the dialog reports isNeedUpdate.
        todayAdapter.setOnItemClickListener { _, _, position ->
            val bean = homeBean ?: return@setOnItemClickListener
            CalendarDetailListDialog(requireActivity()).apply {
                setOnDismissListener { if (isNeedUpdate) refreshHomeData() }
                show()
                setListDate(position, bean)
            }
        }

        home_focus_recycler.layoutManager = LinearLayoutManager(activity)
        home_focus_recycler.adapter = focusAdapter
        focusAdapter.addEmptyView(R.drawable.ic_empty_focus, "暂无聚焦")
        // Passes the tapped row's focus_uuid to the host callback.
        focusAdapter.setOnItemClickListener { _, _, position ->
            showFocusCallBack?.invoke(focusAdapter.data[position].focus_uuid)
        }

        home_recycler_label.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        home_recycler_label.adapter = labelAdapter
        // Opens LabelActivity for the tapped label in the horizontal strip.
        labelAdapter.setOnItemClickListener { _, _, position ->
            LabelActivity.start(requireActivity(), labelAdapter.data[position])
        }

        home_recycler_task.layoutManager = LinearLayoutManager(activity)
        home_recycler_task.adapter = taskAdapter
        taskAdapter.addEmptyView(R.drawable.ic_empty_unfinish_task, "暂无任务")
        // A row tap opens the task editor with the tapped task; the two nulls are passed as they
        // stand.
        taskAdapter.setOnItemClickListener { _, _, position ->
            NewTaskActivity.startUpdateTaskActivity(activity, null, taskAdapter.data[position], null)
        }
        taskAdapter.addChildClickViewIds(R.id.item_home_event_finish_status)
        // The finish toggle goes through the same fast-click gate. The presenter gets the task and
        // its position, and the row is redrawn at once from the local bean.
        taskAdapter.setOnItemChildClickListener { _, _, position ->
            if (!AppUtils.isFastClick()) return@setOnItemChildClickListener
            val todo = taskAdapter.data[position]
            mPresenter?.updateEventFinish(todo, position)
            // A recurring task stays unfinished and counts one more completion.
            if (todo.is_recurrence == 1) todo.repeatCount += 1
            taskAdapter.notifyItemChanged(position)
        }

        home_recycler_calendar.layoutManager = LinearLayoutManager(activity)
        home_recycler_calendar.adapter = calendarAdapter
        calendarAdapter.addEmptyView(R.drawable.ic_home_item_calendar, "暂无日程")
        calendarAdapter.addChildClickViewIds(R.id.item_home_data_group)
        // Only the item_home_data_group child reacts; it opens NewScheduleActivity with true and
        // the tapped event.
        calendarAdapter.setOnItemChildClickListener { _, _, position ->
            NewScheduleActivity.start(requireActivity(), true, calendarAdapter.data[position])
        }

        home_recycler.layoutManager = LinearLayoutManager(activity)
        home_recycler.adapter = dataAdapter
        dataAdapter.addEmptyView(R.drawable.ic_empty_home_list, "暂无内容")
        // Whenever the adapter invokes this callback, the whole home is reloaded.
        dataAdapter.notifyReloadDataCallback = { refreshHomeData() }
        // Applies any campaign values that arrived before the view existed.
        showH5Icon()
    }

    override fun initParams() {
        // The pull posts "refreshAll"; file changes post the notify key.
        LiveEventBus.get("live_event_bus_key_refresh", String::class.java).observe(this) {
            // While hidden, the reload is skipped; onHiddenChanged reloads when the tab is shown
            // again.
            if ("refreshAll" == it && !isHidden) refreshHomeData()
        }
        LiveEventBus.get<Boolean>("live_event_bus_key_notify_refresh").observe(this) {
            if (!isHidden) refreshHomeData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume while visible, so changes made in other screens appear on return.
        if (!isHidden) refreshHomeData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not call onResume, so this reload covers the switch back
        // to the tab.
        if (!hidden) refreshHomeData()
    }

    override fun refreshHomeData() {
        // Two separate loads: the home data and the focus list each come back through their own
        // success callback.
        mPresenter?.getHomeData()
        mPresenter?.getHomeFocusData()
    }

    override fun getHomeDataSuccess(homeBean: HomeBean?) {
        // Stored before the view check, so tile taps after the view is rebuilt still use the
        // newest data.
        this.homeBean = homeBean
        // The result can arrive after the view was destroyed; the adapters are then left
        // untouched.
        if (view == null) return
        todayAdapter.setList(homeBean?.topDataList)
        labelAdapter.setList(homeBean?.labelList)
        // The label strip collapses when there are no labels; a null labelList leaves the adapter
        // empty and the strip GONE.
        home_recycler_label.visibility = if (labelAdapter.data.isEmpty()) View.GONE else View.VISIBLE
        // Unfinished tasks first, then the finished ones.
        taskAdapter.setList((homeBean?.unFinishEventList ?: mutableListOf()) + (homeBean?.finishEventList ?: mutableListOf()))
        calendarAdapter.setList(homeBean?.calendarEventList)
        dataAdapter.setList(homeBean?.homeDataBeanList)
        // A null bean or count shows the count as 0.
        home_data_type.text = "暂存 ${homeBean?.homeDataCount ?: 0}"
    }

    override fun getFocusDataSuccess(list: List<FocusListBean>?) {
        // A null list leaves the adapter empty, which shows the "暂无聚焦" empty view.
        focusAdapter.setList(list)
    }

    override fun addMindNotesSuccess(mindUuid: String, mindTitle: String) {
        NewNotesActivity.start(activity, mindUuid, mindTitle)
    }

    override fun showBuyVipDialog() {
        activity?.let { GoBuyDialog(it).show() }
    }

    // The home layout has no Gantt chart; HomePresenter never loads one for it.
    override fun makeGanttView(data: ArrayList<GanttChartBean.GanttMenuItem>?, startDate: String?, endDate: String?) {}

    /**
     * Quick add: note, image, task, video, schedule, file, and the VIP-gated "new target" footer.
     */
    private fun showQuickAdd() {
        val act = activity ?: return
        // When the fragment is detached, no dialog opens. The image and video callbacks arrive
        // with uuid, type, url, name and size and go straight to onFileUploaded, while the file
        // callback only launches the system picker.
        SelectFileTypeDialog(act, null, true).apply {
            setOwnerActivity(act)
            // startUploadCallBack shows the progress and uploadFailCallBack hides it; a successful
            // upload hides it in onFileUploaded.
            startUploadCallBack = { showLoadingProgress() }
            uploadFailCallBack = { hideLoadingProgress() }
            uploadImageCallBack = { uuid, type, url, name, size -> onFileUploaded(FileTb(uuid, "", type, url, name, size)) }
            uploadVideoCallBack = { uuid, type, url, name, size -> onFileUploaded(FileTb(uuid, "", type, url, name, size)) }
            // Opens the system picker for any openable type; the pick comes back to
            // onActivityResult under REQUEST_CODE_FILE.
            uploadFileCallBack = {
                val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(intent, REQUEST_CODE_FILE)
            }
            // The presenter creates the note, and addMindNotesSuccess then opens its editor.
            addMindNotesCallBack = { mPresenter?.addMindNotes() }
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are left to the superclass call above.
        if (requestCode != REQUEST_CODE_FILE) return
        val uri = data?.data
        // A cancelled pick carries no uri, so the progress is hidden in case it is showing.
        if (uri == null) {
            hideLoadingProgress()
            return
        }
        // The uri is resolved to a file path, and the presenter chooses the file type from that
        // path before the shared upload runs.
        val path = UriPathUtils.getFileAbsolutePath(requireContext(), uri)
        uploadLocalFile(path, mPresenter.getFileType(path))
    }

    private fun requestCamera() {
        val act = activity ?: return
        // When the fragment is detached, nothing happens. With the permission already held, the
        // camera opens at once; otherwise the system request starts only after the user continues
        // from the explanation dialog.
        if (XXPermissions.isGranted(act, Manifest.permission.CAMERA)) {
            takePhoto()
        } else {
            val permissionsDialog = PermissionsDialog(act)
            permissionsDialog.hintText = "需要相机权限才能拍照上传图片。"
            permissionsDialog.continueCallBack = {
                XXPermissions.with(act).permission(Manifest.permission.CAMERA).request(HomePermissionListener(this@HomeFragment))
            }
            permissionsDialog.show()
        }
    }

    /**
     * The photo is uploaded and saved as an image without a KR.
     */
    private fun takePhoto() {
        val act = activity ?: return
        PictureSelector.create(act).openCamera(SelectMimeType.ofImage())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Only the first captured item is used; an empty result or a missing path
                    // uploads nothing.
                    result.firstOrNull()?.realPath?.let { uploadLocalFile(it, FileTb.FILE_TYPE_IMAGE) }
                }

                override fun onCancel() {}
            })
    }

    /**
     * Uploads under "<uuid>.<extension>" and stores the row under the same uuid.
     */
    private fun uploadLocalFile(path: String, fileType: Int) {
        // Progress is shown here and hidden in onFileUploaded once the upload callback has run.
        showLoadingProgress()
        val uuid = UuidUtils.randomUuid()
        val file = File(path)
        // The extension is the text after the last dot. For example, /a/scan.pdf uploads as
        // <uuid>.pdf, while a path with no dot repeats the whole path after the uuid.
        mPresenter?.uploadFile("$uuid.${path.substringAfterLast('.')}", path) { url ->
            onFileUploaded(FileTb(uuid, "", fileType, "https://files.example" + File.separator + url, file.name, file.length()))
        }
    }

    private fun onFileUploaded(fileTb: FileTb) {
        // Every upload route ends here: the row goes to the presenter first, then the progress is
        // hidden.
        mPresenter?.addFile(fileTb)
        // Upload callbacks may come from a worker thread.
        activity?.runOnUiThread { hideLoadingProgress() }
    }

    /**
     * Focus summary row: title and weighted progress in percent.
     */
    private class HomeFocusAdapter : BaseQuickAdapter<FocusListBean, BaseViewHolder>(R.layout.item_home_focus) {
        override fun convert(holder: BaseViewHolder, item: FocusListBean) {
            // Integer percent, clamped to 0..100. For example, 3 of 8 gives 300 / 8 = 37, 12 of 10
            // gives 120 and is clamped to 100, and a total of 0 or less gives 0 instead of a
            // division.
            val ratio = if (item.totalScore > 0) (item.currentScore * 100 / item.totalScore).coerceIn(0, 100) else 0
            holder.setText(R.id.item_home_focus_title, item.title)
                .setText(R.id.item_home_focus_ratio, "$ratio%")
            // The bar uses the same clamped value as the text.
            holder.getView<ProgressBar>(R.id.item_home_focus_progress_bar).progress = ratio
        }
    }
}
