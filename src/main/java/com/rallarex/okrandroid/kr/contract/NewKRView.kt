package com.rallarex.okrandroid.kr.contract

import mvpview.BaseView

/**
 * View of NewKRPresenter (NewKRActivity). Declares nothing beyond BaseView.
 */
interface NewKRView : BaseView
