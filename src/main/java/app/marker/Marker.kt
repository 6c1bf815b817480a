package app.marker

import m3.BaseView

/**
 * Adds no members to BaseView, so it only names a distinct view type.
 */
interface Marker : BaseView
