/*
 * Declares what a feed bottom bar offers for showing and changing like, star and comment state.
 */
package kt.beldario.activity.feed.attachment

import android.view.View

interface FavoriteBarView  {

    /**
     * 设置喜欢的人数
     */
    fun  setLikeCount(count:Int)

    /**
     *  是否已经喜欢
     */
    fun setLiked(isLiked: Boolean)

    /**
     * 是否已经收藏
     */
    fun setStarred(isStarred: Boolean)

    /**
     *
     *  清除喜欢
     */
    fun clearLike()

    /**
     * 返回评论个数
     */
    fun getCommentCount(): Int

    /**
     * 设置评论个数
     */
    fun setCommentCount(count: Int)

    /**
     * Returns the bar's clickable views, as an array whose entries may be null.
     */
    fun getFavoriteViews(): Array<View?>


}
