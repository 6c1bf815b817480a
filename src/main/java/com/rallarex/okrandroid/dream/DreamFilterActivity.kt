/*
 * Screen for sorting dreams by swiping cards: the presenter loads the current turn's cards into a
 * SwipeStack, and each left or right swipe goes back to the presenter as a score change. While a
 * card is dragged, one of two tip overlays on the top card fades in by direction. When the stack
 * empties, a continue button appears and the ranked results fill the RecyclerView; continue
 * advances currentTurn and reloads. Tapping an item's target icon opens NewTargetActivity, and a
 * dream that comes back is deleted.
 */
package com.rallarex.okrandroid.dream

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.kr.activity.NewTargetActivity
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.myview.swipestack.SwipeStack
import kotlin.Pair
import kotlin.math.abs

class DreamFilterActivity : RxBaseActivity<DreamFilterPresenter>(), DreamFilterView,
    SwipeStack.SwipeStackListener {
    /**
     * Hides both direction tips on the current top card; called when a swipe ends and when
     * progress returns to zero.
     */
    private fun hintScoreTips(swipe: SwipeStack, position: Int) {

        swipe.topView.findViewById<FrameLayout>(com.rallarex.okrmanagement.R.id.dream_score_right)?.alpha = 0f
        swipe.topView.findViewById<FrameLayout>(com.rallarex.okrmanagement.R.id.dream_score_left)?.alpha = 0f
    }

    /**
     * Positive progress fades in the left tip and negative progress the right, at ten times the
     * magnitude: progress 0.05 gives alpha 0.5 and 0.1 gives 1.0. Only the matching tip is set
     * here; the other keeps its alpha until hintScoreTips clears both.
     */
    private fun showScoreTips(swipe: SwipeStack, position: Int, progress: Float) {
        if (progress > 0) {
            swipe.topView.findViewById<FrameLayout>(com.rallarex.okrmanagement.R.id.dream_score_left)?.alpha =
                10 * progress
        } else if (progress < 0) {
            swipe.topView.findViewById<FrameLayout>(com.rallarex.okrmanagement.R.id.dream_score_right)?.alpha =
                abs(10 * progress)
        } else {
            hintScoreTips(swipe, position)
        }
    }

    override fun setContentViewId(): Int {
        return com.rallarex.okrmanagement.R.layout.activity_dream_filter
    }

    /**
     * Wires the listeners, then asks the presenter for the turn's cards and whether the turn is
     * already finished; both answers come back through the DreamFilterView callbacks.
     */
    override fun initParams() {
        val swipeStack = findViewById<SwipeStack>(R.id.swipe_stack)
        swipeStack.setSwipeProgressListener(object : SwipeStack.SwipeProgressListener {
            override fun onSwipeStart(position: Int) {

            }

            override fun onSwipeEnd(position: Int) {
                hintScoreTips(swipeStack, position)
            }

            override fun onSwipeMove(
                position: Int,
                downX: Float,
                downY: Float,
                moveX: Float,
                moveY: Float
            ) {

            }

            override fun onSwipeProgress(position: Int, progress: Float) {
                showScoreTips(swipeStack, position, progress)
            }

        })


        // Hides itself and moves the presenter to the next turn before reloading, so initData
        // queries the new turn number.
        findViewById<TextView>(R.id.tv_continue_view).setOnClickListener {
            findViewById<TextView>(R.id.tv_continue_view).visibility = View.GONE
            mPresenter.currentTurn++
            mPresenter.initData()
        }

        findViewById<HomeTitleLayout>(R.id.title_layout).goBackCallBack { finish() }

        mPresenter.initData()
        mPresenter.selectTurnIsFinish()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val dreamSortAdapter = DreamSortAdapter()
        dreamSortAdapter.addChildClickViewIds(com.rallarex.okrmanagement.R.id.iv_dream_to_target)
        // The clicked dream goes out under the key "create"; onActivityResult reads the same key
        // back.
        dreamSortAdapter.setOnItemChildClickListener { _, _, position ->
            val intent = Intent(MyApplication.context, NewTargetActivity::class.java)
            intent.putExtra("create", dreamSortAdapter.data[position])
            startActivityForResult(intent, REQUEST_CODE_DREAM)
        }
        recyclerView.adapter = dreamSortAdapter
    }

    companion object {
        const val REQUEST_CODE_DREAM = 0x333
    }

    /**
     * Removal depends only on the request code and on the returned intent carrying a DreamTb under
     * "create".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_DREAM) {
            if (data != null) {
                val dreamTb: DreamTb? = data.getParcelableExtra("create")
                if (dreamTb != null) {
                    mPresenter?.removeDream(dreamTb)
                }
            }
        }
    }

    /**
     * Left and right swipes score the card; updateDream ignores a null from getDreamFromList and
     * the placeholder card.
     */
    override fun onViewSwipedToLeft(position: Int) {
        mPresenter.updateDream(getDreamFromList(position), DreamFilterPresenter.LEFT)
    }

    /**
     * Vertical swipes leave the card's score and turn unchanged.
     */
    override fun onViewSwipedToTop(position: Int) {
    }

    override fun onViewSwipedToRight(position: Int) {
        mPresenter.updateDream(getDreamFromList(position), DreamFilterPresenter.RIGHT)
    }

    override fun onViewSwipedToBottom(position: Int) {
    }

    /**
     * Runs after the last card is swiped: loads the ranked results and shows the turn-finished
     * state.
     */
    override fun onStackEmpty() {
        mPresenter.selectReViewDreamResult()
        showDreamTurnFinish()
    }

    /**
     * A null pair changes nothing. size is the count without the placeholder card, so a turn of
     * five dreams plus the placeholder shows five. A fresh adapter replaces the old one, and the
     * stack is reset to show it.
     */
    override fun showDreamList(list: Pair<Int, MutableList<DreamTb>?>?, size: Int) {
        if (list != null) {
            val dreamDataByTurn = list.second
            findViewById<TextView>(R.id.dream_filter_card_num).text =
                String.format(resources.getString(com.rallarex.okrmanagement.R.string.dream_card_num), size)
            findViewById<TextView>(R.id.dream_filter_card_round).text =
                String.format(resources.getString(com.rallarex.okrmanagement.R.string.dream_card_round), list.first)
            val swipeStack = findViewById<SwipeStack>(R.id.swipe_stack)
            val adapter = DreamSwipeAdapter(dreamDataByTurn ?: mutableListOf(), this)
            swipeStack.adapter = adapter
            swipeStack.setListener(this)
            findViewById<SwipeStack>(R.id.swipe_stack).resetStack()
        }
    }

    /**
     * The texts are written after 100 ms, so they replace anything set on these views before then,
     * such as a count from updateCardNum.
     */
    override fun showDreamTurnFinish() {
        findViewById<TextView>(R.id.tv_continue_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.dream_filter_card_num).postDelayed({
            findViewById<TextView>(R.id.dream_filter_card_num).text =
                getString(com.rallarex.okrmanagement.R.string.dream_turn_finish, mPresenter.currentTurn.toString())
            findViewById<TextView>(R.id.dream_filter_card_round).text =
                getString(com.rallarex.okrmanagement.R.string.dream_dream_to_target)
        }, 100)
    }

    override fun updateCardNum(num: Int?) {
        findViewById<TextView>(R.id.dream_filter_card_num).text =
            String.format(resources.getString(com.rallarex.okrmanagement.R.string.dream_card_num), num)
    }

    /**
     * Returns null when the stack holds some other adapter type.
     */
    private fun getDreamFromList(position: Int): DreamTb? {
        val adapter = findViewById<SwipeStack>(R.id.swipe_stack).adapter
        if (adapter is DreamSwipeAdapter) {
            return adapter.getItem(position)
        }
        return null
    }

    /**
     * Requires that initParams has already installed a DreamSortAdapter on the list, since the
     * cast fails otherwise.
     */
    override fun bindDreamSortList(dreamTbList: MutableList<DreamTb>?) {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        (recyclerView.adapter as DreamSortAdapter).setList(dreamTbList)
    }
}
