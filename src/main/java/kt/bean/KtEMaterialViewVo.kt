/*
 * Pairs a pin id with a cover image string, and implements Serializable.
 */
package kt.bean

import java.io.Serializable

data class KtEMaterialViewVo(var pinId: Long, var coverImg: String): Serializable
