/*
 * Shows search results in a list that a radio group filters by category. Each edit of the search
 * field asks the presenter for results, and the presenter hands them back through
 * getSearchDataSuccess. That callback keeps the result in searchBean and then redraws.
 * refreshTaskList is the one redraw path for both new results and radio changes, so switching
 * categories re-filters the last result without a new request.
 */
package com.rallarex.okrandroid.main.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallarex.okrandroid.R.id
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.main.adapter.SearchDataAdapter
import com.rallarex.okrandroid.main.bean.HomeDataBean
import com.rallarex.okrandroid.main.bean.SearchBean
import com.rallarex.okrandroid.main.contract.SearchContract
import com.rallarex.okrandroid.main.presenter.SearchPresenter
import com.rallarex.okrandroid.tool.addEmptyView
import com.rallarex.okrmanagement.R

/**
 * 描述：项目搜索activity
 */
class SearchActivity : RxBaseActivity<SearchPresenter>(), SearchContract.IView {
    val searchAdapter: SearchDataAdapter = SearchDataAdapter()

    init {
        // The empty view appears whenever the list holds no rows, such as after setList(null) or
        // when the chosen category is null or empty.
        searchAdapter.addEmptyView(R.drawable.ic_empty_search_list, "暂无内容")
    }

    /**
     * Null until the first callback; until then every category reads null and the list stays
     * empty.
     */
    var searchBean: SearchBean? = null

    override fun setContentViewId(): Int = R.layout.activity_search

    override fun initParams() {
        findViewById<RecyclerView>(id.search_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(id.search_recycler).adapter = searchAdapter

        findViewById<EditText>(id.search_edt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every change, deletions included, so each keystroke sends a request
                // with the whole current text.
                mPresenter.getSearchData(s.toString())
            }
        })
        // Only re-renders the cached searchBean; it does not query the presenter.
        findViewById<RadioGroup>(id.radio_group).setOnCheckedChangeListener { _, _ -> refreshTaskList() }
        findViewById<TextView>(id.search_cancel).setOnClickListener { finish() }
    }

    /**
     * 刷新数据
     */
    fun refreshTaskList() {
        // Clearing first is required because initAllData only appends with addData; without it the
        // "all" view would stack onto the previous list.
        searchAdapter.setList(null)
        // The child index selects the category, so the group's children must all be RadioButtons
        // in this order; any other child type makes the cast throw.
        for (i in 0 until findViewById<RadioGroup>(id.radio_group).childCount) {
            val radioButton = findViewById<RadioGroup>(id.radio_group).getChildAt(i) as RadioButton
            if (radioButton.isChecked) {
                when (i) {
                    0 -> initAllData()
                    1 -> searchAdapter.setList(searchBean?.nodeList)
                    2 -> searchAdapter.setList(searchBean?.targetList)
                    3 -> searchAdapter.setList(searchBean?.krList)
                    4 -> searchAdapter.setList(searchBean?.eventList)
                    5 -> searchAdapter.setList(searchBean?.taskList)
                    6 -> searchAdapter.setList(searchBean?.noteList)
                    7 -> searchAdapter.setList(searchBean?.fileList)
                    else -> {
                    }
                }
                // Only the first checked button counts; if none is checked, the list stays
                // cleared.
                break
            }
        }
    }

    override fun getSearchDataSuccess(searchBean: SearchBean?) {
        this.searchBean = searchBean
        refreshTaskList()
    }
    /**
     * For each non-empty category, appends a header row (multiType 12, itemName as label) followed
     * by that category's items, in the order node, target, kr, note, file, task, event, which
     * differs from the radio order. For example, with two kr items and one task, the adapter gets
     * five rows: header "kr", two items, header "任务", one item. Each !! relies on the
     * isNullOrEmpty check just above it.
     */
    fun initAllData(){
        if (!searchBean?.nodeList.isNullOrEmpty()){
            val homeDataBean = HomeDataBean()
            homeDataBean.multiType = 12
            homeDataBean.itemName = "节点"
            searchAdapter.addData(homeDataBean)
            searchAdapter.addData(searchBean?.nodeList!!)
        }
        if (!searchBean?.targetList.isNullOrEmpty()){
            val homeDataBean = HomeDataBean()
            homeDataBean.multiType = 12
            homeDataBean.itemName = "目标"
            searchAdapter.addData(homeDataBean)
            searchAdapter.addData(searchBean?.targetList!!)
        }
        if (!searchBean?.krList.isNullOrEmpty()){
            val homeDataBean = HomeDataBean()
            homeDataBean.multiType = 12
            homeDataBean.itemName = "kr"
            searchAdapter.addData(homeDataBean)
            searchAdapter.addData(searchBean?.krList!!)
        }
        if (!searchBean?.noteList.isNullOrEmpty()){
            val homeDataBean = HomeDataBean()
            homeDataBean.multiType = 12
            homeDataBean.itemName = "笔记"
            searchAdapter.addData(homeDataBean)
            searchAdapter.addData(searchBean?.noteList!!)
        }
        if (!searchBean?.fileList.isNullOrEmpty()){
            val homeDataBean = HomeDataBean()
            homeDataBean.multiType = 12
            homeDataBean.itemName = "文件"
            searchAdapter.addData(homeDataBean)
            searchAdapter.addData(searchBean?.fileList!!)
        }
        if (!searchBean?.taskList.isNullOrEmpty()){
            val homeDataBean = HomeDataBean()
            homeDataBean.multiType = 12
            homeDataBean.itemName = "任务"
            searchAdapter.addData(homeDataBean)
            searchAdapter.addData(searchBean?.taskList!!)
        }
        if (!searchBean?.eventList.isNullOrEmpty()){
            val homeDataBean = HomeDataBean()
            homeDataBean.multiType = 12
            homeDataBean.itemName = "日程"
            searchAdapter.addData(homeDataBean)
            searchAdapter.addData(searchBean?.eventList!!)
        }

    }

    companion object {
        /**
         * Sends no extras, so the screen always opens with an empty query.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SearchActivity::class.java))
        }
    }
}
