/*
 * Describes an advertised product: entity and link, cash and points amounts, and display text.
 */
package kt.bean

import java.io.Serializable
import java.math.BigDecimal

data class KtAdvProductViewVo(
    var entityType:String?,

    var entityId: Long?,
    var url:String?,


    var cash:BigDecimal?,
    var points:Int?,

    var coverImg:String,
    var title:String,

    var description:String
): Serializable
