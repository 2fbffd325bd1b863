/*
 * Serializable product value with required id and cover, compared by value.
 */
package kt.bean

import java.io.Serializable

data class KtYouxuanProductVo(
    var id: Long,
    var cover: String
) : Serializable
