/*
 * Groups photo-wall entries under an optional date label in a mutable list.
 */
package kt.bean

import java.io.Serializable

data class KtPhotoWallViewCollectVo(
    val dateString: String? = null,
    val photoWallViews: MutableList<KtPhotoWallViewVo>
) : Serializable
