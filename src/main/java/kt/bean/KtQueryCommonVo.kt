/*
 * Pairs a query string with a page number, defaulting to empty and zero.
 */
package kt.bean

import java.io.Serializable

data class KtQueryCommonVo(var query: String = "", var page: Int = 0): Serializable
