package mvpview

/**
 * Base of every MVP view. Presenters hold their view through this type (RxPresenter<T : BaseView?>);
 * contracts add their own callbacks (loading, context, results) on top.
 */
interface BaseView {

    // 关闭当前页面
    fun finishActivity()
}
