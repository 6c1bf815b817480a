/*
 * Sets the contract for the dream result step. The presenter loads an image with no arguments and
 * looks up dreams by a list of uuids, and it hands both results to the view as nullable values.
 */
package com.rallarex.okrandroid.dream.contract

import android.content.Context

import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.dream.bean.DreamImageModel

import mvpview.BaseView

class DreamResultContract {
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

        // 获取梦想卡片通过uuid集合
        fun selectChooseDreamListSuccess(dreamList: List<DreamTb>?)
    }

    /**
     * selectChooseDreamList requires a non-null uuid list, but its view callback may still receive
     * a null dream list.
     */
    interface IPresenter {
        // 获取梦想图片
        fun getDreamImage()
        // 选中uuid集合查询所有梦想
        fun selectChooseDreamList(uuidList: List<String>)

    }
}
