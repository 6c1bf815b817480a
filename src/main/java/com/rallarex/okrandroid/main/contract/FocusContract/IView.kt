package com.rallarex.okrandroid.main.contract.FocusContract

import android.content.Context
import com.rallarex.okrandroid.focus.bean.FocusListBean
import mvp.BaseView

interface IView : BaseView {

    fun getContext(): Context

    fun showLoadingProgress()

    fun hideLoadingProgress()

    /**
     * The list may be null as well as empty, and both must be handled.
     */
    fun selectFocusSuccess(list: List<FocusListBean>?)

    override fun finishActivity()
}
