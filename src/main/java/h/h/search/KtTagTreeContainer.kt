package h.h.search

import com.velbemex.client.entity.TagTreeVo
import kt.bean.ChoosenTag

/**
 * Holds the tag trees to show, together with a map of chosen tags
 **/
data class KtTagTreeContainer(val tagTreeVos: ArrayList<TagTreeVo>, val tagTreeMaps: HashMap<String, ChoosenTag>) {
}
