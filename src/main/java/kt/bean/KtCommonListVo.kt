/*
 * Groups a show type and a title with a list of items.
 */
package kt.bean

import java.io.Serializable
import java.util.ArrayList

class KtCommonListVo : Serializable {
    var showType: String? = null
        private set
    var title: String? = null
        private set
    /**
     * The reference is fixed, but items can still be added through it.
     */
    val itemVos: MutableList<KtCommonItemVo> = ArrayList()
}
