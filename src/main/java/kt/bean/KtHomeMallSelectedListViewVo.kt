/*
 * Serializable carousel entry that points at a target and nests a list of mall items.
 */
package kt.bean

import java.io.Serializable

/**
 * Only entityId has a default (-1), so every other argument must be passed, even when it is null.
 */
data class KtHomeMallSelectedListViewVo(var carouselId: Long?, var entityId: Long = -1, var entityType: String?
                                        ,var url: String?, var coverImg: String?,
                               var homeMallViewVos : List<KtHomeMallViewVo>?) : Serializable
