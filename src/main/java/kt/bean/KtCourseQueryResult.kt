/*
 * Serializable holder for one course's display text, sale count, prices and access flags.
 */
package kt.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * All parameters default, so a no-arg constructor exists; the four trailing booleans are val,
 * fixed once built.
 */
data class KtCourseQueryResult(var id:Long=-1, var title:String="", var coverImg:String="", var desc:String="", var saleTotal :Int=0,
                               var author : String = "", var cash: BigDecimal = BigDecimal.ZERO, var memberCash: BigDecimal = BigDecimal.ZERO,
                               val memberOnly: Boolean = false, val groupMemberOnly: Boolean = false,
                               val canCourseAudition: Boolean = false, val bought: Boolean = false): Serializable
