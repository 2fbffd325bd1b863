/*
 * Holds a parent record's ids, student name, parent type, dates and nested user data as a
 * serializable value.
 */
package kt.bean

import java.io.Serializable
import java.util.Date

/**
 * Every argument is nullable but has no default, so callers must pass all nine.
 */
data class KtMiniprogParentVo(
    var id: Long? ,
    var classId: Long? ,
    var userId: Long? ,
    var studentId: Long? ,
    var studentName: String? ,
    var parentType: ParentType? ,
    var createDate: Date? ,
    var prcDate: Date? ,
    var userVo: KtMiniprogUserVo?
) : Serializable
