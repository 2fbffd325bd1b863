/*
 * Serializable pair of an optional product id and a required feed id.
 */
package kt.bean

import java.io.Serializable

data class KtMyResourceCreateVo(
    var productId: Long?,
    var feedId: Long
) : Serializable
