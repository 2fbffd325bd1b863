/*
 * Records one bargain log entry: who bargained, in which bargain, the order, the amount, and the
 * name and avatar to show.
 */
package kt.bean

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

data class KtBargainLogVo (var id:Long=-1,
                           var userType:String,
                           var userId:Long=-1,
                           var openId:String="",
                           var bargainId:Long=-1,
                           var orders:Int=-1,
                           var bargainAmount:BigDecimal = BigDecimal.ZERO,
                           var createDate :Date?=null,
                           var userAvatar : String ="",
                           var userName: String ="") : Serializable
