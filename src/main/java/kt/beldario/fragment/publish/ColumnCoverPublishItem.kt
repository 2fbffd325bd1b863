/*
 * Publish item for choosing a column and cover. Picking a folder notifies the base listener and
 * sets isHorizontal from the folder's display type. The cover picker is shown only for horizontal
 * folders, the extra picture picker stays visible, and a cover is optional.
 */
package kt.beldario.fragment.publish

import android.view.View
import app.longimage.Logger
import com.velbemex.client.entity.FolderDisplayType
import kt.bean.MyFolderViewVo
import kt.widget.KtCustomNormalItemView

/**
 * 选择加入的专栏和封面
 */
open class ColumnCoverPublishItem: PicturePublishItem() {
    override fun onFolderSelected(vo: MyFolderViewVo?, view: KtCustomNormalItemView?) {
        super.onFolderSelected(vo, view)
       // A null vo, or any display type other than H, makes isHorizontal false and so hides the
       // cover picker.
       isHorizontal = FolderDisplayType.H == vo?.displayType
        Logger.log("isHorizetal : $isHorizontal");
        updateLayoutVisibility()
    }

    open fun updateLayoutVisibility() {
        coverPicView?.visibility = if (isHorizontal)View.VISIBLE else View.GONE

        extraPicView?.visibility = View.VISIBLE
    }

    override fun getHeaderTitle(): String {
        return "选择加入的栏目和封面"
    }

    override fun getCoverHint(): String {
        return "请为文章上传合适的封面吧~"
    }

    override fun isCoverRequired(): Boolean {
        return false
    }

}
