/*
 * Serializable record of a gift claimant's name, phone and postal address, with every field
 * nullable.
 */
package kt.bean

import java.io.Serializable

data class KtMemberGiftApplyVo(var realName: String?
                     , var phone: String?
                     , var province: String?
                     , var city: String?
                     , var district: String?
                     , var addressDetail: String?) : Serializable
