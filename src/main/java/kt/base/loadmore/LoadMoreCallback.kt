package kt.base.loadmore

/**
 * This pairs a check, canLoadMore(), with the action it guards, loadMore().
 */
interface LoadMoreCallback {
    fun canLoadMore(): Boolean
    fun loadMore()

}
