package kt.bean

import java.io.Serializable

/**
 * A user of the mini program: the parent or teacher behind an album post or a notice.
 */
data class KtMiniprogUserVo(
        var nickName: String? = null,
        var avatar: String? = null,
        var phone: String? = null
) : Serializable
