/*
 * Holds one album feed entry together with its likes, posting user, image list and video file; it
 * is Serializable and nests inside KtAlbumViewVo.feedVos.
 */
package kt.bean

import com.velbemex.client.entity.FileVo
import java.io.Serializable
import java.util.Date

/**
 * Every field defaults to null, so a partly filled instance is valid.
 */
data class KtAlbumFeedVo(val id: Long? = null,
                         val userId: Long? = null,
                         val albumId: Long? = null,
                         val descs: String? = null,
                         val type: AlbumFeedType? = null,
                         val createDate: Date? = null,
                         val likeVos: List<KtAlbumLikeVo>? = null,
                         val userVo: KtMiniprogUserVo? = null,
                         val images: ArrayList<String>? = null,
                         val videoFileVo: FileVo? = null) : Serializable
