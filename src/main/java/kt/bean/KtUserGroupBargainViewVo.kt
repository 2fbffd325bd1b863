/*
 * Holds one user's group-bargain record together with display data, such as the user's name and
 * avatar, the nested product view and the bargain log entries. It is a mutable, serializable value
 * object.
 */
package kt.bean

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * Every parameter has a default, so the JVM also gets a no-argument constructor. The three Date
 * defaults are set when each instance is built, so two default-built objects made at different
 * moments are not equal.
 */
data class KtUserGroupBargainViewVo(
        var id: Long = -1,
        var userId: Long = -1,
        var groupBargainProductId: Long = -1,
        var addressId: Long = -1,
        var orderId: Long = -1,
        var createDate: Date = Date(),
        var expireDate: Date = Date(),
        var needBargainAmount: BigDecimal = BigDecimal.ZERO,
        var currentBargainCount: Int = -1,
        var currentBargainAmount: BigDecimal = BigDecimal.ZERO,
        var finished: Boolean = false,
        var prcDate: Date = Date(),
        var bargainLogVos: List<KtBargainLogVo> = emptyList(),
        var userName: String = "",
        var userAvatar: String = "",
        var groupBargainProductViewVo: KtGroupBargainProductViewVo = KtGroupBargainProductViewVo(),
        var joined: Boolean = false,
        var bargainAmount: BigDecimal = BigDecimal.ZERO,
        var subscribe: Boolean = false,
        var phoneRegistered: Boolean = false,
        var self: Boolean = false,
        var selfBargainAmount: BigDecimal = BigDecimal.ZERO,
        var timeLeft: Long = -1L
) : Serializable
