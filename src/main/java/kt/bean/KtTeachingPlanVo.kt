/*
 * Serializable holder for one feed entry: ids, title, counts, cover, feed type and category,
 * author info, score date, file views and attachment details.
 */
package kt.bean

import com.velbemex.client.entity.FeedCategory
import com.velbemex.client.entity.FeedType
import com.velbemex.client.entity.FileViewVo
import com.velbemex.client.entity.UserBasicInfo
import java.io.Serializable
import java.util.Date

/**
 * A plain class, not a data class, so equality is by identity. pinId defaults to zero, both flags
 * to false and description to empty; the rest default to null.
 */
class KtTeachingPlanVo(
    var pinId: Long = 0,
    var feedId: Long? = null,
    var userId: Long? = null,
    var authorId: Long? = null,
    var title: String? = null,
    var likeCount: Int? = null,
    var pinCount: Int? = null,
    var coverImg: String? = null,
    var commentCount: Int? = null,
    var feedType: FeedType? = null,
    var feedCategory: FeedCategory? = null,
    var authorVo: UserBasicInfo? = null,
    var scoreDate: Date? = null,
    var fileViewVos: List<FileViewVo>? = null,
    var hasAttachment: Boolean = false,
    var attachmentTypeList: List<String>? = null,
    var isHeader: Boolean = false,
    var description: String = ""
) : Serializable
