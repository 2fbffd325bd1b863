/*
 * Student record with class, name, avatar, two dates and parents, plus confirmed and selected
 * flags defaulting to false.
 */
package kt.bean

import java.io.Serializable
import java.util.Date

data class KtMiniprogStudentVo(
    var id: Long?,
    var classId: Long?,
    var name: String?,
    var avatar: String?,
    var createDate: Date?,
    var prcDate: Date?,
    var parents: List<KtMiniprogParentVo>?,
    var confirmed: Boolean = false,
    var selected: Boolean = false
) : Serializable {
    /**
     * No-argument form leaves every field null and both flags false.
     */
    constructor() : this(null, null, null, null, null, null, null)
}
