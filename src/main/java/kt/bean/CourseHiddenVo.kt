/*
 * Wraps a list of Long ids in myCourseIds.
 */
package kt.bean

data class CourseHiddenVo(
        var myCourseIds:List<Long>
)
