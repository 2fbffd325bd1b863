/*
 * Holds the content and display settings of one web page and travels between screens as a
 * Serializable intent extra.
 */
package kt.beldario.activity.web

import app.longimage.Logger
import java.io.Serializable

class KtWebEntity : Cloneable, Serializable{

    // 网页地址
    var url: String? = null
    var subtitle: String? = null
    var canGoBack = true  // 是否可返回
    var displayName: String? = null
    var title: String? = null
    var content: String? = null
    var summary: String? = null
    var coverImage: String? = null // 封面图
    var isShowFooter: Boolean = false
    /**
     * -1 is the default when no entity is set; the folder screen passes this id to its delete and
     * move calls.
     */
    var entityId = -1L
    var showProgress = false
    var jsonData: String? = null
    var collectable = false // 收藏状态
    var referer: String? = null  // 上一页链接
    var isShowRightButton = false  // 是否显示右侧按钮
    var enableCache = true

    var needLogin: Boolean = false
    var fullScreen: Boolean = false
    var supportZoom: Boolean = false

    var folderId : Long = -1L

    fun setShowHeader(show : Boolean){

    }

    /**
     * super.clone copies the fields shallowly, so a clone shares the same tags list. If cloning
     * throws, the error is logged and the original object itself is returned.
     */
    override fun clone(): KtWebEntity {
        var o: KtWebEntity? = null
        try {
            o = super.clone() as KtWebEntity
        } catch (e: Exception) {
            Logger.log("KtWebEntity clone Exception:" + e.toString())
            Logger.log("KtWebEntity clone invalid")
            o = this
        }

        return o ?: this
    }

    var footerText: String? = null

    var tags: List<String>? = null
}
