package kt.bean.publish

import kt.bean.MyFolderViewVo
import java.io.Serializable
import java.util.ArrayList
import java.util.Date

/**
 * 承载发布Dto
 *
 * @property draftId 草稿id
 * @property coverIdx 封面 index值
 * @property originalTag 原始的标签值
 * @property title 保存用户编辑的 标题
 * @property desc 保存用户编辑的 简介
 * @property mVideoCoverPath 封面图片地址
 * @property photoDescs 图集说明，每张图都是一个
 * @property selectedPhotos 选中的图片
 * @property remainPosition 推荐位位置
 * @property publishKgVo 发布kg传过来的数据
 */
data class PublishDataDto(
    var draftId: Long = 0,//草稿的id
    var inDraftMode: Boolean = false,//是否是草稿模式
    var coverIdx: Int = 0,// 封面 index值
    var originalTag: String? = null, // 原始的标签值

    var title: String? = "",
    var desc: String? = "",

    var mVideoCoverPath: String? = null,//视频的封面
    var photoDescs: ArrayList<String>? = arrayListOf(),//图片的简介
    var selectedPhotos: ArrayList<String>? = arrayListOf(),// 选中的图片
    var remainPosition: Int = -1,//推荐位位置
    var createDate: Date? = null,//创建时间
    var publishKgVo: PublishKgVo? = null, //发布kg传过来的数据
    var folderVo:MyFolderViewVo? = null,// 文件夹保存的数据
    var lastAddPhotos: ArrayList<String>? = null// 上一次点击系统加号时 选中的图片
) : Serializable {
    /**
     * Hand-written in place of the data-class toString. createDate, folderVo and lastAddPhotos are
     * left out, so they never appear in this text, and a new field shows up only if added here by
     * hand. equals, hashCode and copy still use every constructor field.
     */
    override fun toString(): String {
        return "PublishDataDto(draftId=$draftId, inDraftMode=$inDraftMode, coverIdx=$coverIdx, originalTag=$originalTag, title=$title, desc=$desc, mVideoCoverPath=$mVideoCoverPath, photoDescs=$photoDescs, selectedPhotos=$selectedPhotos, " +
                " remainPosition=$remainPosition,publishKgVo = $publishKgVo)"
    }
}
