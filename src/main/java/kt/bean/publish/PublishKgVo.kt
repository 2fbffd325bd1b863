/*
 * Serializable data carried into the publish flow: entry type, folder, tag, cover paths and edited
 * feed id.
 */
package kt.bean.publish

import kt.bean.MyFolderViewVo
import java.io.Serializable

/**
 * 发布kg传递过来的对象类
 */
data class PublishKgVo(
    var enterCode: Int = 0,//进入发布的类型
    var isEditSwitch:Boolean = false,//开关开启
    var kgFolderVo: MyFolderViewVo? = null,//发布的文件夹
    var endTag:String? = null,//发布的标签
    var hCoverPath:String? = null,//视频横版封面
    var vCoverPath: String? = null,//视频竖版封面
    var feedId: Long? = 0//编辑的口播id
):Serializable{
    /**
     * The string omits both cover paths and feedId.
     */
    override fun toString(): String {
        return "PublishKgVo(enterCode=$enterCode, isEditSwitch=$isEditSwitch, kgFolderVo=$kgFolderVo , endTag=$endTag)"
    }
}
