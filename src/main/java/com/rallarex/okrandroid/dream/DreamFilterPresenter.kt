/*
 * Moves the dream-sorting work away from the view: each method builds an Observable around a
 * database call and passes it to switchToMainThread, whose callback updates DreamFilterView.
 * currentTurn is shared with the activity, which increments it before calling initData again. A
 * swipe changes a dream's score and pushes it to the next turn. When a turn is finished, the
 * ranked review list is loaded.
 */
package com.rallarex.okrandroid.dream

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import io.reactivex.Observable
import kotlin.Pair

class DreamFilterPresenter : RxPresenter<DreamFilterView>() {

    companion object {
        const val TYPE_UN = -1
        const val TYPE_CARD = 0
        const val LEFT = 1
        const val RIGHT = 2
    }

    /**
     * Zero means not yet loaded; initData then reads the turn from the database.
     */
    var currentTurn = 0

    fun initData() {
        val observable = Observable.just("")
            .map {
                // 初始化
                if (currentTurn == 0) {
                    currentTurn = DbSelectTool.selectCurrentTurn()
                }
                // On turn 1, when every dream is still in this turn, a placeholder of type TYPE_UN
                // is put at index 0. It is left out of the shown count and cannot be scored.
                val selectDreamDataByTurn =
                    DbSelectTool.selectDreamDataByTurn(currentTurn).also { dream ->
                        // 第一轮，最后所有的梦想
                        if (currentTurn == 1 && DbSelectTool.getDreamsNum() == dream.size) {
                            val endDream = DreamTb(
                                "",
                                "",
                                null,
                                "",
                                TYPE_UN
                            )
                            dream.add(
                                0,
                                endDream
                            )
                        }
                    }

                Pair(currentTurn, selectDreamDataByTurn)
            }
        switchToMainThread(observable) { pair ->
            mView?.showDreamList(
                pair, pair?.second?.filter { dream -> dream.type != TYPE_UN }?.size
                    ?: 0
            )
        }

    }

    fun removeDream(data: DreamTb) {
        val observable = Observable.just(data).map {
            DbDeleteTool.deleteDream(it)
        }

        // Nothing is shown after deletion; the lists are not reloaded here.
        switchToMainThread(observable) {
        }
    }

    fun selectReViewDreamResult() {
        // distinctUntilChanged drops an emission equal to the previous one, so the list is not
        // rebound with the same data.
        val observable = DbSelectTool.selectReViewDreamResult()
            .distinctUntilChanged()

        switchToMainThread(observable) { list ->
            mView?.bindDreamSortList(list)
        }
    }

    fun selectTurnIsFinish() {
        val observable = Observable.just("").map {
            DbSelectTool.selectTurnIsFinish()
        }

        // Only a true result shows the finished state; false or null leaves the cards as loaded.
        switchToMainThread(observable) { finished ->
            if (finished == true) {
                mView?.showDreamTurnFinish()
                selectReViewDreamResult()
            }
        }
    }

    /**
     * Moves the dream to the next turn and changes its score by one. A dream at turn 1 with score
     * 3 swiped LEFT is stored at turn 2 with score 2, and RIGHT gives score 4. Any way other than
     * LEFT counts as RIGHT.
     */
    fun updateDream(dream: DreamTb?, way: Int) {
        if (dream == null || dream.type == TYPE_UN) {
            return
        }

        val observable = Observable.just(Pair(dream, way))
            .map {
                DbUpdateTool.updateDreamScore(
                    it.first.uuid,
                    it.first.turn + 1,
                    if (it.second == LEFT) {
                        it.first.score - 1
                    } else {
                        it.first.score + 1
                    }
                )
                // The count uses the turn the database reports, not currentTurn.
                DbSelectTool.selectDreamDataByTurn(DbSelectTool.selectCurrentTurn()).size
            }

        switchToMainThread(observable) { num ->
            mView?.updateCardNum(num)
        }
    }
}
