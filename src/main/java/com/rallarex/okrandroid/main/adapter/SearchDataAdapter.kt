package com.rallarex.okrandroid.main.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.kr.activity.KRDetailActivity
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity
import com.rallarex.okrandroid.kr.activity.NewTaskActivity
import com.rallarex.okrandroid.kr.activity.TargetDetailActivity
import com.rallarex.okrandroid.main.bean.HomeDataBean
import com.rallarex.okrandroid.node.activity.NodeDetailActivity
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrmanagement.R

/**
 * Search results of SearchActivity. Group headers (multiType 12), nodes, targets and KRs have their
 * own rows; tasks, schedules, files and images share the home data row. A tap opens the item.
 */
class SearchDataAdapter : BaseDelegateMultiAdapter<HomeDataBean, BaseViewHolder>() {

    init {
        // The row type is the item's own multiType, so the constants passed to addItemType below
        // must be the values the data carries; five of them share the item_home_data layout.
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<HomeDataBean>() {
            override fun getItemType(data: List<HomeDataBean>, position: Int): Int = data[position].multiType
        })
        // This reads back the delegate set just above. Each step of the chain is null-safe, so it
        // would register nothing if no delegate had been set first.
        getMultiTypeDelegate()
            ?.addItemType(HomeDataBean.MULTI_TYPE_ALL_TYPE_ITEM, R.layout.item_search_all_type_title)
            ?.addItemType(HomeDataBean.MULTI_TYPE_NODE, R.layout.item_search_node)
            ?.addItemType(HomeDataBean.MULTI_TYPE_TARGET, R.layout.item_search_target)
            ?.addItemType(HomeDataBean.MULTI_TYPE_KR, R.layout.item_search_kr)
            ?.addItemType(HomeDataBean.MULTI_TYPE_IMAGE, R.layout.item_home_data)
            ?.addItemType(HomeDataBean.MULTI_TYPE_FILE, R.layout.item_home_data)
            ?.addItemType(HomeDataBean.MULTI_TYPE_TASK, R.layout.item_home_data)
            ?.addItemType(HomeDataBean.MULTI_TYPE_CALENDAR, R.layout.item_home_data)
            ?.addItemType(HomeDataBean.MULTI_TYPE_NOTE, R.layout.item_home_data)
        // The position is looked up in the current data at tap time, so the listener still finds
        // the right item after the list is replaced.
        setOnItemClickListener { _, _, position -> open(data[position]) }
    }

    override fun convert(holder: BaseViewHolder, item: HomeDataBean) {
        when (item.multiType) {
            // Headers and targets show only their name, both through the item_search_title view
            // id.
            HomeDataBean.MULTI_TYPE_ALL_TYPE_ITEM, HomeDataBean.MULTI_TYPE_TARGET ->
                holder.setText(R.id.item_search_title, item.itemName)
            HomeDataBean.MULTI_TYPE_NODE -> {
                holder.setText(R.id.item_search_node_title, item.itemName)
                val imageUrl = item.nodeTb?.image_url
                // Clearing the image when there is no URL keeps a recycled row from showing the
                // previous node's image.
                if (!imageUrl.isNullOrEmpty()) {
                    Glide.with(context).load(imageUrl).into(holder.getView<ImageView>(R.id.item_search_node_icon))
                } else {
                    Glide.with(context).clear(holder.getView<ImageView>(R.id.item_search_node_icon))
                }
            }
            HomeDataBean.MULTI_TYPE_KR -> holder.setText(R.id.item_search_kr_title, item.itemName)
            else -> {
                // Any type not named here falls to the file icon and label, so MULTI_TYPE_FILE is
                // handled by the else branch.
                val (icon, type) = when (item.multiType) {
                    HomeDataBean.MULTI_TYPE_TASK -> R.drawable.ic_home_item_task to "清单"
                    HomeDataBean.MULTI_TYPE_CALENDAR -> R.drawable.ic_home_item_calendar to "日历"
                    HomeDataBean.MULTI_TYPE_IMAGE -> R.drawable.ic_home_img to "图片"
                    HomeDataBean.MULTI_TYPE_NOTE -> R.drawable.ic_add_note to "笔记"
                    else -> R.drawable.ic_home_item_word to "文件"
                }
                // The time keeps its first ten characters with dashes turned into dots, so a
                // "yyyy-MM-dd HH:mm" value becomes "yyyy.MM.dd". The file size and the add-KR and
                // delete buttons of the shared layout stay hidden in search results.
                holder.setImageResource(R.id.item_home_data_icon, icon)
                    .setText(R.id.item_home_data_title, item.itemName)
                    .setText(R.id.item_home_data_type, type)
                    .setText(R.id.item_home_data_time, item.belongTime.take(10).replace("-", "."))
                    .setGone(R.id.item_home_data_file_size, true)
                    .setGone(R.id.item_home_add_kr, true)
                    .setGone(R.id.item_home_delete, true)
            }
        }
    }

    /**
     * Nodes, targets and KRs open their detail screens; tasks and schedules their edit screens.
     * Headers, notes and files open nothing.
     */
    private fun open(item: HomeDataBean) {
        // Starting an activity needs an Activity, so with any other context a tap does nothing.
        val activity = context as? Activity ?: return
        when (item.multiType) {
            // NodeDetailActivity.start takes a NodeBean, so one is built here from the node row's
            // columns, with targetCount passed by name.
            HomeDataBean.MULTI_TYPE_NODE -> item.nodeTb?.let {
                NodeDetailActivity.start(
                    activity,
                    NodeBean(
                        it.node_uuid, it.title, it.image_url, it.p_node_uuid, it.is_share, it.permissions,
                        it.user_type, it.can_quit_share, 0, targetCount = it.targetCount
                    )
                )
            }
            HomeDataBean.MULTI_TYPE_TARGET -> item.targetTb?.let {
                TargetDetailActivity.startTargetDetailActivity(activity, it.target_uuid)
            }
            HomeDataBean.MULTI_TYPE_KR -> item.krTb?.let {
                // The KR detail screen needs both the KR's uuid and its target's uuid, and both
                // are read from krTb.
                KRDetailActivity.startKRDetailActivity(activity, it.kr_uuid, it.target_uuid)
            }
            HomeDataBean.MULTI_TYPE_TASK -> item.todoTb?.let {
                NewTaskActivity.startUpdateTaskActivity(activity, null, it, null)
            }
            HomeDataBean.MULTI_TYPE_CALENDAR -> item.calendarEventTb?.let { NewScheduleActivity.start(activity, it) }
        }
    }
}
