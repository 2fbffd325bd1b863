/*
 * Groups one class id with a list of student ids; neither may be null, and the type is not
 * Serializable.
 */
package kt.bean

data class KtMiniprogStudentDeleteVo(
    var classId: Long,
    var studentIds: List<Long>
)
