/*
 * Builds the form that creates or edits a target: its title, node, date range, colour, an ordered
 * list of KRs with optional weights, a remark and attachments. initParams wires every view. It
 * then either asks the presenter for the stored target and its KRs, when a target uuid is passed,
 * or fills defaults from the node, dream and AI chat extras. The presenter answers through
 * showNode, bindTargetTb and bindKrList. KR edits, the node choice and picked files come back
 * through onActivityResult. saveTarget then hands everything to the presenter, either as a new
 * target or as an update that carries the two lists of removed KRs.
 */
package com.rallarex.okrandroid.kr.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.DateUtils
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
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.kr.adapter.FileAdapter
import com.rallarex.okrandroid.kr.adapter.NewTargetKrListAdapter
import com.rallarex.okrandroid.kr.adapter.SelectTargetColorAdapter
import com.rallarex.okrandroid.kr.bean.FileBean
import com.rallarex.okrandroid.kr.dialog.DeleteKrOrTargetDialog
import com.rallarex.okrandroid.kr.dialog.SettingWeightDialog
import com.rallarex.okrandroid.kr.presenter.NewTargetPresenter
import com.rallarex.okrandroid.login.contract.NewTargetContact
import com.rallarex.okrandroid.main.bean.ChatDataModel
import com.rallarex.okrandroid.mine.dialog.UploadFileDialog
import com.rallarex.okrandroid.node.activity.SelectNodeActivity
import com.rallarex.okrandroid.tool.ImageTool
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrandroid.tool.UploadFileTool
import com.rallarex.okrandroid.tool.getColorArray
import com.rallarex.okrandroid.tool.getColorResByHexColor
import com.rallarex.okrandroid.tool.getColorStateList
import com.rallarex.okrandroid.tool.getHexColorString
import com.rallarex.okrandroid.tool.selectpic.GlideImageEngine
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_new_target.*
import java.io.File
import java.util.Calendar

/**
 * 新建/编辑目标：标题、所属节点、起止日期、颜色、KR（可设权重）、备注和附件。
 * A new target gets its uuid up front, because NewKRActivity builds each new KR under it.
 */
class NewTargetActivity : RxBaseActivity<NewTargetPresenter>(), NewTargetContact.IView {

    /** The stored target in edit mode; null while creating. */
    private var targetTb: TargetTb? = null
    /**
     * Generated on every launch so that new KRs can point at the target before it is stored;
     * initParams replaces it with the passed uuid in edit mode.
     */
    private var targetUuid: String = UuidUtils.createUUID()
    /**
     * Null means no node; saveTarget writes that as an empty string.
     */
    private var nodeUuid: String? = null
    /** The dream turned into this target; handed back under "create" once the target is saved. */
    private var dreamTb: DreamTb? = null
    /**
     * Set only when a target uuid arrives; bindKrList relies on it to record which KRs are already
     * stored.
     */
    private var isEdit = false
    /**
     * Holds a colour resource id, not a hex value. It is turned into hex for saving and for
     * NewKRActivity, and turned back with getColorResByHexColor when a stored target binds.
     */
    private var selectColor = R.color.text_blizzard_blue

    /** KRs already stored; removing one of them asks whether its tasks, files and events go too. */
    private val storedKrUuids = HashSet<String>()
    /** Removed stored KRs: first keeps their files and events, second deletes them as well. */
    private val delKrUuids = ArrayList<String>()
    /**
     * Both lists reach updateTarget together as a Pair, and each dialog answer adds the KR's uuid
     * to one of them only.
     */
    private val delKrAllUuids = ArrayList<String>()

    /**
     * krAdapter.data is the list saved as the target's KRs, and every click handler below indexes
     * into it by position.
     */
    private val krAdapter = NewTargetKrListAdapter()
    private val colorAdapter = SelectTargetColorAdapter()
    /**
     * Its getFilesGsonStr output becomes the target's files field; bindTargetTb reads that JSON
     * back into FileBean rows.
     */
    private val fileAdapter = FileAdapter()

    override fun setContentViewId(): Int = R.layout.activity_new_target

