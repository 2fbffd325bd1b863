/*
 * Carries course, lesson and lesson index; a plain class, so equality is by reference.
 */
package kt.bean

class KtCourseShareQuery(val courseId: Long, val lessonId: Long, val lessonIndex: Int)
