/*
 * Carries one member's view data as mutable, nullable properties that can be compared, copied and
 * serialized.
 */
package kt.bean

import com.velbemex.client.entity.Role
import java.io.Serializable
import java.math.BigDecimal

/**
 * Equality, hashing and copy cover all eight properties; Java serialization also needs the role
 * value to be serializable.
 */
data class KtMemberViewVo(var id: Long?,
                          var role: Role?,
                          var name: String?,
                          var productId: Long?,
                          var cash: BigDecimal?,
                          var originalCash: BigDecimal?,
                          var img: String?,
                          var bought: Boolean?) : Serializable
