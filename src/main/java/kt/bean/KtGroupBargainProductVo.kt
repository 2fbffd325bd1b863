/*
 * Carries one product record as a mutable, serializable value that nests a ProductVo alongside
 * counters, three Date fields and a list of strings.
 */
package kt.bean

import com.velbemex.client.entity.ProductVo
import java.io.Serializable
import java.util.Date

/**
 * No field accepts null, so every one of the thirteen values must be given; the generated equals,
 * hashCode and copy use all of them.
 */
data class KtGroupBargainProductVo(
        var id: Long,
        var productId: Long,
        var name: String,
        var outerImg: String,
        var expirationTime: Long,
        var createDate: Date,
        var prcDate: Date,
        var dispDate: Date,
        var pv: Int,
        var joinCount: Int,
        var finishCount: Int,
        var productVo: ProductVo,
        var mediaHashs: List<String>) : Serializable
