/*
 * One points log entry with id, title, point change and creation date.
 */
package kt.bean

import java.io.Serializable
import java.util.Date

data class KtPointLogViewVo(
    var id: Long,
    var title: String,
    var pointChange: Int,
    var createDate: Date
) : Serializable
