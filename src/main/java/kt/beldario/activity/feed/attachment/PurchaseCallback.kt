/*
 * A pair of callbacks that receive the feed detail for a cancel or a confirm action.
 */
package kt.beldario.activity.feed.attachment

import com.velbemex.client.entity.FeedDetailViewVo

interface PurchaseCallback {
    fun onCancel2(info: FeedDetailViewVo)
    fun onConfirm(info: FeedDetailViewVo)
}
