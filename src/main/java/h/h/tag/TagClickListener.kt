/*
 * Callbacks to choose a tag or clear the tag at a slot.
 */
package h.h.tag

import kt.bean.ChoosenTag

interface TagClickListener {
    fun selectTag(choosenTag: ChoosenTag)
    fun removeTag(position: Int)
}
