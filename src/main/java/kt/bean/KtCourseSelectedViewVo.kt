/*
 * Holds a selected course's id, cover image and title as a serializable data class.
 */
package kt.bean

import java.io.Serializable

data class KtCourseSelectedViewVo(var courseId: Long, var coverImg: String, var title: String):Serializable
