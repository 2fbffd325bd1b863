/*
 * Cover-picking row whose layout follows the chosen folder. A folder with display type H shows the
 * cover and footer views, any other type hides them, and the extra picture view is always hidden.
 * A cover is required only when publishKgVo has a kgFolderVo with a positive id.
 */
package kt.beldario.fragment.publish

import android.view.View
import app.longimage.Logger
import com.velbemex.client.entity.FolderDisplayType
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.bean.MyFolderViewVo
import kt.bean.publish.PublishDataDto
import kt.widget.KtCustomNormalItemView

/**
 * 封面以选择的 type 有关系.
 */
class PublishKgCoverItem : PicturePublishItem() {

    override fun onFolderSelected(vo: MyFolderViewVo?, view: KtCustomNormalItemView?) {
        super.onFolderSelected(vo, view)
        isHorizontal = FolderDisplayType.H == vo?.displayType
        Logger.log("isHorizetal : " + isHorizontal)
        updateLayoutVisibility()
    }

    override fun isCoverRequired(): Boolean {
        return publishKgVo?.kgFolderVo != null && (publishKgVo?.kgFolderVo?.id ?: 0L) > 0
    }

    fun updateLayoutVisibility() {
        if (isHorizontal) {
            coverPicView?.visibility = View.VISIBLE
            footerView?.visibility = View.VISIBLE
        } else {
            coverPicView?.visibility = View.GONE
            footerView?.visibility = View.GONE
        }
        extraPicView?.visibility = View.GONE
    }

    override fun onDataChanged(dto: PublishDataDto?) {
        // Elvis binds tighter than the comparison, so a null dto or coverIdx counts as 0. The
        // photo is used only when coverIdx is inside the list, e.g. index 2 of 3 photos sets the
        // third, while index 3 sets nothing.
        if (dto?.coverIdx ?: 0 >= 0) {
            if (ViewFormatUtils.isCollectionNotEmpty(dto?.selectedPhotos) &&
                    dto?.coverIdx ?: 0 < dto?.selectedPhotos?.size ?: 0) {
                coverPicView?.mediaData = dto?.selectedPhotos?.get(dto.coverIdx)
            }
        }
    }

    override fun getCoverHint(): String {
        return "您选择的分类下内容封面为横图"
    }
}
