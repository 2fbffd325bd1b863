/*
 * Declares the calls a feed detail presenter makes on its screen, from illegalFinish with an
 * optional message to setting top items, liked pins and buyer shows, like and pin icons,
 * single-item refresh, and exposing views and a recycled view pool.
 */
package kt.beldario.activity.feed.category

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.entity.BuyerShowViewVo
import com.velbemex.client.entity.PinVo
import java.util.ArrayList
import kt.beldario.activity.feed.share.FeedDetailBottomBase

interface FeedView {
    fun illegalFinish(message: String? = null)

    fun setTopItems(topItems: ArrayList<MultiItemEntity>)


    fun setBackPressCallback(layoutType: FeedDetailBottomBase?)

    fun showLikePins(likePins: List<PinVo>?)

    fun updateLikeIcon(isLike:Boolean)

    fun updatePinIcon(isPin:Boolean)

    fun showLikeAnimation()

    fun refreshItem(position: Int)

    fun showBuyerShows(buyerShows:List<BuyerShowViewVo>?)


    fun getImageViews():Array<View>
    fun getHeaderView():View
    val recycledViewPool: RecyclerView.RecycledViewPool?
}
