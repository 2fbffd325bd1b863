/*
 * Opens the screen for a linked entity, choosing it by comparing the type string with the LinkType
 * constants. The url is read only for web types, and the id is ignored for member links. A type
 * that matches none shows the outdated-app dialog.
 */
package app.image

import android.content.Context
import app.content.type.LinkType
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.ui.activity.CourseDetailActivity
import com.velbemex.client.ui.activity.FolderDetailActivity
import com.velbemex.client.ui.activity.ProductDetailActivity
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity

class EntityRouter {

    companion object {

        /**
         * 跳转
         */
        fun openEntity(context: Context, entityTYpe:String, url:String?, id:Long) {

            // Exceptions from any launch are caught and dropped, so a failed jump leaves the user
            // on the current screen.
            try {
                if (entityTYpe == LinkType.urlType || entityTYpe == LinkType.youzanUrlType) {
                    var webEnt = KtWebEntity()
                    webEnt.url = url
                    // For web links the id travels as the page's folderId.
                    webEnt.folderId = id
                    KtWebAct.LAUNCHER.launch(context, webEnt)
                }
                else if (entityTYpe == LinkType.pinType || entityTYpe == LinkType.ematerialType) {
                    // pin and ematerial links open the same feed detail screen as feed links.
                    KtFeedDetailActivity.launcher.launch(context, id)

                } else if (entityTYpe == LinkType.productType) {
                    ProductDetailActivity.start(context, id)

                } else if (entityTYpe == LinkType.courseType) {
                    CourseDetailActivity.start(context, id, null)

                } else if (entityTYpe == LinkType.feedType) {
                    KtFeedDetailActivity.launcher.launch(context, id)

                } else if (entityTYpe == LinkType.folderType) {
                    FolderDetailActivity.openById(context, id)

                } else if (entityTYpe == LinkType.memberType) {
                    KtMemberBuyActivity.launcher.launch(context, "")

                } else {
                    AppUtils.showOutdatedAppDialog(context)
                }
            } catch (e: Exception) {

            }
        }

    }
}
