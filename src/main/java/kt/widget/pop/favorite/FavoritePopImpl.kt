/*
 * Supplies a default FavoritePopView that picks the pop-up title by publish mode and opens a
 * folder by starting the folder screen. The selection, edit-mode, dismiss and point-name callbacks
 * are empty, so subclasses override only what they need.
 */
package kt.widget.pop.favorite

import android.app.Activity
import android.content.Context
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.bean.MyFolderViewVo
import kt.beldario.activity.pocket.FolderNewNeoActivity

open class FavoritePopImpl : FavoritePopView{
    override fun getTitle(position: Int): String? {
        // isPublishMode is false unless a subclass overrides it, so the default title is the
        // select-format string filled with position.
        return if(isPublishMode())
            ViewFormatUtils.getStringById(R.string.publish_favoritepop_pocket_title)
        else ViewFormatUtils.formatResString(ViewFormatUtils.getStringById(R.string.pocket_select_format),position)
    }

    override fun openFolder(context: Context?, name: String?, favoriteType: Int) {
        // The context must be a non-null Activity because of the cast.
        FolderNewNeoActivity.starter.start(context as Activity,name, favoriteType)
    }

    override fun onFolderSelected(vo: MyFolderViewVo?) {
    }

    override fun onEditModeChanged(editMode: Boolean) {
    }

    override fun onDismiss() {
    }

    override fun fillPointNames(pPointNames: StringBuilder) {
    }

}
