/*
 * Serializable record of a discounted product's link, cover image and title, none of them
 * nullable.
 */
package kt.bean

import java.io.Serializable

data class KtMemberDiscountProductViewVo(var url: String,
                                         var coverImg: String,
                                         var title: String) : Serializable
