/*
 * Picks which post menu the feed detail action sheet shows, from a type id and the sheet's data.
 * The companion holds the ids. The main type chooses by login state, role and post ownership, and
 * the other ids give score, image-save and delete menus. Unknown types return null, and so does
 * the delete type when neither of its flags is set.
 */
package kt.beldario.activity.feed.popup

import feed.menu.DeleteMenu
import feed.menu.DeleteOnlyMenu
import feed.menu.ImageSaveMenu
import feed.menu.PostAdminFullMenu
import feed.menu.PostAdminMenu
import feed.menu.PostLimitedMenu
import feed.menu.PostTagMenu
import feed.menu.ReportAdminMenu
import feed.menu.ReportMenu
import feed.menu.ReportOnlyMenu
import feed.menu.ScoreMenu
import feed.menu.UnbindMenu
import app.feed.popup.PostMenu
import com.velbemex.client.Utils.UserSession
import kt.beldario.activity.feed.sheet.ActionSheetManager.SheetData

/**
 *  feed 详情 底部的actionsheet 的头
 */
class DefaultSheetItemFactory:SheetItemFactory() {


    /**
     * The ids run 0 to 3, and callers pass the public getters' values to createSheetItem.
     */
    companion object SheetTypeIds {
        val mainType:Int
            get() = TYPE_MAIN

        private val TYPE_MAIN = 0

        private val TYPE_SECOND = 1
        /**
         *  图片保存
         */
        private val TYPE_THIRD = 2

        /**
         *  剔除和删除
         */
        private val TYPE_FOURTH = 3

        val imageSaveType: Int
            get() = TYPE_THIRD

        val scoreType: Int
            get() = TYPE_SECOND

        val deleteType: Int
            get() = TYPE_FOURTH

    }

    /**
     * Each cast to T is unchecked, so asking for the wrong PostMenu subtype fails at the caller
     * when it uses the result, not here.
     */
    override fun <T : PostMenu> createSheetItem(sheetData: SheetData, type: Int): T? {
        if(type == TYPE_MAIN){
            val userId = sheetData.userId
            val isFromKg = sheetData.isFromKg
            if (UserSession.isLoggedIn()) {
                // The branches are tried in order, so admin beats part-time. For example, a
                // logged-in user who is neither admin nor part-time, viewing their own post with
                // isFromKg true, falls through to ReportMenu.
                if (UserSession.isAdmin() && userId == UserSession.getCurrentUserId()) {
                    return PostAdminFullMenu() as T
                } else if (UserSession.isAdmin() && userId != UserSession.getCurrentUserId()) {
                    return PostAdminMenu() as T
                } else if (UserSession.isParttimeUser() && userId == UserSession.getCurrentUserId()) {
                    return PostTagMenu() as T
                } else if (UserSession.isParttimeUser() && userId != UserSession.getCurrentUserId()) {
                    return ReportAdminMenu() as T
                } else if (userId == UserSession.getCurrentUserId() && !isFromKg) {
                    return PostLimitedMenu() as T
                } else {
                    return ReportMenu() as T
                }
            } else {
                // 未登录
                return ReportOnlyMenu() as T
            }
        } else  if(type == TYPE_SECOND){
             return ScoreMenu() as T
         }else if(type == TYPE_THIRD){
             return   ImageSaveMenu() as T
         }else if (type == TYPE_FOURTH){
            // Both flags true gives UnbindMenu; only canCancelRelateToKindergarten gives
            // DeleteOnlyMenu, and only isFromMyFolder gives DeleteMenu.
            if (sheetData.canCancelRelateToKindergarten
                && sheetData.isFromMyFolder) {
                return UnbindMenu() as T
            } else if (sheetData.canCancelRelateToKindergarten) {
                return DeleteOnlyMenu() as T
            } else if (sheetData.isFromMyFolder) {
                return DeleteMenu() as T
            }
         }

        return null

    }


}
