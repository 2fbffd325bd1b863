/*
 * Serializable display record for one owned resource: ids, cover, title, membership expiry,
 * purchase type, attachments and resource type.
 */
package kt.bean

import com.velbemex.client.entity.FileVo
import com.velbemex.client.entity.MyResourceType
import java.io.Serializable

data class KtMyResourceViewVo(
    var id: Long,
    var pinId: Long,
    var feedId: Long,
    var entityId: Long,
    var cover: String,
    var title: String,
    var memberExpired: Boolean,
    var boughtType: String = "",
    var attachments: List<FileVo>? = null,
    var resourceType: MyResourceType?
) : Serializable
