/*
 * Holds one clicked entity's id, link, type, text, author and list position, with paging, platform
 * and app version, as a Serializable data class.
 */
package kt.bean

import com.blankj.utilcode.util.AppUtils
import com.velbemex.client.BPlusApplication
import java.io.Serializable
import java.util.Date

/**
 * pageSize and position have no defaults; version is read from AppUtils each time an instance is
 * built.
 */
data class HomeClickVo(
        var entityId: Long?,
        var url: String?,
        var entityType: HFV2EntityType?,
        var title: String?,
        var descs: String?,
        var video: Boolean = false,
        var authorId: Long?,
        var userId: Long?,
        var pinCount: Int = 0,
        var page: Int = 0,
        var pageSize: Int,
        var position: Int,
        var entityCreateDate: Date? = null,
        var platform: String = "android",
        var version: String = AppUtils.getAppVersionName()
): Serializable
