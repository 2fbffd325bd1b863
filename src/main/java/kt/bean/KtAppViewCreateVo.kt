/*
 * Carries a user id, a stay time and a date as serializable Long values.
 */
package kt.bean

import java.io.Serializable

data class KtAppViewCreateVo(var userId:Long,var stayTime:Long,var date:Long) :Serializable{
}
