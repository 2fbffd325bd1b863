/*
 * Holds a product's id, name, image, display date, cash and stock, each defaulted.
 */
package kt.bean

import java.io.Serializable
import java.util.Date

/**
 * With every parameter defaulted, Kotlin also generates a no-argument constructor; dispDate
 * defaults to creation time.
 */
data class KtGroupBargainProductViewVo(var id: Long = -1, var name: String = "", var outerImg: String = "",
                                                var dispDate: Date = Date(), var cash: Long = -1, var inStock: Int = 0): Serializable
