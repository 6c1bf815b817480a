/*
 * Defines the view and presenter contract for picking dream cards in turns. The presenter can
 * query the current turn's cards, the sorted selection and whether the turn is over. It can also
 * fetch an image by a uuids string, update one DreamTb and reset card values. The view gets
 * matching callbacks, including an Int paired with a card list plus a dreamNum, and a nullable Int
 * for the card count.
 */
package com.rallarex.okrandroid.dream.contract

import android.content.Context

import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.dream.bean.DreamImageModel

import mvpview.BaseView

class DreamChooseContact {
    /**
     * Every list argument in these callbacks is nullable, so implementations must handle null as
     * well as an empty list.
     */
    interface IView : BaseView {
        // 关闭页面
        override fun finishActivity()

        // 显示加载进度动画
        fun showLoadingProgress()

        // 隐藏加载进度动画
        fun hideLoadingProgress()

        fun getContext(): Context

        // 获取梦想图片
        fun getDreamImageSuccess(dreamImageModel: DreamImageModel?)

        // 绑定梦想卡片
        fun bindDreamDataByTurn(dreamTbList: List<DreamTb>?)

        // 绑定最新的梦卡片排序
        fun bindDreamSortList(dreamTbList: List<DreamTb>?)

        // 判断此轮操作是否结束
        fun showDreamTurnFinish()

        // 展示梦卡信息
        fun showDreamList(it: Pair<Int, List<DreamTb>>?, dreamNum: Int)

        // 更新卡片数量
        fun updateCardNum(first: Int?)
    }

    interface IPresenter {
        // 查询本轮梦想卡片列表
        fun selectDreamDataByTurn()

        // 查询选中排序梦想列表
        fun selectDreamSortList()
        // 获取梦想图片
        fun getDreamImage(uuids: String)

        // 判断此轮是否结束
        fun selectTurnIsFinish()

        // 更新梦卡
        fun updateDream(dreamTb: DreamTb)

        // 重置梦卡数值
        fun resetDreamValue()
    }
}
