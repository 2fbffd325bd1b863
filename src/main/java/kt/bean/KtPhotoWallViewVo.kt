/*
 * One photo-wall entry: an optional file and creation date, both null by default.
 */
package kt.bean

import com.velbemex.client.entity.FileVo
import java.io.Serializable
import java.util.Date

data class KtPhotoWallViewVo(
    val fileVo: FileVo? = null,
    val createDate: Date? = null
) : Serializable