    /**
     * Views, listeners, default dates and the default colour are all set before the edit branch,
     * so data bound after the presenter calls at the end replaces those defaults.
     */
    override fun initParams() {
        // A present target uuid switches the screen into edit mode, and the same check picks the
        // title text.
        val editUuid = intent.getStringExtra(KEY_TARGET_UUID)
        dreamTb = intent.getParcelableExtra(KEY_DREAM)

        title_layout.setTitle(if (editUuid == null) "新建目标" else "编辑目标")
        title_layout.goBackCallBack { finish() }
        title_layout.setRightText("完成")
        title_layout.onRightTextViewClickCallBack {
            // The save runs only when AppUtils.isFastClick() returns true; the same guard wraps
            // the KR launches below.
            if (AppUtils.isFastClick()) saveTarget()
        }

        // 颜色
        recycler_view_colors.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_view_colors.adapter = colorAdapter
        // The tapped position is used directly as an index into getColorArray(), so the adapter
        // must show that array in the same order.
        colorAdapter.setOnItemClickListener { _, _, position -> setColor(getColorArray()[position]) }

        // KR 列表，可拖动排序
        recycler_view_kr.layoutManager = LinearLayoutManager(this)
        recycler_view_kr.adapter = krAdapter
        krAdapter.startDrag(recycler_view_kr)
        val footView = layoutInflater.inflate(R.layout.foot_view_new_target_kr_list, recycler_view_kr, false)
        footView.findViewById<TextView>(R.id.tv_new_kr).setOnClickListener {
            if (AppUtils.isFastClick()) {
                // Passes targetUuid, which may belong to a target not yet saved, and a null KR,
                // unlike the edit launch below. The result returns under REQUEST_CODE_NEW_KR.
                NewKRActivity.startNewKRActivity(
                    this, targetUuid, null, REQUEST_CODE_NEW_KR, mainColor = getHexColorString(selectColor)
                )
            }
        }
        krAdapter.addFooterView(footView)
        krAdapter.setOnItemClickListener { _, _, position ->
            if (AppUtils.isFastClick()) {
                // Sends the row's KRTb itself; onActivityResult later swaps in the returned copy
                // by matching kr_uuid.
                NewKRActivity.startNewKRActivity(
                    this, targetUuid, krAdapter.data[position], REQUEST_CODE_EDIT_KR,
                    mainColor = getHexColorString(selectColor)
                )
            }
        }
        krAdapter.addChildClickViewIds(R.id.tv_weight)
        // Only the weight label is registered for child clicks, so this handler needs no view id
        // check.
        krAdapter.setOnItemChildClickListener { _, _, position ->
            val kr = krAdapter.data[position]
            val weightDialog = SettingWeightDialog(this)
            weightDialog.selectPosition = kr.weight
            weightDialog.mainColor = selectColor
            weightDialog.setPositionCallBack {
                // The weight changes the KRTb in the adapter in place; it reaches storage only
                // with the rest of the list when the form is saved.
                kr.weight = it
                krAdapter.notifyItemChanged(position)
            }
            weightDialog.show()
        }
        // A long press removes the KR; removeKr decides whether a confirmation dialog is needed.
        krAdapter.setOnItemLongClickListener { _, _, position ->
            removeKr(krAdapter.data[position])
            true
        }
        // The switch only changes whether weights are shown in the list; saveTarget stores its
        // state as is_weight 1 or 0.
        switch_weight.setOnCheckedChangeListener { _, isChecked ->
            krAdapter.isShowWeight = isChecked
            krAdapter.notifyDataSetChanged()
        }

        // 所属节点
        target_node.setOnClickListener {
            // The result arrives under SelectNodeActivity.SELECT_NODE; an empty string is passed
            // when no node is chosen.
            SelectNodeActivity.startSelectNodeActivity(this, nodeUuid ?: "")
        }

        // 附件
        tv_target_files_recycler.layoutManager = LinearLayoutManager(this)
        tv_target_files_recycler.adapter = fileAdapter
        // Removing a row changes only the adapter; the target's files field changes when the form
        // is saved.
        fileAdapter.setOnItemLongClickListener { _, _, position ->
            fileAdapter.removeAt(position)
            true
        }
        tv_target_files_add.setOnClickListener { showUploadDialog() }

        // Start and end get their own Calendar; the date view otherwise shares one object for both.
        setDates(Calendar.getInstance(), Calendar.getInstance())
        // Applies the default colour to both adapters and to the colour icon before any stored
        // target binds.
        setColor(selectColor)

        if (editUuid != null) {
            isEdit = true
            targetUuid = editUuid
            tv_delete_target.visibility = View.VISIBLE
            tv_delete_target.setOnClickListener {
                val deleteDialog = DeleteKrOrTargetDialog(this, false)
                // The dialog's isDeleteAll answer goes unchanged to the presenter, which reports
                // back through deleteTargetSuccess.
                deleteDialog.deleteCallback = { isDeleteAll -> mPresenter.deleteTarget(targetUuid, isDeleteAll) }
                deleteDialog.show()
            }
            // These are two separate loads: the target's fields arrive in bindTargetTb and its KRs
            // in bindKrList.
            mPresenter.getTargetTb(editUuid)
            mPresenter.getKrList(editUuid)
        } else {
            tv_delete_target.visibility = View.GONE
            val nodeId = intent.getStringExtra(KEY_NODE_UUID)
            // A node passed by the caller is shown and selected; otherwise the form starts without
            // a node, labelled 无.
            if (nodeId != null) {
                showNode(intent.getStringExtra(KEY_NODE_TITLE) ?: "", intent.getStringExtra(KEY_NODE_IMG) ?: "", nodeId)
            } else {
                showNode("无", "", null)
            }
            // A dream only pre-fills the title; a chat title below, when present, replaces it.
            dreamTb?.let { et_view.setText(it.title) }
            // KRs drafted by the AI: the target takes the chat's title, the chosen items become KRs.
            intent.getParcelableExtra<ChatDataModel>(KEY_CHAT_DATA)?.let { chatData ->
                chatData.title?.let { et_view.setText(it) }
                // Only items marked isChoose become KRs, and a missing list yields none. The
                // presenter creates them under targetUuid and they arrive in bindKrList, where
                // isEdit is false, so they count as not yet stored.
                val chosen = chatData.list?.filter { it.isChoose } ?: emptyList()
                mPresenter.createKrTbsByAiDataList(targetUuid, chosen.toTypedArray<Parcelable>())
            }
        }
    }

