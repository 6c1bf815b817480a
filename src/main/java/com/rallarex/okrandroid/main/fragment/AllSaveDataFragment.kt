/*
 * Shows the items saved without a KR as one list, loaded by AllSaveDataPresenter.getHomeAllData
 * and delivered to getHomeAllDataSuccess. A reload runs on resume, when the fragment is shown
 * again, on either event-bus key while it is visible, and when the adapter asks for one. The
 * camera button checks the camera permission first. If the permission is missing, it goes through
 * PermissionsDialog and AllSaveDataPermissionListener. takePhoto then uploads the picture and
 * hands a FileTb to the presenter's addFile.
 */
package com.rallarex.okrandroid.main.fragment

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.UuidUtils
import com.hjq.permissions.XXPermissions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.bean.GanttChartBean
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.main.adapter.HomeDataAdapter
import com.rallarex.okrandroid.main.bean.HomeBean
import com.rallarex.okrandroid.main.contract.AllSaveDataContract
import com.rallarex.okrandroid.main.dialog.GoBuyDialog
import com.rallarex.okrandroid.main.presenter.AllSaveDataPresenter
import com.rallarex.okrandroid.myview.dialog.PermissionsDialog
import com.rallarex.okrandroid.notes.activity.NewNotesActivity
import com.rallarex.okrandroid.tool.addEmptyView
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.fragment_all_save_data.*
import java.io.File

/**
 * "全部暂存" in HomeDataListActivity: every task, schedule and file saved without a KR. Rows can be
 * deleted or linked to a KR; the camera button saves a new photo here.
 */
class AllSaveDataFragment : RxBaseFragment<AllSaveDataPresenter>(), AllSaveDataContract.IView {

    /**
     * Same adapter type as the home tab's data list; it gets its own instance here.
     */
    private val dataAdapter = HomeDataAdapter()

    companion object {
        /**
         * Called by AllSaveDataPermissionListener once the camera permission is answered.
         */
        @JvmStatic
        fun onCameraPermissionGranted(fragment: AllSaveDataFragment, permissions: List<String>?, allGranted: Boolean) {
            // A denied or partial grant does nothing, so the user has to tap the camera button
            // again.
            if (allGranted) fragment.takePhoto()
        }
    }

    override fun setLayoutId(): Int = R.layout.fragment_all_save_data

    override fun initView(view: View?) {
        home_recycler.layoutManager = LinearLayoutManager(activity)
        home_recycler.adapter = dataAdapter
        dataAdapter.addEmptyView(R.drawable.ic_empty_home_list, "暂无内容")
        // Whenever the adapter invokes this callback, the whole list is fetched again instead of a
        // single row being patched.
        dataAdapter.notifyReloadDataCallback = { refreshHomeData() }
        home_camera.setOnClickListener { requestCamera() }
    }

    override fun initParams() {
        // Only the "refreshAll" value reloads, and only while this fragment is shown; a hidden
        // fragment catches up in onHiddenChanged.
        LiveEventBus.get("live_event_bus_key_refresh", String::class.java).observe(this) {
            if ("refreshAll" == it && !isHidden) refreshHomeData()
        }
        LiveEventBus.get<Boolean>("live_event_bus_key_notify_refresh").observe(this) {
            if (!isHidden) refreshHomeData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume while visible, so changes made in other screens appear on
        // return.
        if (!isHidden) refreshHomeData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not call onResume, so this reload covers the switch back
        // to this tab.
        if (!hidden) refreshHomeData()
    }

    override fun refreshHomeData() {
        mPresenter?.getHomeAllData()
    }

    override fun getHomeAllDataSuccess(homeBean: HomeBean?) {
        // A null bean or list leaves the adapter with no rows, and the empty view added in
        // initView shows.
        dataAdapter.setList(homeBean?.homeDataBeanList)
    }

    override fun addMindNotesSuccess(mindUuid: String, mindTitle: String) {
        // Opens the note editor for the uuid and title handed back with this callback.
        NewNotesActivity.start(activity, mindUuid, mindTitle)
    }

    override fun showBuyVipDialog() {
        // Needs a live activity; if the fragment is detached, no dialog is shown.
        activity?.let { GoBuyDialog(it).show() }
    }

    // This list has no Gantt chart.
    override fun makeGanttView(data: ArrayList<GanttChartBean.GanttMenuItem>?, startDate: String?, endDate: String?) {}

    private fun requestCamera() {
        // When the fragment is detached there is no activity, so nothing happens.
        val act = activity ?: return
        if (XXPermissions.isGranted(act, Manifest.permission.CAMERA)) {
            takePhoto()
        } else {
            val permissionsDialog = PermissionsDialog(act)
            permissionsDialog.hintText = "需要相机权限才能拍照上传图片。"
            // The system permission request starts only after the user continues from the
            // explanation dialog.
            permissionsDialog.continueCallBack = {
                XXPermissions.with(act).permission(Manifest.permission.CAMERA).request(AllSaveDataPermissionListener(this))
            }
            permissionsDialog.show()
        }
    }

    /**
     * Uploads the photo as "<uuid>.<extension>" and saves it, without a KR, under the same uuid.
     */
    private fun takePhoto() {
        val act = activity ?: return
        PictureSelector.create(act).openCamera(SelectMimeType.ofImage())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // An empty result or a missing path returns before any progress is shown.
                    val path = result.firstOrNull()?.realPath ?: return
                    showLoadingProgress()
                    // This uuid both names the upload and keys the FileTb row. For example, the
                    // path /x/p.jpg uploads as <uuid>.jpg, while a path without a dot repeats the
                    // whole path after the uuid.
                    val uuid = UuidUtils.randomUuid()
                    // Name and length are read when the row is built, after the upload has
                    // returned its url.
                    val file = File(path)
                    mPresenter?.uploadFile("$uuid.${path.substringAfterLast('.')}", path) { url ->
                        mPresenter?.addFile(
                            FileTb(uuid, "", FileTb.FILE_TYPE_IMAGE, "https://files.example" + File.separator + url, file.name, file.length())
                        )
                        // The upload callback may not run on the main thread, so hiding the
                        // progress is posted to the UI thread after addFile has been called.
                        act.runOnUiThread { hideLoadingProgress() }
                    }
                }

                // Cancelling the camera does nothing, and no progress is showing at that point.
                override fun onCancel() {}
            })
    }
}
