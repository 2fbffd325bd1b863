/*
 * Records one like on an album feed entry, linking the liking and liked users by id and carrying
 * the liker's name.
 */
package kt.bean

import java.io.Serializable
import java.util.Date

data class KtAlbumLikeVo(val id: Long? = null,
                         val fromUserId: Long? = null,
                         val toUserId: Long? = null,
                         val albumFeedId: Long? = null,
                         val createDate: Date? = null,
                         val fromUserName:String?=null) : Serializable
