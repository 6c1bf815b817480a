/*
 * Lets the user pick up to five dreams from a list the presenter loads, then either turn them into
 * a share image or hand them to the AI screen. Each tap toggles a row's isCheck flag and adds or
 * removes its uuid in chooseList, which is the only record of the selection. Both buttons join
 * that list with commas. The image path ends in getDreamImageSuccess, which posts the returned url
 * on the event bus and closes the screen.
 */
package com.rallarex.okrandroid.dream.activity

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.dream.adapter.ChooseDreamAdapter
import com.rallarex.okrandroid.dream.bean.DreamImageModel
import com.rallarex.okrandroid.dream.contract.DreamChooseContact
import com.rallarex.okrandroid.dream.presenter.DreamChoosePresenter
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.tool.ToastManager

class ChooseDreamActivity : RxBaseActivity<DreamChoosePresenter>(),
    DreamChooseContact.IView {
    /**
     * Holds the rows shown; each item's isCheck flag drives its checked state and must stay in
     * step with chooseList.
     */
    private val dreamAdapter = ChooseDreamAdapter()

    /**
     * Selected uuids in tap order, so the joined string sent on follows the order the user picked.
     */
    var chooseList = mutableListOf<String>()
    override fun bindDreamSortList(dreamTbList: List<DreamTb>?) {
        dreamAdapter.setList(dreamTbList)
    }

    override fun showDreamList(list: Pair<Int, List<DreamTb>>?, size: Int) {
    }

    override fun updateCardNum(num: Int?) {
    }

    /**
     * Closes the screen even when the model is null; only a non-null model posts its url to
     * listeners on that bus key.
     */
    override fun getDreamImageSuccess(dreamImageModel: DreamImageModel?) {
        dreamImageModel?.let {
            LiveEventBus.get<String>("live_event_bus_key_dream_image").post(it.url)
        }
        finish()
    }

    override fun showDreamTurnFinish() {
    }

    override fun bindDreamDataByTurn(dreamTbList: List<DreamTb>?) {
    }

    override fun setContentViewId(): Int {
        return com.rallarex.okrmanagement.R.layout.activity_choose_dream
    }

    override fun initParams() {
        findViewById<HomeTitleLayout>(R.id.title_layout).onLeftClickCallBack { finish() }
        findViewById<RecyclerView>(R.id.choose_dream_recycler).run {
            layoutManager = LinearLayoutManager(this@ChooseDreamActivity)
            adapter = dreamAdapter
        }
        dreamAdapter.setOnItemClickListener { _, _, position ->
            val dream = dreamAdapter.data[position]
            // At most 5 dreams may be selected
            if (!dream.isCheck && chooseList.size >= 5) {
                ToastManager.shortShow("最多选择5个梦想")
                return@setOnItemClickListener
            }
            if (!dream.isCheck) {
                chooseList.add(dream.uuid)
            } else {
                chooseList.remove(dream.uuid)
            }
            // The flag is flipped after the list update, so the branch above read the old state.
            dream.isCheck = !dream.isCheck
            dreamAdapter.notifyItemChanged(position)

        }
        mPresenter.selectDreamSortList()
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            if (chooseList.size <= 0) {
                ToastManager.shortShow("至少选择1个梦想")
                return@setOnClickListener
            }
            // Builds "a,b,c" from [a, b, c]; a comma is added before every uuid except the first.
            val builder = StringBuilder()
            chooseList.forEach {
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append(it)
            }
            mPresenter.getDreamImage(builder.toString())
        }
        findViewById<TextView>(R.id.tv_share_ai).setOnClickListener {
            // The VIP check comes first, so a non-VIP user is stopped before the empty-selection
            // message.
            if (!AppUtils.requireVip(context)) return@setOnClickListener
            if (chooseList.size <= 0) {
                ToastManager.shortShow("至少选择1个梦想")
                return@setOnClickListener
            }
            val builder = StringBuilder()
            chooseList.forEach {
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append(it)
            }
            ChooseDreamAiActivity.startByDream(this, builder.toString())
            finish()
        }
    }
}
