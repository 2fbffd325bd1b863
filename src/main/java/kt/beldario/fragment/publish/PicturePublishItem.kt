/*
 * Shared base for picture-based publish items. It holds the cover, extra-picture and footer views
 * handed in through bindPicViews, plus the isHorizontal flag used to decide cover visibility. Each
 * subclass supplies the cover hint and whether a cover is required.
 */
package kt.beldario.fragment.publish

import android.view.View
import com.evtaza.jdkit_library.jdwidget.pictureselect.SelectPicFlexView
import kt.bean.publish.PublishDataDto

/**
 * 专栏/分享等图片 添加item公共父view
 */
abstract class PicturePublishItem: GardenFolderItem() {
    /**
     * These views stay null until bindPicViews runs, so callers reach them with safe calls.
     */
    var coverPicView: SelectPicFlexView? = null
        private set
    var extraPicView: SelectPicFlexView? = null
        private set
    var footerView: View? = null
        private set

    /**
     * Starts true; ColumnCoverPublishItem overwrites it whenever a folder is selected.
     */
    var isHorizontal = true

    override fun getTabTitle() = "发布"

    open fun bindPicViews(cover: SelectPicFlexView?, extra: SelectPicFlexView?, footer: View?) {
        this.coverPicView = cover
        this.extraPicView = extra
        this.footerView = footer
    }

    abstract fun getCoverHint(): String


    abstract fun isCoverRequired(): Boolean

    open fun onDataChanged(dto: PublishDataDto?) {

    }
}
