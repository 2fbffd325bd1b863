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
     * The item type is itemSpan itself.
     */
    override fun getItemType(): Int {
        return itemSpan
    }

    /**
     * Children appear only as a count, -1 when tags is null.
     */
    override fun toString(): String {
        return "TestGroupVo(parentVo=$parentVo, childLists=${tags?.size?:-1}, itemSpan=$itemSpan, title='$name')"
    }
}
