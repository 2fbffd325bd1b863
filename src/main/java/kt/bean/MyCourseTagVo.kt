/*
 * Tree node for course tags, with children in tags and an optional back link in parentVo; equality
 * and hashing skip that back link so that comparing linked nodes ends.
 */
package kt.bean

import java.io.Serializable

data class MyCourseTagVo(
    var name: String = "",
    var isFixType: Boolean = false,
    var innerIndex: Int = 0,
    var parentVo: MyCourseTagVo? = null,
    var tags: MutableList<MyCourseTagVo>? = mutableListOf(),
    var itemSpan: Int = 1
) : BaseCheckBean(), Serializable {

    /**
     * Returns itemSpan as the item type, so nodes with equal span share a type.
     */
    override fun getItemType(): Int {
        return itemSpan
    }

    /**
     * parentVo is left out so that comparing a tree with back references terminates.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MyCourseTagVo) return false
        return name == other.name && isFixType == other.isFixType && innerIndex == other.innerIndex &&
                tags == other.tags && itemSpan == other.itemSpan
    }

    /**
     * Uses the same fields as equals; a null tags list adds 0.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + isFixType.hashCode()
        result = 31 * result + innerIndex
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + itemSpan
        return result
    }

    override fun toString(): String {
        // Child count shows -1 when tags is null; parentVo prints through its own toString.
        return "TestGroupVo(parentVo=$parentVo, childLists=${tags?.size?:-1}, itemSpan=$itemSpan, title='$name')"
    }
}
