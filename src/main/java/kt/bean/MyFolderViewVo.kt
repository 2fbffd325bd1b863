/*
 * Holds one folder's display data in a serializable data class; every property has a default, so
 * it can be built without arguments.
 */
package kt.bean

import com.velbemex.client.entity.FolderDisplayType
import com.velbemex.client.entity.UserBasicInfo
import java.io.Serializable
import java.util.Date

data class MyFolderViewVo(
    var id: Long = 0,
    var name: String = "",
    var userId: Long = 0,
    var count: Int = 0,
    var hasPin: Boolean = false,
    var accessControl: String = "PRIVATE",
    var createDate: Date? = null,
    var description: String? = null,
    var prcDate: Date? = null,
    var coverImgs: List<String>? = null,
    var userVo: UserBasicInfo? = null,
    var displayType: FolderDisplayType? = null,
    var orders :Int = 0

) : BaseCheckBean(), Serializable {


    override fun toString(): String {
        // Prints only the first six properties, omitting the dates, description, cover images,
        // user, display type and orders.
        return "MyFolderViewVo(id=$id, name='$name', userId=$userId, count=$count, hasPin=$hasPin, accessControl='$accessControl')"
    }


}