    /**
     * Serves both the defaults and a stored target's dates; each caller passes two distinct
     * Calendar objects.
     */
    private fun setDates(start: Calendar, end: Calendar) {
        select_start_date_and_end_date.startCalendarDate = start
        select_start_date_and_end_date.endCalendarDate = end
        select_start_date_and_end_date.initParam()
    }

    /**
     * Keeps the chosen colour in one field and pushes it to the colour picker, the KR rows and the
     * edit icon, fully redrawing both lists.
     */
    private fun setColor(colorRes: Int) {
        selectColor = colorRes
        colorAdapter.selectColor = colorRes
        colorAdapter.notifyDataSetChanged()
        krAdapter.selectColor = colorRes
        krAdapter.notifyDataSetChanged()
        iv_edit_target_color.imageTintList = getColorStateList(colorRes)
    }

    /**
     * A KR that is not yet stored is simply dropped from the list. A stored KR is removed only
     * when deleteCallback fires: the answer files its uuid into delKrAllUuids or delKrUuids, and
     * then the row goes.
     */
    private fun removeKr(kr: KRTb) {
        if (!storedKrUuids.contains(kr.kr_uuid)) {
            krAdapter.remove(kr)
            return
        }
        val deleteDialog = DeleteKrOrTargetDialog(this, true)
        deleteDialog.deleteCallback = { isDeleteAll ->
            if (isDeleteAll) delKrAllUuids.add(kr.kr_uuid) else delKrUuids.add(kr.kr_uuid)
            krAdapter.remove(kr)
        }
        deleteDialog.show()
    }

    /**
     * Validates the form, gathers its values and calls the presenter once: newTarget when no
     * stored target has been bound, updateTarget otherwise.
     */
    private fun saveTarget() {
        val targetTitle = et_view.text.toString().trim()
        // The title is trimmed first, so a title made only of spaces is refused.
        if (TextUtils.isEmpty(targetTitle)) {
            ToastManager.shortShow("请输入目标名称！")
            return
        }
        // The presenter joins the KR uuids into kr_order_by and needs at least one.
        if (krAdapter.data.isEmpty()) {
            ToastManager.shortShow("请添加KR！")
            return
        }
        // Dates are saved as yyyy-MM-dd strings, zero-padded and with no time part; a null
        // Calendar falls back to the current day.
        val beginDate = formatDay(select_start_date_and_end_date.startCalendarDate)
        val endDate = formatDay(select_start_date_and_end_date.endCalendarDate)
        val color = getHexColorString(selectColor)
        val isWeight = if (switch_weight.isChecked) 1 else 0
        val remark = edit_target_remark.text.toString()
        val files = fileAdapter.getFilesGsonStr()
        // Copied into a local val so that the null check smart-casts it.
        val target = targetTb
        if (target == null) {
            mPresenter.newTarget(
                targetUuid, targetTitle, nodeUuid ?: "", beginDate, endDate, color,
                isWeight, remark, files, krAdapter.data
            )
        } else {
            // The bound TargetTb is changed in place and passed back whole, so fields the form
            // does not show keep their stored values.
            target.title = targetTitle
            target.node_uuid = nodeUuid ?: ""
            target.begin_date = beginDate
            target.end_date = endDate
            target.color = color
            target.is_weight = isWeight
            target.remark = remark
            target.files = files
            // The removed KRs travel as a Pair: first those whose files and events stay, second
            // those deleted together with everything.
            mPresenter.updateTarget(target, krAdapter.data, Pair(delKrUuids, delKrAllUuids))
        }
    }

