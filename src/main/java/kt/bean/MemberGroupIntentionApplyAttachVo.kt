/*
 * Serializable data class with a required applyId and two nullable strings.
 */
package kt.bean

import java.io.Serializable

data class MemberGroupIntentionApplyAttachVo(
    var applyId: Long,
    var recentConcerns: String?,
    var offlineTraining: String?
) : Serializable
