/*
 * Wraps a nullable list of broadcast view items, defaulting to null.
 */
package kt.bean.kgids

data class MemberCenterLiveCourseVo(
    var list: List<FakeBroadcastViewVo>? = null
)
