package com.rallarex.okrandroid.main.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.ArraySet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrandroid.main.adapter.CalendarNodeAdapter
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.myview.dialog.PermissionsDialog
import com.rallarex.okrandroid.notes.bean.CalendarModel
import com.rallarex.okrmanagement.R as ManagementR

import app.calendar.CalendarGroupDialog
import app.calendar.GroupDialogUtil
import app.util.AppPrefs
import app.util.AppUtils
import calendar.CalendarManager
import node.expand.ExpandableNode

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SystemCalendarSettingActivity : BaseActivity(), CalendarGroupDialog.Callback {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SystemCalendarSettingActivity::class.java))
        }
    }

    var addGroupDialog: CalendarGroupDialog? = null
    var list: MutableList<ExpandableNode>? = null
    private val calendarDisposables = CompositeDisposable()
    /**
     * The adapter holds both group nodes and calendar rows in one flat list. Positions passed to
     * the click listeners index into that list.
     */
    val calendarAdapter: CalendarNodeAdapter = CalendarNodeAdapter()
    override fun initParams() {
        findViewById<HomeTitleLayout>(R.id.page_title).onLeftClickCallBack {
            finish()
        }

        findViewById<RecyclerView>(R.id.show_system_calendar_recycler).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.show_system_calendar_recycler).adapter = calendarAdapter
        calendarAdapter.draggableModule.isDragEnabled = true

        calendarAdapter.setOnItemClickListener { adapter, view, position ->
            val node = calendarAdapter.data[position] as BaseNode
            if (node is CalendarModel) {
                val model = node
                val ids = AppPrefs.getShowCalendarIds()
                // isShow uses 1 for shown and 2 for hidden. The saved id set is kept in step with
                // each toggle.
                if (model.isShow == 1) {
                    //隐藏
                    model.isShow = 2
                    ids.remove(model.calendarId)
                } else {
                    model.isShow = 1
                    ids.add(model.calendarId)
                }
                AppPrefs.saveShowCalendarIds(ids)
                calendarAdapter.notifyDataSetChanged()
            }
        }

        calendarAdapter.setOnItemChildClickListener { adapter, view, position ->
            val clickedNode = calendarAdapter.data[position] as BaseNode
            val calendarModel: CalendarModel?
            val node: ExpandableNode?
            if (clickedNode.childNode == null) {
                calendarModel = adapter.data[position] as CalendarModel
                node = null
            } else {
                node = adapter.data[position] as ExpandableNode
                calendarModel = null
            }
            when (view.id) {
                ManagementR.id.item_calendargroup_del -> {
                    if (!AppUtils.isFastClick()) return@setOnItemChildClickListener
                    adapter.notifyItemChanged(position)
                }
                ManagementR.id.item_calendargroup_editname -> {
                    if (!AppUtils.isFastClick()) return@setOnItemChildClickListener
                    //编辑组名
                    addGroupDialog?.showEdit(node!!.name, position)
                    adapter.notifyItemChanged(position)
                }
                ManagementR.id.item_calendargroup_img_arrow,
                ManagementR.id.item_calendargroup_txt_name -> {
                    if (node == null) return@setOnItemChildClickListener
                    if (calendarAdapter.dragging) return@setOnItemChildClickListener
                    // A group whose only child is the "-1" placeholder stays expanded and cannot
                    // be collapsed.
                    if (node.childNode?.size == 1 && (node.childNode?.get(0) as CalendarModel).uuid == "-1" && node.isExpanded) {
                        return@setOnItemChildClickListener
                    }
                    // index stores the state after the toggle, 1 for expanded and 0 for collapsed.
                    // It is saved so that initSystemCalendar restores isExpanded from index == 1.
                    node.index = if (node.isExpanded) 0 else 1
                    calendarAdapter.expandOrCollapse(position)
                    AppPrefs.saveGroupNodes(calendarAdapter.data)
                }
                ManagementR.id.item_calendargroup_txt_invert -> {
                    if (node == null) return@setOnItemChildClickListener
                    // The range starts at the group row itself, so it covers the children plus
                    // one. For example, a group with 3 children at position 5 refreshes rows 5 to
                    // 8.
                    val invertChildCount = node.children.size + 1
                    val ids = AppPrefs.getShowCalendarIds()
                    for (i in 0 until node.children.size) {
                        val model1 = node.children[i] as CalendarModel
                        if (model1.isShow == 1) {
                            model1.isShow = 2
                            ids.remove(model1.calendarId)
                        } else {
                            model1.isShow = 1
                            ids.add(model1.calendarId)
                        }
                    }
                    AppPrefs.saveShowCalendarIds(ids)
                    calendarAdapter.notifyItemRangeChanged(position, invertChildCount)
                }
                ManagementR.id.item_calendargroup_txt_showorhide -> {
                    if (node == null) return@setOnItemChildClickListener
                    val showOrHideChildCount = node.children.size + 1
                    val ids = AppPrefs.getShowCalendarIds()
                    val showOrHideTxt = adapter.getViewByPosition(
                        position,
                        ManagementR.id.item_calendargroup_txt_showorhide
                    ) as TextView?
                    for (i in 0 until node.children.size) {
                        val model1 = node.children[i] as CalendarModel
                        // The label that currently shows "隐藏全部" (hide all) decides the action. If
                        // it reads that, every child becomes hidden (2); otherwise every child
                        // becomes shown (1).
                        model1.isShow = if (showOrHideTxt!!.text.toString() == "隐藏全部") 2 else 1
                        if (model1.isShow == 1) {
                            ids.add(model1.calendarId)
                        } else {
                            ids.remove(model1.calendarId)
                        }
                    }
                    AppPrefs.saveShowCalendarIds(ids)
                    calendarAdapter.notifyItemRangeChanged(position, showOrHideChildCount)
                }
            }
        }

        val showCalendarSwitch = findViewById<SwitchCompat>(R.id.show_system_calendar_switch)
        val showCalendarState = AppPrefs.isShowSystemCalendar()
        // The track colour and the visibility of the list views follow the saved flag, so the
        // screen opens in the last chosen state.
        findViewById<SwitchCompat>(R.id.show_system_calendar_switch).setTrackTintList(
            if (showCalendarState) getColorStateList(ManagementR.color.color_184195) else getColorStateList(ManagementR.color.color_0f0b2f65)
        )
        findViewById<TextView>(R.id.show_system_calendar_list_title).visibility =
            if (showCalendarState) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.show_system_calendar_recycler).visibility =
            if (showCalendarState) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.show_system_calendar_add_group).visibility =
            if (showCalendarState) View.VISIBLE else View.GONE
        // Calendars are queried only when the feature is enabled.
        if (showCalendarState) {
            initSystemCalendar()
        }
        showCalendarSwitch.isChecked = showCalendarState
        findViewById<SwitchCompat>(R.id.show_system_calendar_switch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                //日历读写权限
                if (XXPermissions.isGranted(
                        this,
                        "android.permission.READ_CALENDAR",
                        "android.permission.WRITE_CALENDAR"
                    )
                ) {
                    openSystemCalendar(isChecked)
                } else {
                    val permissionDialog = PermissionsDialog(this)
                    permissionDialog.hintText = "需要读写日历权限才能开启显示系统日历日程。"
                    permissionDialog.continueCallBack = {
                        XXPermissions.with(permissionDialog.context)
                            .permission("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
                            .request { _, _ -> openSystemCalendar(isChecked) }
                    }
                    // Cancelling the permission prompt turns the feature off both in prefs and on
                    // the switch.
                    permissionDialog.cancelCallBack = {
                        AppPrefs.setShowSystemCalendar(false)
                        val view = findViewById<SwitchCompat>(R.id.show_system_calendar_switch)
                        view?.isChecked = false
                    }
                    permissionDialog.show()
                }
            } else {
                AppPrefs.setShowSystemCalendar(isChecked)
                findViewById<SwitchCompat>(R.id.show_system_calendar_switch).setTrackTintList(
                    if (isChecked) getColorStateList(ManagementR.color.color_184195) else getColorStateList(
                        ManagementR.color.color_0f0b2f65
                    )
                )
            }
            // This reads the switch rather than isChecked. Unchecking the switch from the cancel
            // or denied path calls this listener again with false, which hides these views.
            findViewById<TextView>(R.id.show_system_calendar_list_title).visibility =
                if (findViewById<SwitchCompat>(R.id.show_system_calendar_switch).isChecked) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.show_system_calendar_recycler).visibility =
                if (findViewById<SwitchCompat>(R.id.show_system_calendar_switch).isChecked) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.show_system_calendar_add_group).visibility =
                if (findViewById<SwitchCompat>(R.id.show_system_calendar_switch).isChecked) View.VISIBLE else View.GONE
            return@setOnCheckedChangeListener
        }
        addGroupDialog = CalendarGroupDialog(this)
        addGroupDialog?.setOnDialogItemClickListener(this)
        findViewById<TextView>(R.id.show_system_calendar_add_group).setOnClickListener {
            addGroupDialog?.showNew()
        }
    }

    fun initSystemCalendar() {
        calendarDisposables.add(Observable.just("")
            .map { CalendarManager.queryCalendars(this) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ calendarList ->
                var showCalendarIds = AppPrefs.getShowCalendarIds()
                val isFirst = AppPrefs.isFirstOpenShowCalendar()

                if (showCalendarIds == null) {
                    showCalendarIds = ArraySet()
                }
                if (calendarList != null) {
                    for (model in calendarList) {
                        // On the very first load every calendar is shown and its id recorded.
                        // Later loads take visibility only from the saved id set.
                        if (isFirst) {
                            showCalendarIds.add(model.calendarId)
                            model.isShow = 1
                        } else if (showCalendarIds.contains(model.calendarId)) {
                            model.isShow = 1
                        } else {
                            model.isShow = 2
                        }
                    }
                }
                // The first-open flag is cleared only after the ids from this load have been
                // collected, and they are saved on the next line.
                if (isFirst) {
                    AppPrefs.setFirstOpenShowCalendar(false)
                }
                AppPrefs.saveShowCalendarIds(showCalendarIds)

                list = AppPrefs.getGroupData()
                if (list == null) {
                    list = ArrayList()
                }
                // With no saved groups but at least one calendar, a default group is created so
                // the calendars have somewhere to go. With no calendars, the list stays empty.
                if (list!!.size == 0 && calendarList != null && calendarList.size > 0) {
                    val finalNode = ExpandableNode()
                    finalNode.name = "默认分组"
                    finalNode.level = 1
                    finalNode.index = 1
                    list!!.add(finalNode)
                }
                if (list != null) {
                    // The default group must stay last, since the leftover calendars are attached
                    // to the last node. If the saved list ends with any other node, a fresh
                    // default group is appended.
                    if (list!!.size > 0 && list!![list!!.size - 1].level != 1) {
                        val finalNode = ExpandableNode()
                        finalNode.name = "默认分组"
                        finalNode.level = 1
                        finalNode.index = 1
                        list!!.add(finalNode)
                    }
                }
                for (i in 0 until list!!.size) {
                    val node = list!![i]
                    // Expansion is not stored directly. It is rebuilt from index, where 1 means
                    // expanded.
                    node.isExpanded = node.index == 1
                    val children = if (node.children == null) ArrayList<BaseNode>() else node.children
                    val temp1: MutableList<BaseNode> = ArrayList()
                    for (j in children.indices) {
                        val model = children[j] as CalendarModel
                        for (k in calendarList!!.indices) {
                            if (TextUtils.equals(model.uuid, calendarList[k].uuid)) {
                                temp1.add(calendarList[k])
                                // Removing the matched calendar means that once all groups are
                                // scanned, calendarList holds only calendars that belong to no
                                // saved group. The break is required because removeAt shifts the
                                // indices after k.
                                calendarList.removeAt(k)
                                break
                            }
                        }
                    }
                    node.children = temp1
                    // Only the last node, the level-1 default group, collects those leftover
                    // calendars. Every earlier group keeps just the calendars saved under it.
                    if (list!!.size - 1 == i && calendarList!!.size >= 0) {
                        //找到所有非分组的 并且应该显示或者隐藏
                        temp1.addAll(calendarList)
                        // A group with no calendars gets a placeholder model whose uuid is "-1",
                        // so every group always has at least one child row.
                        if (temp1.size == 0) {
                            val model1 = CalendarModel()
                            model1.uuid = "-1"
                            temp1.add(model1)
                        }
                        node.children = temp1
                    }
                    if (temp1.size == 0) {
                        val model1 = CalendarModel()
                        model1.uuid = "-1"
                        temp1.add(model1)
                        node.children = temp1
                    }
                }
                calendarAdapter.setList(list)
                AppPrefs.saveGroupNodes(calendarAdapter.data)
            }, { it.printStackTrace() }))
    }

    fun openSystemCalendar(isChecked: Boolean) {
        XXPermissions.with(this)
            .permission(
                "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"
            )
            .request(object : OnPermissionCallback {
                // On denial the switch is turned back off and the saved flag is cleared, so the
                // next launch starts disabled.
                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    super.onDenied(permissions, never)
                    findViewById<SwitchCompat>(R.id.show_system_calendar_switch).isChecked = false
                    AppPrefs.setShowSystemCalendar(false)
                }

                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    findViewById<SwitchCompat>(R.id.show_system_calendar_switch).setTrackTintList(
                        if (isChecked) getColorStateList(ManagementR.color.color_184195) else getColorStateList(
                            ManagementR.color.color_0f0b2f65
                        )
                    )
                    initSystemCalendar()
                    // The enabled flag is saved only after permission is granted and the calendar
                    // load has been started.
                    AppPrefs.setShowSystemCalendar(isChecked)
                }
            })
    }

    override fun onSure(content: String?, isAddGroup: Boolean, postion: Int) {
        if (isAddGroup) {
            //增加一个分组
            val node = ExpandableNode()
            node.name = content
            node.index = 1
            val temp: MutableList<BaseNode> = ArrayList()
            val model1 = CalendarModel()
            model1.uuid = "-1"
            temp.add(model1)
            node.children = temp
            // When the first group is added to an empty list, a default group is appended first.
            // The new group is then inserted at index 0, which keeps the default group last.
            if (calendarAdapter.data.size == 0) {
                val finalNode = ExpandableNode()
                finalNode.name = "默认分组"
                finalNode.level = 1
                finalNode.index = 1
                val temp1: MutableList<BaseNode> = ArrayList()
                val model11 = CalendarModel()
                model11.uuid = "-1"
                temp1.add(model11)
                finalNode.children = temp1
                calendarAdapter.addData(finalNode)
            }
            calendarAdapter.addData(0, node)
        } else {
            //更新分组名
            val node = calendarAdapter.data[postion] as ExpandableNode
            node.name = content
            calendarAdapter.notifyDataSetChanged()
        }
        AppPrefs.saveGroupNodes(calendarAdapter.data)
    }

    override fun onCancel() {
        GroupDialogUtil.setCallback(this)
    }

    override fun onDestroy() {
        calendarDisposables.clear()
        super.onDestroy()
    }

    override fun setContentViewId(): Int {
        return ManagementR.layout.activity_system_calenar_setting
    }

}
