package com.rallarex.okrandroid.kr.contract

import mvpview.BaseView

/**
 * View of RichEditPresenter (RichEditActivity). Adds no members to BaseView.
 */
interface RichEditView : BaseView
