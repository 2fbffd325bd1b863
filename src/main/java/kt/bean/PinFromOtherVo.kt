/*
 * Pairs a nullable pin id with a mutable, initially empty list of folder ids.
 */
package kt.bean

import java.io.Serializable

data class PinFromOtherVo(var pinId: Long? = 0L, var folderIds: MutableList<Long> = ArrayList()) : Serializable