    private fun formatDay(calendar: Calendar?): String =
        DateUtils.getInstance().formatMillis((calendar ?: Calendar.getInstance()).timeInMillis, "yyyy-MM-dd")

    // region 上传附件
    /**
     * Photo or file; each asks for storage first. The grant callbacks are the Java listeners, which
     * call NewTargetFilePicker / NewTargetPhotoPicker at the end of this file.
     */
    private fun showUploadDialog() {
        // Both choices dismiss the dialog, ask XXPermissions for read and write storage, and leave
        // the next step to a grant listener that holds this activity.
        val uploadDialog = UploadFileDialog(this)
        uploadDialog.choosePhotoCallBack = {
            uploadDialog.dismiss()
            XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(NewTargetPhotoUploadGrantListener(this))
        }
        uploadDialog.chooseFileCallBack = {
            uploadDialog.dismiss()
            XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(NewTargetUploadGrantListener(this))
        }
        uploadDialog.show()
    }

    /** Copies the picked file, queues its upload and lists it as an attachment. */
    internal fun addFile(uri: Uri?) {
        // When uploadFile yields null, nothing is added. The method is internal so that the picker
        // objects at the end of this file can call it.
        UploadFileTool.instance?.uploadFile(this, uri)?.let { fileAdapter.addData(it) }
    }
    // endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // KR results are matched by kr_uuid first: a KR already in the list is replaced
            // whatever the result code. A new row is added only with RESULT_CODE_ADD_KR, so a
            // returned KR that is not listed is otherwise ignored.
            REQUEST_CODE_NEW_KR, REQUEST_CODE_EDIT_KR -> {
                // If there is no data, or no KRTb under KEY_KR_TB, handling ends without changes.
                val kr = data?.getParcelableExtra<KRTb>(NewKRActivity.KEY_KR_TB) ?: return
                val index = krAdapter.data.indexOfFirst { it.kr_uuid == kr.kr_uuid }
                if (index >= 0) {
                    krAdapter.setData(index, kr)
                } else if (resultCode == NewKRActivity.RESULT_CODE_ADD_KR) {
                    krAdapter.addData(kr)
                }
            }
            SelectNodeActivity.SELECT_NODE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val uuid = data.getStringExtra(SelectNodeActivity.KEY_SELECT_NODE_UUID)
                    // An empty uuid from the node picker means the node was cleared.
                    if (uuid.isNullOrEmpty()) {
                        showNode("无", "", null)
                    } else {
                        showNode(
                            data.getStringExtra(SelectNodeActivity.KEY_SELECT_NODE_TITLE) ?: "",
                            data.getStringExtra(SelectNodeActivity.KEY_SELECT_NODE_IMG) ?: "", uuid
                        )
                    }
                }
            }
            REQUEST_CODE_FILE -> {
                // The picked document's content Uri goes straight to addFile.
                if (resultCode == Activity.RESULT_OK && data?.data != null) addFile(data.data)
            }
        }
    }

    // region IView
    override fun showNode(name: String, imageUrl: String, nodeUuid: String?) {
        // Stores the uuid that saveTarget will use; null means no node.
        this.nodeUuid = nodeUuid
        tv_node_name.text = name
        // An empty url clears the icon so that an earlier node's image does not remain.
        if (imageUrl.isEmpty()) {
            iv_node_icon.setImageDrawable(null)
        } else {
            Glide.with(this).load(ImageTool.getNoteIconUrl(imageUrl)).into(iv_node_icon)
        }
    }

    /**
     * Fills every form field from the stored target. The hex colour is mapped back to a resource
     * id through setColor so that both lists restyle.
     */
    override fun bindTargetTb(targetTb: TargetTb) {
        this.targetTb = targetTb
        et_view.setText(targetTb.title)
        // Puts the cursor after the loaded title.
        et_view.setSelection(et_view.length())
        edit_target_remark.setText(targetTb.remark)
        switch_weight.isChecked = targetTb.is_weight == 1
        setColor(getColorResByHexColor(targetTb.color))
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        // An empty date string keeps the current day; any other value is parsed to milliseconds.
        if (targetTb.begin_date.isNotEmpty()) start.timeInMillis = DateUtils.parseDate(targetTb.begin_date)
        if (targetTb.end_date.isNotEmpty()) end.timeInMillis = DateUtils.parseDate(targetTb.end_date)
        setDates(start, end)
        // files holds a JSON array of FileBean; an empty string leaves the attachment list
        // unchanged.
        if (targetTb.files.isNotEmpty()) {
            val type = object : TypeToken<List<FileBean>>() {}.type
            fileAdapter.setList(Gson().fromJson<List<FileBean>>(targetTb.files, type))
        }
    }

    override fun bindKrList(krTbMutableList: List<KRTb>?) {
        // Only the list read back in edit mode holds stored KRs; AI drafts are new.
        if (isEdit) {
            krTbMutableList?.forEach { storedKrUuids.add(it.kr_uuid) }
        }
        krAdapter.setList(krTbMutableList?.toMutableList())
    }

    /**
     * Reloads the KRs for the current targetUuid after the presenter has changed them.
     */
    override fun refreshKrList() {
        mPresenter.getKrList(targetUuid)
    }

    override fun finishActivity() {
        // The dream screens drop the dream once it comes back under "create".
        dreamTb?.let { setResult(Activity.RESULT_OK, Intent().putExtra(KEY_DREAM, it)) }
        finish()
    }

    override fun deleteTargetSuccess() {
    }
    // endregion

    companion object {
        /**
         * This extra chooses edit mode; the node extras apply only when it is absent.
         */
        const val KEY_TARGET_UUID = "key_target_uuid"
        const val KEY_NODE_UUID = "key_node_uuid"
        const val KEY_NODE_IMG = "key_node_img"
        const val KEY_NODE_TITLE = "key_node_title"
        /** Same key the dream screens put their DreamTb under and read it back from. */
        const val KEY_DREAM = "create"
        /** A ChatDataModel from the AI: title and KR drafts. */
        const val KEY_CHAT_DATA = "chatData"

        /**
         * Both KR request codes share one branch in onActivityResult.
         */
        const val REQUEST_CODE_NEW_KR = 0x1401
        const val REQUEST_CODE_EDIT_KR = 0x1402
        /**
         * The file picker object starts ACTION_GET_CONTENT with this same code, so its result
         * lands in the REQUEST_CODE_FILE branch.
         */
        const val REQUEST_CODE_FILE = 30306

        /** New target inside a node. */
        fun startNewTargetActivity(activity: Activity?, nodeUuid: String?, nodeImg: String?, nodeTitle: String?) {
            // Opens create mode. All three node extras may be null, and a null node uuid leaves
            // the form without a node.
            val intent = Intent(activity, NewTargetActivity::class.java)
            intent.putExtra(KEY_NODE_UUID, nodeUuid)
            intent.putExtra(KEY_NODE_IMG, nodeImg)
            intent.putExtra(KEY_NODE_TITLE, nodeTitle)
            activity?.startActivity(intent)
        }

        /**
         * Opens edit mode for a stored target.
         */
        fun startEditTargetActivity(activity: Activity?, targetUuid: String) {
            val intent = Intent(activity, NewTargetActivity::class.java)
            intent.putExtra(KEY_TARGET_UUID, targetUuid)
            activity?.startActivity(intent)
        }
    }
}

/**
 * Storage granted for a file on NewTargetActivity: opens the system picker. Top-level, so the Java
 * grant listener can call it.
 */
object NewTargetFilePicker {
    @JvmStatic
    fun openFilePicker(activity: NewTargetActivity, permissions: List<String>?, all: Boolean) {
        // Asks for any MIME type in the openable category, meaning a document that can be opened
        // as a stream; the Uri returns under REQUEST_CODE_FILE.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, NewTargetActivity.REQUEST_CODE_FILE)
    }
}

/** Storage granted for photos on NewTargetActivity: opens the image picker. */
object NewTargetPhotoPicker {
    @JvmStatic
    fun openImagePicker(activity: NewTargetActivity, permissions: List<String>?, all: Boolean) {
        // Allows up to nine images in multiple mode. Each result's real path becomes a file Uri
        // and goes through addFile, so each image is copied and listed separately; cancelling adds
        // nothing.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideImageEngine.getInstance())
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .setMaxSelectNum(9)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    result.forEach { activity.addFile(Uri.fromFile(File(it.realPath))) }
                }

                override fun onCancel() {
                }
            })
    }
}
