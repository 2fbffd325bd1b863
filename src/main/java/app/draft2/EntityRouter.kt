/*
 * Opens the screen that matches an entity type string, passing entityId to the detail screens.
 * Only the URL and MINIPROG_PATH cases use url, path or toZyk. A type not listed matches no branch
 * and opens nothing.
 */
package app.draft2

import android.app.Activity
import android.content.Intent
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.ui.activity.CourseDetailActivity
import com.velbemex.client.ui.activity.CourseLessonDetailActivity
import com.velbemex.client.ui.activity.FolderDetailActivity
import com.velbemex.client.ui.activity.MainActivity
import com.velbemex.client.ui.activity.ProductDetailActivity
import com.velbemex.client.ui.activity.UserActivity
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity

class EntityRouter {

    companion object {


        fun route(act:Activity,entityType:String,entityId:Long,url:String,path : String?,toZyk :Boolean){

            // Matching is exact and case-sensitive, so "course" opens nothing.
            when(entityType){
                "COURSE" ->{
                    CourseDetailActivity.start(act, entityId, null)
                }
                "COURSE_LESSON" ->{
                    CourseLessonDetailActivity.start(act,entityId)
                }

                "FOLDER" ->{
                    FolderDetailActivity.openById(act,entityId)
                }
                "MEMBER" ->{
                    KtMemberBuyActivity.launcher.start(act,"from[日签]")
                }
                "PIN" ->{
                    KtFeedDetailActivity.launcher.start(act,entityId)
                }
                "PRODUCT" ->{
                    ProductDetailActivity.start(act,entityId)
                }
                "URL" ->{

                    var entity = KtWebEntity()
                    entity.url = url
                    // The entity id is reused as the web entity's folderId.
                    entity.folderId = entityId
                    // Before the policy is accepted, the page opens with canGoBack set to false.
                    // Otherwise the entity's own default is kept.
                    if(!AppPreferences.isYskdPolicyAccepted()) {
                        entity.canGoBack = false
                    }
                    KtWebAct.LAUNCHER.start(act,entity)
                }
                "MINIPROG_PATH" -> {
                    // MainActivity is started first, with toZyk passed as the isToZyk extra. The
                    // mini program is opened afterwards, and only when path is non-empty.
                    act.startActivity(Intent(act, MainActivity::class.java).putExtra("isToZyk", toZyk))
                    if (!com.blankj.utilcode.util.StringUtils.isEmpty(path)) {
                        MiniProgramShare.companion.openMiniProgram(path, AppConstants.wechatOriginId)
                    }
                }

                "USER_INFO" -> {
                    UserActivity.start(act,entityId)
                }
            }
        }


    }
}
