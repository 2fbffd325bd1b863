/*
 * Holds a tag choice up to three levels deep, the root tag's position and the tags to show;
 * choosenTags can hold further choices.
 */
package kt.bean

import com.velbemex.client.entity.TagTreeVo

//选中的Tag

open class ChoosenTag(
        var rootTag: TagTreeVo? = null,//一级标签
        var secondLevelTag: TagTreeVo? = null,//二级标签
        var thirdLevelTag: TagTreeVo? = null,//三级标签
        var rootTagPos: Int = 0,//一级标签位置
        var tagsForShow: List<TagTreeVo>? = null) {

    var choosenTags: Array<ChoosenTag?>? = null
}
