/*
 * Bundles search inputs with defaults: no tag filters, empty query, page zero, empty uuid.
 */
package kt.bean

import java.util.ArrayList

data class KtQueryAllVo(var tagFilters: ArrayList<String> = arrayListOf(), var query: String = "", var page: Int = 0, var uuid: String = "")
