package app.marker

import mvpview.BaseView

/**
 * Adds no members to BaseView, so it only names a distinct view type.
 */
interface Marker : BaseView
