/*
 * Mutable serializable item for the mall home page, holding display fields, a cash amount kept as
 * BigDecimal, a link target, and flags for layout and divider.
 */
package kt.bean

import java.io.Serializable
import java.math.BigDecimal

class KtHomeMallViewVo : Serializable {

    var id: Long = 0
    var coverImg: String? = null
    var title: String? = null
    var productId: Long = 0
    /**
     * 现金
     */
    var cash: BigDecimal = BigDecimal.ZERO
    var entityType: String? = null
    /**
     * 实体id( 如商品活动id，优惠券id等等)
     */
    var entityId: Long = -1
    /**
     * url
     */
    var url: String? = null

    /**
     * Nesting runs both ways: this group type itself holds a list of items of this class.
     */
    var ktHomeMallSelectedListViewVos: KtHomeMallSelectedListViewVo? = null

    var layoutType: Int = 1112//商城首页item布局类型

    var isShowDivider: Boolean = true//是否展示底部分割线（默认是true）
    var isLastSelected: Boolean = false//是否是精选里最后一个
}
