/*
 * Mutable data class carrying profile, address, phone and SMS code fields for an update; only
 * userId must be set, and every other field may be null.
 */
package kt.bean

data class KtProfileUpdateVo(
    var userId: Long,
    var userName: String?,
    var description: String?,
    var realName: String?,
    var post: String?,
    var address: String?,
    var email: String?,

    var province: String?,
    var city: String?,
    var district: String?,
    var addressDetail: String?,

    var phone: String?,
    var smsCode: String?,
    var name: String?,
    var poi: String?
)
