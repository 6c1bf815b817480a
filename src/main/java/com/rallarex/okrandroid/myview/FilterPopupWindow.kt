package com.rallarex.okrandroid.myview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppPrefs
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.myview.adapter.FilterAdapter
import com.rallarex.okrandroid.tool.getColorStateList
import com.lxj.xpopup.core.DrawerPopupView
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class FilterPopupWindow(context: Context, filterType: String? = "todo") : DrawerPopupView(context) {

    private val screenPoint = Point()
    /**
     * Holds the value sent to sureCallBack; a goal tap replaces it with a fresh copy, and krList,
     * targetList and isStartSelected are filled in on it before confirm.
     */
    var selectTarget: FilterBean? = null
    private val targetAdapter = FilterAdapter()
    private val krAdapter = FilterAdapter()
    private val labelAdapter = FilterAdapter()

    val filterType = filterType
    /**
     * The one chosen status row; its type (1 to 4) goes to sureCallBack, or -1 when nothing is
     * chosen.
     */
    private var currentSelectStatusItem: FilterBean? = null
    /**
     * Full goal list from the database; targetAdapter may show only its is_mark == 1 subset when
     * the star is on.
     */
    var targetList: MutableList<FilterBean> = mutableListOf()

    var resetCallBack: (() -> Unit)? = null
    var sureCallBack: ((selectTarget: FilterBean?, status: Int?, selectLabelList: MutableList<String?>?) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return com.rallarex.okrmanagement.R.layout.popup_filter
    }

    /**
     * Rebuilds selectTarget.krList from every KR row currently flagged selected; when selectTarget
     * is null nothing is stored.
     */
    private fun initKrData() {
        selectTarget?.krList = mutableListOf()
        krAdapter.data.forEach {
            if (it.isSelected) {
                selectTarget?.run { krList?.add(it) }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate() {
        super.onCreate()
        (findViewById<LinearLayout>(R.id.filter_popup_group).layoutParams).apply {
            // Drawer width is 0.888 of the screen width, e.g. 1080 px gives 959 px after
            // truncation.
            width = (context.resources.displayMetrics.widthPixels * 1f * 0.888).toInt()
            // Assigning the params back makes the view pick up the new width.
            findViewById<LinearLayout>(R.id.filter_popup_group).layoutParams = this
        }

        findViewById<RecyclerView>(R.id.filter_recycler_target).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.filter_recycler_target).adapter = targetAdapter

        findViewById<RecyclerView>(R.id.filter_recycler_kr).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.filter_recycler_kr).adapter = krAdapter

        findViewById<RecyclerView>(R.id.filter_recycler_label).layoutManager = GridLayoutManager(context, 2)
        findViewById<RecyclerView>(R.id.filter_recycler_label).adapter = labelAdapter

        targetAdapter.setOnItemClickListener { _, _, position ->
            val item = targetAdapter.data[position]
            // Other rows are not cleared, so several goals can be selected at once;
            // getSelectTargetIdList reads these flags.
            item.isSelected = !item.isSelected
            targetAdapter.notifyItemChanged(position)

            // A new bean is built whether this tap selected or deselected the row, so KR choices
            // kept on the previous selectTarget are not carried over.
            selectTarget = FilterBean(item.uuid, item.title, item.type, item.kr_order_by).also {
                it.isSelected = true
            }
            // Reloads KRs for all selected goals, ordered by the tapped goal's kr_order_by.
            refreshKRData(item.kr_order_by)
        }

        krAdapter.setOnItemClickListener { _, _, position ->
            val item = krAdapter.data[position]
            item.isSelected = !item.isSelected
            krAdapter.notifyItemChanged(position)

            // krList is rebuilt after each toggle so it always matches the visible flags.
            initKrData()
        }

        labelAdapter.setOnItemClickListener { _, _, position ->
            val item = labelAdapter.data[position]
            item.isSelected = !item.isSelected
            labelAdapter.notifyItemChanged(position)
        }

        //重置
        findViewById<TextView>(R.id.popup_filter_txt_reset).setOnClickListener {
            // Reset passes -1 for status and null labels, the same "no status" value confirm uses.
            selectTarget = null
            resetStatus()
            sureCallBack?.invoke(null, -1, null)
            this@FilterPopupWindow.dismiss()
        }

        //确定
        findViewById<TextView>(R.id.popup_filter_txt_sure).setOnClickListener {
            // The switch state is saved only on confirm, not when it is toggled.
            AppPrefs.setMonthViewShowTask(findViewById<SwitchCompat>(R.id.show_task_switch).isChecked)
            val selectLabelList = mutableListOf<String?>()
            labelAdapter.data.forEach {
                if (it.isSelected) {
                    selectLabelList.add(it.uuid)
                }
            }

            // Attaches the selected goals and the star state to selectTarget; if no goal was ever
            // tapped, selectTarget stays null and none of this is sent.
            this.selectTarget?.apply {
                this.targetList = getSelectTargetList()
                this.isStartSelected = findViewById<ImageView>(R.id.filter_target_start).isSelected
            }

            sureCallBack?.invoke(selectTarget, currentSelectStatusItem?.type ?: -1, selectLabelList)
            this@FilterPopupWindow.dismiss()
        }

        findViewById<RecyclerView>(R.id.filter_recycler_status).apply {
            // This adapter is local; resetStatus reaches it again through the RecyclerView.
            val adapter = FilterAdapter()
            adapter.data =
                mutableListOf(
                    FilterBean("", "未完成", 1, null),
                    FilterBean("", "重复", 2, null),
                    FilterBean("", "已逾期", 3, null),
                    FilterBean("", "已完成", 4, null),
                )
            adapter.setOnItemClickListener { _adapter, view, position ->
                val item = adapter.data[position]

                // Single choice with deselect: tapping the chosen row clears it, and tapping
                // another clears all rows first. E.g. with type 2 chosen, tapping type 3 leaves
                // only type 3 selected.
                if (item.isSelected) {
                    item.isSelected = false
                    currentSelectStatusItem = null
                } else {
                    adapter.data.forEach {
                        it.isSelected = false
                    }
                    item.isSelected = true
                    currentSelectStatusItem = item
                }
                // A full refresh is used because up to two rows change.
                adapter.notifyDataSetChanged()
            }
            this.adapter = adapter
            layoutManager = GridLayoutManager(context, 2)
        }

        //todo筛选不显示任务部分
        if (filterType != "todo") {
            if (filterType == "event") {
                findViewById<LinearLayout>(R.id.show_task_group).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.filter_recycler_status_title).visibility = View.GONE
            findViewById<RecyclerView>(R.id.filter_recycler_status).visibility = View.GONE
            findViewById<View>(R.id.filter_recycler_status_bottom_view).visibility = View.GONE
            findViewById<View>(R.id.filter_view_label_top).visibility = View.GONE
            findViewById<TextView>(R.id.filter_title_label).visibility = View.GONE
            findViewById<RecyclerView>(R.id.filter_recycler_label).visibility = View.GONE
        }


        // The track color follows the switch; refreshData applies the same two colors when it
        // restores the saved state.
        findViewById<SwitchCompat>(R.id.show_task_switch).setOnCheckedChangeListener { _, check ->
            findViewById<SwitchCompat>(R.id.show_task_switch).trackTintList =
                if (check) getColorStateList(com.rallarex.okrmanagement.R.color.color_184195)
                else getColorStateList(com.rallarex.okrmanagement.R.color.color_0f0b2f65)
        }

        // Toggling the star clears selectTarget and every goal's flag, then shows either only
        // marked goals or the whole list. The KR section is hidden in both cases, since no goal is
        // selected.
        findViewById<ImageView>(R.id.filter_target_start).setOnClickListener {
            findViewById<ImageView>(R.id.filter_target_start).isSelected =
                !findViewById<ImageView>(R.id.filter_target_start).isSelected
            selectTarget = null
            targetAdapter.setList(null)
            if (findViewById<ImageView>(R.id.filter_target_start).isSelected) {
                targetList.forEach {
                    it.isSelected = false
                    if (it.is_mark == 1) {
                        targetAdapter.addData(it)
                    }
                }
                setKRListGone(true)
            } else {
                targetList.forEach {
                    it.isSelected = false
                }
                targetAdapter.setList(targetList)
                setKRListGone(true)
            }
        }
    }

    //重置任务状态
    @SuppressLint("NotifyDataSetChanged")
    private fun resetStatus() {
        // The cast relies on the status adapter set up in onCreate.
        currentSelectStatusItem = null
        (findViewById<RecyclerView>(R.id.filter_recycler_status).adapter as BaseQuickAdapter<FilterBean, BaseViewHolder>).apply {
            data.forEach {
                it.isSelected = false
            }
            this.notifyDataSetChanged()
        }
    }

    /**
     * data is the selection from a previous confirm and labelList the label uuids picked then;
     * both drive which rows start selected.
     */
    fun refreshData(data: FilterBean?, labelList: MutableList<String?>?) {
        val isMonthViewShowTask = AppPrefs.isMonthViewShowTask()
        findViewById<SwitchCompat>(R.id.show_task_switch).apply {
            this.trackTintList = if (isMonthViewShowTask) getColorStateList(com.rallarex.okrmanagement.R.color.color_184195)
            else getColorStateList(com.rallarex.okrmanagement.R.color.color_0f0b2f65)
            isChecked = isMonthViewShowTask
        }


        selectTarget = data
        // Restores the star from the earlier selection before the goal list arrives.
        findViewById<ImageView>(R.id.filter_target_start).isSelected =
            selectTarget?.isStartSelected == true
        setKRListGone(true)
        // The goal list is empty until the query below returns and replaces it.
        targetList.clear()
        var isHaveMarkTarget = false

        // just("") only starts the chain: the query runs on the io scheduler and the result is
        // applied on the main thread.
        Observable.just("")
            .map {
                return@map DbSelectTool.selectTargetListByFilter()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                targetList = it
                // Marks each loaded goal whose uuid is in the earlier selection's targetList; each
                // goal is compared with every saved entry.
                selectTarget?.targetList?.let { selectTargetList ->
                    targetList.indices.forEach { index ->
                        selectTargetList.forEach { inner ->
                            if (inner.uuid == targetList[index].uuid) {
                                targetList[index].isSelected = true
                            }
                        }
                    }
                }

                // The star icon is shown only when at least one goal has is_mark == 1.
                for (i in targetList) {
                    if (i.is_mark == 1) {
                        isHaveMarkTarget = true
                        break
                    }
                }
                findViewById<ImageView>(R.id.filter_target_start).visibility =
                    if (!isHaveMarkTarget) View.GONE else View.VISIBLE

                // With the star restored, only marked goals are listed, matching the star click
                // handler.
                if (findViewById<ImageView>(R.id.filter_target_start).isSelected) {
                    targetAdapter.setList(null)
                    targetList.forEach { item ->
                        if (item.is_mark == 1) {
                            targetAdapter.addData(item)
                        }
                    }
                } else {
                    targetAdapter.setList(targetList)
                }
                // Loads KRs for the restored goals with an empty order string; refreshKRData shows
                // the KR section again, undoing the hide above.
                refreshKRData("")
            }

        if (filterType == "todo") {
            Observable.just("")
                .map {
                    return@map DbSelectTool.selectLabelListByFilter()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { labelEntityList ->
                    if (labelEntityList != null && labelList != null) {
                        // Marks each label whose uuid appears in the earlier labelList.
                        labelEntityList.indices.forEach { index ->
                            labelList.forEach { labelUuid ->
                                if (labelEntityList[index].uuid == labelUuid) {
                                    labelEntityList[index].isSelected = true
                                }
                            }
                        }
                    }
                    labelAdapter.setList(labelEntityList)
                }
        }
    }

    /**
     * The goal ids are read before the async query, so KRs match the selection at the moment of
     * the call.
     */
    fun refreshKRData(krOrderBy: String?) {
        val targetIdList = getSelectTargetIdList()
        setKRListGone(false)
        Observable.just("")
            .map {
                return@map DbSelectTool.selectKrListByFilter(targetIdList, krOrderBy)
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Restores KR selections by uuid from selectTarget.krList; the inner loop stops at
                // the first match.
                if (selectTarget?.krList != null && it != null) {
                    selectTarget?.krList?.forEach { outer ->
                        run {
                            for (i in it.indices) {
                                if (outer.uuid == it[i].uuid) {
                                    it[i].isSelected = true
                                    break
                                }
                            }
                        }
                    }

                }
                krAdapter.setList(it)
            }
    }

    /**
     * Reads adapter rows, so in star mode only selected marked goals are returned.
     */
    fun getSelectTargetIdList(): MutableList<String?> {
        val targetList = mutableListOf<String?>()
        targetAdapter.data?.forEach {
            if (it.isSelected) {
                targetList.add(it.uuid)
            }
        }
        return targetList
    }

    /**
     * Returns the same rows as getSelectTargetIdList, but as beans; confirm stores them on
     * selectTarget.
     */
    fun getSelectTargetList(): MutableList<FilterBean> {
        val targetList = mutableListOf<FilterBean>()
        targetAdapter.data?.forEach {
            if (it.isSelected) {
                targetList.add(it)
            }
        }
        return targetList
    }


    /**
     * Hides or shows the KR divider, title and list together.
     */
    private fun setKRListGone(isGone: Boolean) {
        findViewById<View>(R.id.filter_view_kr_top).visibility = if (isGone) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.filter_title_kr).visibility = if (isGone) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.filter_recycler_kr).visibility = if (isGone) View.GONE else View.VISIBLE
    }

}
