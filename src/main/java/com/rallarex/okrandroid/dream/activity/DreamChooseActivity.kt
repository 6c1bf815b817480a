/*
 * Runs one review turn over a set of DreamTb cards and then shows the sorted result list. The
 * presenter sends a turn's cards to bindDreamDataByTurn, which keeps them in dreamList as a shared
 * queue and puts at most one card on each of two SwipeStack views. Each swipe reports the card to
 * the presenter in one of four directions, takes the next card from the front of the queue, and
 * lowers the remaining count. Once both stacks are hidden and the queue is empty,
 * showDreamTurnFinish asks the presenter for the sort list, which comes back through
 * bindDreamSortList. A sort-list row can open NewTargetActivity with request code 819, and a
 * returned item is then removed from the list.
 */
package com.rallarex.okrandroid.dream.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.dream.DreamSortAdapter
import com.rallarex.okrandroid.dream.DreamSwipeAdapter
import com.rallarex.okrandroid.dream.bean.DreamImageModel
import com.rallarex.okrandroid.dream.contract.DreamChooseContact
import com.rallarex.okrandroid.dream.dialog.ShareDetailDialog
import com.rallarex.okrandroid.dream.presenter.DreamChoosePresenter
import com.rallarex.okrandroid.kr.activity.NewTargetActivity
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.myview.swipestack.SwipeStack
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrandroid.tool.lunchActivity
import com.rallarex.okrandroid.tool.ToastManager

import kotlinx.android.synthetic.main.activity_dream_choose.*

import kotlin.math.abs

import app.util.AppPrefs
import app.util.LogUtils

class DreamChooseActivity : RxBaseActivity<DreamChoosePresenter>(), DreamChooseContact.IView {
     /**
      * Shared queue of cards not yet dealt; initLeftSwipe and initRightSwipe both take from index
      * 0, so the two stacks never show the same card.
      */
     var dreamList: MutableList<DreamTb>? = null
     /**
      * Counts the cards left in the turn, including the ones on the stacks. For 5 cards, dreamList
      * holds 3 after both stacks are filled while this is still 5; each swipe lowers it by one.
      */
     var dreamListSize: Int = 0
     /**
      * Set when the user asks for another turn, so an empty result can undo the turn increment
      * made in the tv_continue_view click.
      */
     var isContinueView = false //是否继续检视一轮
     val dreamAdapter = DreamSortAdapter()
     /**
      * Adapter position of the sort-list row sent to NewTargetActivity; onActivityResult removes
      * this row.
      */
     var choosePositon:Int = 0
     lateinit var  swipeLeftAdapter:DreamSwipeAdapter
     lateinit var  swipeRightAdapter:DreamSwipeAdapter
    /**
     * dp72 is the side padding used to center a single stack, dp36 the vertical padding, and
     * dp16/dp8 the outer/inner padding when both stacks sit side by side.
     */
    var dp72 = getDp(72)
    var dp36 = getDp(36)
    var dp16 = getDp(16)
    var dp8 = getDp(8)
    /**
     * Each list holds at most one card. The swipe adapters are built on these same list objects,
     * so the lists are cleared and refilled in place and then the adapter is notified.
     */
    var leftList: MutableList<DreamTb> = arrayListOf()
    var rightList: MutableList<DreamTb> = arrayListOf()
    override fun setContentViewId(): Int {
        return R.layout.activity_dream_choose
    }

