/*
 * Carries one feed entry as a mutable, serializable value made of text fields, two Boolean flags,
 * a count and a creation Date.
 */
package kt.bean

import java.io.Serializable
import java.util.Date

/**
 * Only id and attachmentTypes accept null, so every other constructor argument must be supplied;
 * the generated equals and hashCode compare all sixteen fields.
 */
data class KtGroupFeedViewVo(
        var id: Long?,
        var entityId: Long,
        var entityType: String,
        var url: String,
        var tagTreeId: Long,
        var coverImg: String,
        var title: String,
        var descs: String,
        var downloadUrl: String,
        var author: String,
        var authorImg: String,
        var pinCount: Int,
        var free: Boolean,
        var canRead: Boolean,
        var createDate: Date,
        var attachmentTypes: List<String>?) : Serializable
