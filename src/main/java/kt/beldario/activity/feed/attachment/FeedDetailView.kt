/*
 * Declares how a feed detail component gets its data and hears of payment success.
 */
package kt.beldario.activity.feed.attachment

import com.velbemex.client.entity.FeedDetailViewVo

/**
 * feed 页面详情组件
 */
interface FeedDetailView {

    fun bindDetail(detailVo: FeedDetailViewVo)

    /**
     * 付款成功
     */
    fun onPaySuccess();
}
