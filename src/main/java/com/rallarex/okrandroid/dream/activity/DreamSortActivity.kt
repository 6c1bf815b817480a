/*
 * Lets the user choose up to five dreams from the full dream list and put them into five fixed
 * slots at the top, then saves their uuids and opens the result screen. The presenter's
 * selectAllDreamList fills bottomAdapter through selectAllDreamListSuccess. Each tap or swap takes
 * an item out of one list (bottomAdapter or chooseList) and puts it into the other. refreshTop
 * then redraws the slots from chooseList. Choices can also come back from DreamAiActivity as a
 * list of uuids, which replaces the current picks.
 */
package com.rallarex.okrandroid.dream.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.dream.adapter.DreamBottomAdapter
import com.rallarex.okrandroid.dream.adapter.DreamTopAdapter
import com.rallarex.okrandroid.dream.bean.DreamTopBean
import com.rallarex.okrandroid.dream.contract.DreamSortContract
import com.rallarex.okrandroid.dream.dialog.DreamChangeDialog
import com.rallarex.okrandroid.dream.presenter.DreamSortPresenter
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_dream_sort.*
import app.util.AppPrefs

class DreamSortActivity : RxBaseActivity<DreamSortPresenter>(), DreamSortContract.IView {

    /**
     * Holds the five slot beans; a slot's dreamTb is filled or cleared only by refreshTop.
     */
    val topAdapter = DreamTopAdapter()
    /**
     * Holds the dreams that are not chosen yet.
     */
    val bottomAdapter = DreamBottomAdapter()

    //选择到前面的list
    val chooseList = mutableListOf<DreamTb>()

    override fun setContentViewId(): Int = R.layout.activity_dream_sort

    override fun initParams() {
        // The right title button starts grey and disabled, so nothing can be saved until a first
        // pick turns it on.
        title_layout.setRightTextColor(R.color.color_33000000)
        title_layout.rightTextView?.isEnabled = false
        dream_recycler_top.layoutManager = GridLayoutManager(this, 5)
        dream_recycler_top.adapter = topAdapter
        // Five empty slots, matching the five grid columns and the five-pick limit checked on a
        // tap.
        topAdapter.addData(DreamTopBean())
        topAdapter.addData(DreamTopBean())
        topAdapter.addData(DreamTopBean())
        topAdapter.addData(DreamTopBean())
        topAdapter.addData(DreamTopBean())

        dream_recycler_list.layoutManager = LinearLayoutManager(this)
        dream_recycler_list.adapter = bottomAdapter
        bottomAdapter.addChildClickViewIds(R.id.item_dream_add_to_target)
        // The tapped item either takes a free slot or, when all five are taken, replaces the slot
        // picked in the dialog.
        bottomAdapter.setOnItemClickListener { _, view, position ->
            val tb = bottomAdapter.data[position]
            // With five picks the list is full, so the dialog's callback gets the slot index to
            // swap out.
            if (chooseList.size >= 5) {
                DreamChangeDialog(this).apply {
                    //回调，更改chooseList，更改界面
                    changePositionCallBack = { index ->
                        val removeData = chooseList[index]
                        chooseList[index] = tb
                        bottomAdapter.removeAt(position)
                        bottomAdapter.addData(removeData)
                        bottomAdapter.data.sortWith(Comparator { tb1, tb2 -> tb2.create_time.compareTo(tb1.create_time) })
                        bottomAdapter.notifyDataSetChanged()
                        refreshTop()
                    }
                    // The dialog is shown first and then gets the tapped title and the current
                    // picks through setData.
                    show()
                }.also { dialog ->
                    dialog.setData(tb.title, chooseList)
                }
            } else {
                title_layout.setRightTextColor(R.color.color_184195)
                title_layout.rightTextView?.isEnabled = true
                // The next free slot is chooseList's size before the add, so slots fill left to
                // right.
                chooseList.add(tb)
                bottomAdapter.removeAt(position)
                refreshTop()
            }
        }

        // The answer comes back in selectAllDreamListSuccess.
        mPresenter.selectAllDreamList()

        title_layout.onRightTextViewClickCallBack {
            // Joins uuids in slot order, for example picks with uuids a, b, c are saved as
            // "a,b,c".
            var s = ""
            for (item in chooseList) {
                s = if (s.isNotEmpty()) "$s,${item.uuid}"
                else item.uuid
            }
            AppPrefs.saveChooseDreamData(s)
            DreamResultActivity.start(this)
            finish()
        }

        dream_sort_ai.setOnClickListener {
            // 111 is the request code that onActivityResult checks.
            DreamAiActivity.start(this, 111)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with that request code and DreamAiActivity's RESULT_CODE, carrying
        // key_uuids, changes the picks.
        if (requestCode == 111 && resultCode == DreamAiActivity.RESULT_CODE) {
            val arrayListExtra = data?.getStringArrayListExtra("key_uuids")
            if (arrayListExtra != null) {
                // Current picks go back into the list first, so the returned uuids are matched
                // against every dream.
                if (chooseList.size > 0) {
                    bottomAdapter.data.addAll(chooseList)
                    chooseList.clear()
                }
                // Newest create_time first, the same order the swap callback restores.
                bottomAdapter.data.sortWith(Comparator { tb1, tb2 -> tb2.create_time.compareTo(tb1.create_time) })
                bottomAdapter.notifyDataSetChanged()
                // An index loop is used because matches are removed during the loop. After a
                // removal, i -= 1 and then i += 1 leave i in place, so the item that moved into
                // that index is checked next. The picks end up in list order, not uuid order.
                var i = 0
                while (i < bottomAdapter.data.size) {
                    val tb = bottomAdapter.data[i]
                    arrayListExtra.forEach { uuid ->
                        if (tb.uuid == uuid) {
                            chooseList.add(tb)
                            bottomAdapter.removeAt(i)
                            i -= 1
                        }
                    }
                    i += 1
                }
                title_layout.setRightTextColor(R.color.color_184195)
                title_layout.rightTextView?.isEnabled = true
                refreshTop()
            }
        }
    }

    fun refreshTop() {
        // Every slot is cleared and then refilled by index. For example, with three picks slots 0
        // to 2 show them and slots 3 and 4 stay empty.
        for (i in 0 until topAdapter.data.size) {
            val bean = topAdapter.data[i]
            bean.dreamTb = null
            if (i < chooseList.size) {
                bean.dreamTb = chooseList[i]
            }
        }
        topAdapter.notifyDataSetChanged()
    }

    override fun selectAllDreamListSuccess(dreamList: List<DreamTb>?) {
        // With nothing to sort, a toast is shown and the screen closes.
        if (dreamList == null || dreamList.isEmpty()) {
            ToastManager.shortShow("请现在梦想池添加想要达成的目标")
            finish()
        } else {
            bottomAdapter.setList(dreamList)
        }
    }

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, DreamSortActivity::class.java)
            // The intent is started only when a context is given.
            context?.let { ctx ->
                ctx.startActivity(intent)
            }
        }
    }

}
