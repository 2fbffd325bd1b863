/*
 * Holds one notice's data as a mutable, serializable value whose equality, hash code and copy use
 * all eighteen constructor properties.
 */
package kt.bean

import java.io.Serializable
import java.util.Date

/**
 * All properties have defaults, so a no-arg constructor exists; mutating any one changes the hash
 * code.
 */
data class KtMiniprogNoticeVo(
    var id: Long? = null,
    var authorId: Long? = null,
    var classId: Long? = null,
    var type: MiniprogNoticeType? = null,
    var title: String? = null,
    var content: String? = null,
    var studentNumber: Int = 0,
    var authorName: String? = null,
    var canForward: Boolean = false,
    var withExtraInfo: Boolean = false,
    var publicResult: Boolean = false,
    var requireKeys: String? = null,
    var createDate: Date? = null,
    var prcDate: Date? = null,
    var templateId: Long? = null,
    var images: List<String>? = null,
    var authorVo: KtMiniprogUserVo? = null,
    var receivedNumber: Int = 0,
) : Serializable
