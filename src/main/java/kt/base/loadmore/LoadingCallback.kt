package kt.base.loadmore

/**
 * Shows and dismisses a screen's loading pop. dismissLoadingPop() tells whether there was a pop
 * to dismiss.
 */
interface LoadingCallback {
    fun dismissLoadingPop(): Boolean
    fun showLoadingPop()

}
