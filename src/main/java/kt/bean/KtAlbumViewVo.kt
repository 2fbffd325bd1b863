/*
 * Bundles an album with its feed entries and photo wall for a single Serializable transfer;
 * subscribe and self default to false rather than null, unlike every other field.
 */
package kt.bean

import java.io.Serializable

data class KtAlbumViewVo(val id: Long? = null,
                         val title: String? = null,
                         val authorId: Long? = null,
                         val feedVos: List<KtAlbumFeedVo>? = null,
                         val subscribe: Boolean = false,
                         val photoWall: List<KtPhotoWallViewVo>? = null,
                         val password: String? = null,
                         val self: Boolean = false

) : Serializable
