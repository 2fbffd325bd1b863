package kt.beldario.activity.feed.attachment

import kt.beldario.activity.feed.share.FeedDetailBottomBase

/**
 * Layout types of the feed detail bottom bars, as FeedDetailBottomBase.getLayoutRes reads them.
 */
val TypeNone = FeedDetailBottomBase.TYPE_NONE
val TypeBuy = FeedDetailBottomBase.TYPE_BUY
