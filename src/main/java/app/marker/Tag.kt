package app.marker

import mvpview.BaseView

/**
 * Declares nothing beyond BaseView; implementing it only tags a view with this type.
 */
interface Tag : BaseView
