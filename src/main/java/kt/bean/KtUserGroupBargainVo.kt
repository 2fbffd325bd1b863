/*
 * Serializable pair of product and address ids, both defaulting to -1.
 */
package kt.bean

import java.io.Serializable

data class KtUserGroupBargainVo (
        var groupBargainProductId : Long = -1,
        var addressId : Long = -1
) : Serializable
