/*
 * Describes one course card; every field is nullable except isMyOption, which defaults to false.
 */
package kt.bean.kgids

data class MemberCenterOptionCourseVo(
    var coverImg: String? = "",
    var title: String? = "",
    var descs: String? = "",
    var isMyOption: Boolean = false,
    var courseId: Long? = null
)
