package com.rallarex.okrandroid.main.contract.FocusContract

/**
 * selectFocus takes no arguments. Results arrive through IView.selectFocusSuccess.
 */
interface IPresenter {

    /**
     * 查询专注计时
     */
    fun selectFocus()

    /**
     * 删除专注记时
     */
    fun deleteFocus(focusUuid: String)
}
