/*
 * Shows a web page opened from a folder and adds folder actions on top of the base web screen.
 * Each initTitleBar call opens an action sheet: the first button starts AddToFolderActivity with
 * request code 22, and the second asks WebLinkHelper to show a delete dialog for the entity's id.
 * When that request comes back with RESULT_OK and data, the entity is moved to the returned
 * folderId. refreshUi always shows the header, and it shows the menu only when isShowFooter is
 * set.
 */
package kt.beldario.activity.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity

import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.ui.activity.AddToFolderActivity
import com.velbemex.client.ui.component.ActionSheet

import kt.beldario.activity.helper.WebLinkHelper

class KtWebFromFolderAct : KtWebAct() {

    private fun hideUnwantedElements() {
        val sheet = ActionSheet.createBuilder(this, supportFragmentManager)
        sheet.setGravity(Gravity.BOTTOM)
        sheet.setCancelButtonTitle("取消")
        sheet.setOtherButtonTitles("转存口袋", "删除文章")
        sheet.setCancelable(true)
        sheet.setListener(object : ActionSheet.ActionSheetListener {
            override fun onItemClick(actionSheet: ActionSheet, which: Int) {
                // which counts the other buttons from 0 in the order they were given, so 0 is the
                // first title and 1 is the second.
                if (which == 0) {
                    // 22 must match the request code checked in onActivityResult, or the chosen
                    // folder is never applied.
                    AddToFolderActivity.start3(this@KtWebFromFolderAct, UserSession.getCurrentUserId(), -1L, 22)
                } else if (which == 1) {
                    val activity: Activity = this@KtWebFromFolderAct.mContext
                    WebLinkHelper.showDeleteDialog(activity, webEntity.entityId)
                }
            }

            override fun onDismiss(actionSheet: ActionSheet, fromUser: Boolean) {
            }
        })
        sheet.show()
    }

    companion object {
        /** Callers start the screen as launcher.x too. */
        val launcher get() = this

        fun startWebFromFolder(context: Context, webEntity: KtWebEntity) {
            context.startActivity(Intent(context, KtWebFromFolderAct::class.java).putExtra("extra_web_entity", webEntity))
        }
    }

    /**
     * The sheet opens after the base behaviour, every time initTitleBar runs.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        hideUnwantedElements()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 22 && resultCode == Activity.RESULT_OK && data != null) {
            // A result without a folderId extra passes -1 as the folder.
            WebLinkHelper.movePinToFolder(data.getLongExtra("folderId", -1), webEntity.entityId)
        }
    }

    override fun refreshUi() {
        super.refreshUi()
        ViewUtils.showView(headerView)
        if (webEntity.isShowFooter) {
            ViewUtils.showView(menuView)
        } else {
            ViewUtils.hideView(menuView)
        }
    }
}
