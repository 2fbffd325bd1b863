/*
 * Holds one user's address record as a mutable, serializable data class, with location and contact
 * fields, selection flags and two timestamps.
 */
package kt.bean

import java.io.Serializable
import java.util.Date

/**
 * Every property has a default, so the class can be built with no arguments. Both ids then start
 * at -1, and both dates are set when the object is created.
 */
data class KtUserAddressVo(
    var id: Long = -1,
    var userId: Long = -1,
    var realName: String = "",
    var country: String = "",
    var province: String = "",
    var city: String = "",
    var district: String = "",
    var addressDetail: String = "",
    var zipcode: String = "",
    var phone: String = "",
    var disable: Boolean = false,
    var comment: String = "",
    var defaultSelected: Boolean = false,
    var lastSelected: Boolean = false,
    var createDate: Date = Date(),
    var prcDate: Date = Date(),
) : Serializable {}