    override fun initParams() {
        title_layout.onLeftClickCallBack {
            finish()
        }
        tv_continue_view.setOnClickListener {
            // The turn is raised before the query; bindDreamDataByTurn lowers it back if that turn
            // has no cards.
            mPresenter.currentTurn = mPresenter.currentTurn + 1
            isContinueView = true
            mPresenter.selectDreamDataByTurn()
        }
        tv_share.setOnClickListener {
           lunchActivity(this, ChooseDreamActivity::class.java)
        }
        title_layout.onRightTextViewClickCallBack {
            // Confirming calls resetDreamValue on the presenter and closes the dialog.
            val dialog = DeleteDialog(
                    this,
                    "是否重置梦想整理",
                    "重置后将会清空所有操作和心愿值，确定重置吗"
            )
            dialog.apply {
                deleteCallBack = {
                    mPresenter.resetDreamValue()
                    dialog.dismiss()
                }
                dialog.show()
                setTopTitle("是否重置梦想整理")
                setBtnTitle("确认重置")
            }
        }
        // Tapping the tip hides it for now only; swipe_tip_never_show below also stores the choice
        // so bindDreamDataByTurn skips the tip later.
        swipe_tip_group.setOnClickListener {
            swipe_tip_group.visibility = View.GONE
            dream_filter_tint.visibility = View.VISIBLE
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.apply {
            dreamAdapter.addChildClickViewIds(R.id.iv_dream_to_target)
            // Only taps on iv_dream_to_target react. The row's item goes out as the "create"
            // extra, and 819 ties the result back to onActivityResult.
            dreamAdapter.setOnItemChildClickListener { adapter, view, position ->
                choosePositon = position
                var intent = Intent(MyApplication.getContext(),NewTargetActivity::class.java)
                intent.putExtra("create",dreamAdapter.data[position])
                startActivityForResult(intent,819)
            }
            adapter = dreamAdapter
        }
        // bringToFront lets the dragged card draw above the other stack. The left stack passes
        // showLeft=false, so its hint uses the dream_score_right views, and the right stack uses
        // dream_score_left.
        swipe_stack_left.setSwipeProgressListener(object : SwipeStack.SwipeProgressListener {
            override fun onSwipeStart(position: Int) {
                swipe_stack_left.bringToFront()
            }

            override fun onSwipeEnd(position: Int) {
                hintScoreTips(swipe_stack_left,position)
            }

            override fun onSwipeMove(position: Int, downX: Float, downY: Float, moveX: Float, moveY: Float) {
                showScoreTips(swipe_stack_left,position,moveX,moveY,false)
            }

            override fun onSwipeProgress(position: Int, progress: Float) {
            }

        })
        swipe_stack_right.setSwipeProgressListener(object : SwipeStack.SwipeProgressListener {
            override fun onSwipeStart(position: Int) {
                swipe_stack_right.bringToFront()
            }

            override fun onSwipeEnd(position: Int) {
                hintScoreTips(swipe_stack_right,position)
            }

            override fun onSwipeMove(position: Int, downX: Float, downY: Float, moveX: Float, moveY: Float) {
                showScoreTips(swipe_stack_right,position,moveX,moveY,true)
            }

            override fun onSwipeProgress(position: Int, progress: Float) {
            }

        })
        swipe_tip_never_show.setOnClickListener {
            AppPrefs.setShowDreamTint(false)
            swipe_tip_group.visibility = View.GONE
            dream_filter_tint.visibility = View.VISIBLE
        }

        mPresenter.selectTurnIsFinish()

        // Each String posted under this key is used as the poster of a new share dialog. Observing
        // with this activity as owner ties the subscription to the activity's lifecycle.
        LiveEventBus
            .get("live_event_bus_key_dream_image", String::class.java)
            .observe(this, Observer {
                val view = LayoutInflater.from(baseContext).inflate(R.layout.dream_share_layout, null)
                val dialog = ShareDetailDialog(view, this)
                dialog.setPosterView(it)
                dialog.show(window)
            })
        
    }

    /**
     * An empty or null turn goes straight to the finished state, with a toast only when it came
     * from the continue button. Otherwise the tip state is set, new adapters are built, and the
     * cards are dealt to one or two stacks.
     */
    override fun bindDreamDataByTurn(dreamTbList: List<DreamTb>?) {
        if (dreamTbList == null || dreamTbList.isEmpty()) {
            if (isContinueView) {
                mPresenter.currentTurn = mPresenter.currentTurn - 1
                isContinueView = false
                ToastManager.shortShow("没有可检视的梦想")
            }
            showDreamTurnFinish()
            return
        }
        if(AppPrefs.isShowDreamTint()){
            swipe_tip_group.visibility = View.VISIBLE
            swipe_tip_group.bringToFront()
        }else{
            swipe_tip_group.visibility = View.GONE
            dream_filter_tint.visibility = View.VISIBLE
        }

        // Must run before initLeftSwipe and initRightSwipe, which use the lateinit adapters it
        // creates.
        initSwipe()
        swipe_stack_left.visibility = View.VISIBLE
        swipe_stack_right.visibility = View.VISIBLE

        group_bottom.visibility = View.GONE
        recycler_view.visibility = View.GONE
        title_layout.setVisibletitle_right_tv(View.GONE)
        // The cast does not copy, so the removeAt calls in the init methods shrink the very list
        // the presenter passed in.
        dreamList = dreamTbList as MutableList<DreamTb>
        // Taken before any card is dealt, so the count includes the cards about to be shown.
        dreamListSize = dreamTbList.size
        setTurnTip()
        dream_filter_card_round.text =
            String.format(resources.getString(R.string.dream_card_round), mPresenter.currentTurn)
        // With 3 cards, left gets card 0, right gets card 1, and one stays queued. With 1 card,
        // the right stack is hidden and the left one is centered with dp72 padding.
        if (dreamTbList.size >= 2) {
            swipe_stack_left.visibility = View.VISIBLE
            swipe_stack_left.setPadding(dp16, dp36, dp8, dp36)
            swipe_stack_right.visibility = View.VISIBLE
            swipe_stack_right.setPadding(dp8, dp36, dp16, dp36)

            initLeftSwipe()
            initRightSwipe()
        } else {
            swipe_stack_right.visibility = View.GONE
            swipe_stack_left.setPadding(dp72,dp36,dp72,dp36)
            initLeftSwipe()
        }

    }

    /**
     * Shows the sorted list and the title's right text view, which opens the reset dialog.
     */
    override fun bindDreamSortList(dreamTbList: List<DreamTb>?) {
        recycler_view.visibility = View.VISIBLE
        title_layout.setVisibletitle_right_tv(View.VISIBLE)
        dreamAdapter.setList(dreamTbList)

    }

    /**
     * A null model is ignored; otherwise its url is shown as the share poster.
     */
    override fun getDreamImageSuccess(dreamImageModel: DreamImageModel?) {
        if(dreamImageModel != null){
            val view = LayoutInflater.from(baseContext).inflate(R.layout.dream_share_layout, null)
            val dialog = ShareDetailDialog(view, this)
            dialog.setPosterView(dreamImageModel.url)
            dialog.show(window)
        }
    }


    /**
     * Deals the next queued card to the left stack. When the queue is empty, the left stack is
     * hidden, the right one is centered and reset, and isTurnIsFinish checks whether both are
     * done. A null dreamList does nothing.
     */
    fun initLeftSwipe() {
        dreamList?.let {
            if (it.size == 0) {
                swipe_stack_left.visibility = View.GONE
                swipe_stack_right.setPadding(dp72,dp36,dp72,dp36)
                swipe_stack_right.resetStack()
                isTurnIsFinish()
                return
            }
            if(it.size>0){
                swipe_stack_left.visibility = View.VISIBLE
                // Clearing first keeps the left stack to one card.
                leftList.clear();
                leftList.add(dreamList!!.get(0));
                dreamList!!.removeAt(0);
                swipeLeftAdapter.notifyDataSetChanged()
                swipe_stack_left.resetStack()
            }
        }
    }



    /**
     * Mirror of initLeftSwipe for the right stack. An empty queue hides this stack and centers the
     * left one.
     */
    fun initRightSwipe() {
        dreamList?.let {
            if (it.size == 0) {
                swipe_stack_right.visibility = View.GONE
                swipe_stack_left.setPadding(dp72,dp36,dp72,dp36)
                swipe_stack_left.resetStack()
                isTurnIsFinish()
                return
            }

            if(it.size>0){
                swipe_stack_right.visibility = View.VISIBLE
                rightList.clear();
                rightList.add(dreamList!!.get(0));
                dreamList!!.removeAt(0);
                swipeRightAdapter.notifyDataSetChanged()
                swipe_stack_right.resetStack()
            }

        }


    }

    /**
     * 初始化滑动控件
     */
    fun initSwipe() {
        // Runs on each bound turn and replaces both adapters and listeners, which still point at
        // the same leftList and rightList objects.
        swipeLeftAdapter = DreamSwipeAdapter(leftList, this)
        swipe_stack_left.adapter = swipeLeftAdapter
        swipe_stack_left.listener = object : SwipeStack.SwipeStackListener {

            // Down reports a give-up, left and right report a move to the next turn, and up adds a
            // score. The item is read before initLeftSwipe because that call clears leftList.
            override fun onViewSwipedToBottom(position: Int) {
                val dreamTb = swipeLeftAdapter.getItem(position)
                LogUtils.d("onViewSwipedToBottom---${dreamTb.title}")
                mPresenter.updateDreamGiveUp(dreamTb)


                initLeftSwipe()
                dreamListSize--
                setTurnTip()
            }

            override fun onViewSwipedToLeft(position: Int) {
                val dreamTb = swipeLeftAdapter.getItem(position)
                LogUtils.d("onViewSwipedToLeft---${dreamTb.title}")
                mPresenter.updateDreamToNext(dreamTb)

                initLeftSwipe()
                dreamListSize--
                setTurnTip()
            }

            override fun onViewSwipedToRight(position: Int) {
                val dreamTb = swipeLeftAdapter.getItem(position)
                LogUtils.d("onViewSwipedToRight---${dreamTb.title}")
                mPresenter.updateDreamToNext(dreamTb)

                initLeftSwipe()
                dreamListSize--
                setTurnTip()
            }

            override fun onViewSwipedToTop(position: Int) {
                val dreamTb = swipeLeftAdapter.getItem(position)
                LogUtils.d("onViewSwipedToTop---${dreamTb.title}")
                mPresenter.updateDreamAddScore(dreamTb)
                initLeftSwipe()
                dreamListSize--
                setTurnTip()
            }

            // Left empty on purpose: refilling happens in each swipe callback through
            // initLeftSwipe.
            override fun onStackEmpty() {

            }
        }
        swipeRightAdapter = DreamSwipeAdapter(rightList ,this)
        swipe_stack_right.adapter = swipeRightAdapter
        // Same direction mapping as the left stack, but refilling through initRightSwipe.
        swipe_stack_right.listener = object : SwipeStack.SwipeStackListener {
            override fun onViewSwipedToBottom(position: Int) {
                val dreamTb = swipeRightAdapter.getItem(position)
                LogUtils.d("onViewSwipedToBottom-right--${dreamTb.title}")
                mPresenter.updateDreamGiveUp(dreamTb)
                initRightSwipe()
                dreamListSize--
                setTurnTip()
            }

            override fun onViewSwipedToLeft(position: Int) {
                val dreamTb = swipeRightAdapter.getItem(position)
                LogUtils.d("onViewSwipedToLeft-right--${dreamTb.title}")
                mPresenter.updateDreamToNext(dreamTb)
                initRightSwipe()
                dreamListSize--
                setTurnTip()
            }

            override fun onViewSwipedToRight(position: Int) {
                val dreamTb = swipeRightAdapter.getItem(position)

                LogUtils.d("onViewSwipedToRight-right--${dreamTb.title}")
                mPresenter.updateDreamToNext(dreamTb)
                initRightSwipe()
                dreamListSize--
                setTurnTip()
            }

            override fun onViewSwipedToTop(position: Int) {
                val dreamTb = swipeRightAdapter.getItem(position)

                LogUtils.d("onViewSwipedToTop-right--${dreamTb.title}")
                mPresenter.updateDreamAddScore(dreamTb)
                initRightSwipe()
                dreamListSize--
                setTurnTip()
            }

            override fun onStackEmpty() {

            }
        }

    }

    /**
     * Needs both stacks hidden. When the left queue runs out first, only the left stack is hidden
     * and nothing happens. When the right stack later finds the queue empty too, the finished
     * state is shown.
     */
    fun isTurnIsFinish() {
        if (swipe_stack_left.visibility == View.GONE && swipe_stack_right.visibility == View.GONE) {
            if (dreamList == null || dreamList!!.isEmpty()) showDreamTurnFinish()
        }
    }



    /**
     * No-op for this view.
     */
    override fun updateCardNum(num: Int?) {

    }

    /**
     * No-op for this view.
     */
    override fun showDreamList(list: Pair<Int, List<DreamTb>>?, size: Int) {

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // 819 is the request code used by the sort-list child click.
            819 ->{
                LogUtils.d("0000000--=========ddddd")
                data?.let {
                    val dreamTb = it.getParcelableExtra<DreamTb>("create")
                    // The inner it is the returned DreamTb. The row at choosePositon is dropped
                    // from the adapter and the returned item goes to the presenter's removeDream.
                    dreamTb?.let {
                        dreamAdapter.removeAt(choosePositon)

                        mPresenter?.let { it1 ->
                            it1.removeDream(it) }
                    }
                }
            }
        }
    }

