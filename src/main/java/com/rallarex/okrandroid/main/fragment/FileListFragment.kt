/*
 * Shows a list of NodeBean items fetched by the presenter for selectFilter, replacing the whole
 * adapter content on every result. The full reload starts from three places: initParams, any value
 * posted on the LiveEventBus key live_event_bus_key_notify_refresh, and the adapter's
 * notifyReloadDataCallback. getListDataSuccess stores each result and hands it to the adapter.
 */
package com.rallarex.okrandroid.main.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.kr.adapter.FileNodeAdapter
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.contract.FileListContract
import com.rallarex.okrandroid.main.presenter.FileListPresenter
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.tool.addEmptyView
import com.rallarex.okrandroid.tool.addFootEmptyView
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.fragment_file_list.*

open class FileListFragment : RxBaseFragment<FileListPresenter>(), FileListContract.IView {
    var selectFilter: FilterBean?=null
    // The adapter is built with the fragment, already carrying an empty-state view and a 50 dp
    // footer spacer. Its reload callback goes back through refreshList.
    private val fileAdapter = run {
        val adapter = FileNodeAdapter()
        adapter.apply {
            addEmptyView(R.drawable.ic_empty_home_list, "暂无内容")
            addFootEmptyView(50.getDp())
            notifyReloadDataCallback = {
                refreshList()
            }
        }
    }

    override fun setLayoutId() = R.layout.fragment_file_list

    override fun initView(view: View?) {
        file_list_recycler.layoutManager = LinearLayoutManager(activity)
        file_list_recycler.adapter = fileAdapter
    }

    private var dataList: MutableList<NodeBean>? = null

    override fun initParams() {

        // The observer is tied to this fragment's lifecycle; the posted Boolean is ignored and any
        // value triggers a reload.
        LiveEventBus.get<Boolean>("live_event_bus_key_notify_refresh").observe(this) {
            refreshList()
        }


        refreshList()
    }

    override fun refreshList() {
        // Sends the current filter, which may be null, to the presenter; the result comes back in
        // getListDataSuccess.
        mPresenter?.getFileListData(this.selectFilter)
    }

    override fun getListDataSuccess(list: MutableList<NodeBean>?) {
        // Keeps the latest result and replaces the adapter content with it.
        dataList = list
        fileAdapter.setList(dataList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
