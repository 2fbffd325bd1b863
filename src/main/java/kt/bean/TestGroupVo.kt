/*
 * Models one node of a group tree that may link up to its parent and hold child nodes. Equality
 * and hashing skip the parent link, and printing shows only the child count.
 */
package kt.bean

import java.io.Serializable
import java.util.Objects

data class TestGroupVo(var parentVoIndex: Int = 0, var parentVo: TestGroupVo? = null,
                       var childLists: MutableList<TestGroupVo>? = null,
                       var itemSpan:Int = 3,
                       var title: String = "group",
                       var index: Int= -1,
                       var tmp:Any? = null) : BaseCheckBean(), Serializable {
    override fun getItemType(): Int {
        return itemSpan
    }

    /**
     * Leaves out parentVo, since comparing or hashing it would recurse back through its children.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TestGroupVo) return false
        return parentVoIndex == other.parentVoIndex && childLists == other.childLists &&
                itemSpan == other.itemSpan && title == other.title && index == other.index && tmp == other.tmp
    }

    override fun hashCode(): Int {
        return Objects.hash(parentVoIndex, childLists, itemSpan, title, index, tmp)
    }

    override fun toString(): String {
        // Prints the parent in full, which walks up through every ancestor, but shows only the
        // size of childLists, so printing never descends into the children.
        return "TestGroupVo(parentVo=$parentVo, childLists=${childLists?.size}, itemSpan=$itemSpan, title='$title')"
    }
}
