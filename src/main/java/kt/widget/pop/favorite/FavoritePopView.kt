/*
 * Declares the callbacks a favorite pop-up uses for folder selection, opening, edit mode and
 * dismissal. Queries default to null, zero or false, so implementers override only what differs.
 */
package kt.widget.pop.favorite

import android.content.Context
import kt.bean.MyFolderViewVo

interface FavoritePopView{
    fun getSelectedIds(): ArrayList<Long>? = null //返回 已经选择的folderIds
    fun onFolderSelected(vo: MyFolderViewVo?)
    fun openFolder(context: Context?, name: String?, favoriteType: Int)
    fun onEditModeChanged(editMode: Boolean)
    fun onDismiss()
    fun fillPointNames(pPointNames: StringBuilder)
    fun getTitle(position: Int): String?=null

    fun getFavoriteType(): Int =0
    fun getMaxCount(): Int = 0
    fun isPublishMode():Boolean=false
}
