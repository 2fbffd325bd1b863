/*
 * Serializable data class holding exactly three required, non-null product values.
 */
package kt.bean

import java.io.Serializable

data class KtYouxuanVo(
    var product1: KtYouxuanProductVo,
    var product2: KtYouxuanProductVo,
    var product3:KtYouxuanProductVo
) : Serializable
