package kt.bean

import java.io.Serializable

data class TestGroupVo(var parentVoIndex: Int = 0, var parentVo: TestGroupVo? = null,
                       var childLists: MutableList<TestGroupVo>? = null,
                       var itemSpan:Int = 3,
                       var title: String = "group",
                       var index: Int= -1,
                       var tmp:Any? = null) : BaseCheckBean(), Serializable {
    /**
     * The type is the span, so groups with equal itemSpan share one type.
     */
    override fun getItemType(): Int {
        return itemSpan
    }

    /**
     * Prints only the child count, since printing children would recurse back through their
     * parentVo.
     */
    override fun toString(): String {
        return "TestGroupVo(parentVo=$parentVo, childLists=${childLists?.size}, itemSpan=$itemSpan, title='$title')"
    }
}
