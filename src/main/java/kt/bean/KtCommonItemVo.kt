/*
 * Describes one listed item with its cover, title, author, sales count, prices and membership
 * flags; outside code can read every property but set only one.
 */
package kt.bean

import java.io.Serializable
import java.math.BigDecimal

class KtCommonItemVo : Serializable {
    val entityId: Long = -1
    var coverImg: String? = null
        private set
    var memberOnly: Boolean = false
        private set
    var title: String? = null
        private set
    var author: String? = null
        private set
    var saleTotal: Int = 0
        private set
    var cash: BigDecimal? = null
        private set
    /**
     * The only property with a public setter; the rest are val or have a private setter.
     */
    var entityType: String = ""
    var url: String? = null
        private set
    var memberCash: BigDecimal? = null
        private set
    var groupMemberOnly: Boolean = false
        private set
}
