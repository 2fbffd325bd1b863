/*
 * Read-only title, content and tag tree, each initialized to null.
 */
package kt.bean

import com.velbemex.client.entity.TagTreeVo

class KtMiniprogTemplateVo {
    val title: String? = null
    val content: String? = null
    val tagTreeVo: TagTreeVo? = null
}