    /**
     * 设置检视轮次的顶部信息
     * */
    fun setTurnTip() {
        // Before the first non-empty turn is bound, dreamList is null and the count label stays
        // unchanged.
        if(dreamList !=null){
            dream_filter_card_num.text = String.format(resources.getString(R.string.dream_card_num), dreamListSize)
        }
    }

    private fun hintScoreTips(swipe: SwipeStack, position: Int) {
        swipe.topView.findViewById<FrameLayout>(R.id.dream_score_left)?.alpha = 0f
        swipe.topView.findViewById<FrameLayout>(R.id.dream_score_right)?.alpha = 0f
    }

    /**
     * Labels the top card while dragging. The horizontal threshold is width/6 and the vertical one
     * is width*540/343/8; for a width of 343 px these are about 57.2 and 67.5. The axis with the
     * larger movement wins. Left or right shows the same label, up shows "+1", and down shows a
     * third label, matching the presenter calls made for those directions. Ties or short moves
     * hide both hints.
     */
    private fun showScoreTips(swipe: SwipeStack, position: Int, moveX: Float, moveY: Float, showLeft: Boolean) {
        val disX = swipe.width / 3f / 2f
        val disY = swipe.width / 343f * 540f / 4f / 2f
        val absX = abs(moveX)
        val absY = abs(moveY)

        if (moveX < 0 && absX > disX && absX > absY) {
            swipe.topView.findViewById<FrameLayout>(if(showLeft) R.id.dream_score_left else R.id.dream_score_right)?.alpha = 1f
            swipe.topView.findViewById<TextView>(if(showLeft) R.id.dream_score_left_txt else R.id.dream_score_right_txt)?.text = "待定"
        } else if (moveX > 0 && absX > disX && absX > absY) {
            swipe.topView.findViewById<FrameLayout>(if(showLeft) R.id.dream_score_left else R.id.dream_score_right)?.alpha = 1f
            swipe.topView.findViewById<TextView>(if(showLeft) R.id.dream_score_left_txt else R.id.dream_score_right_txt)?.text = "待定"
        } else if (moveY < 0 && absY > disY && absX < absY ) {
            swipe.topView.findViewById<FrameLayout>(if(showLeft) R.id.dream_score_left else R.id.dream_score_right)?.alpha = 1f
            swipe.topView.findViewById<TextView>(if(showLeft) R.id.dream_score_left_txt else R.id.dream_score_right_txt)?.text = "+1"
        } else if (moveY > 0 && absY > disY && absX < absY) {
            swipe.topView.findViewById<FrameLayout>(if(showLeft) R.id.dream_score_left else R.id.dream_score_right)?.alpha = 1f
            swipe.topView.findViewById<TextView>(if(showLeft) R.id.dream_score_left_txt else R.id.dream_score_right_txt)?.text = "放弃"
        } else {
            hintScoreTips(swipe, position)
        }
    }

    /**
     * Hides the stacks, tip and tint, and shows the bottom group. After 100 ms it sets the
     * finished texts for currentTurn and requests the sort list, which arrives through
     * bindDreamSortList.
     */
    override fun showDreamTurnFinish() {
        swipe_tip_group.visibility = View.GONE
        swipe_stack_left.visibility = View.GONE
        swipe_stack_right.visibility = View.GONE
        dream_filter_tint.visibility = View.GONE

        group_bottom.visibility = View.VISIBLE
        dream_filter_card_num.postDelayed({
            dream_filter_card_num.text =
                getString(R.string.dream_turn_finish, mPresenter.currentTurn.toString())
            dream_filter_card_round.text = getString(R.string.dream_dream_to_target)
            mPresenter.selectDreamSortList()
        }, 100)
    }
}
