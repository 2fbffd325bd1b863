/*
 * Base for a publish item. It carries folder and publish data set from outside, and declares the
 * titles and view setup that subclasses must provide. Folder selections are relayed to one
 * registered click listener.
 */
package kt.beldario.fragment.publish

import android.app.Activity
import android.view.View
import kt.bean.MyFolderViewVo
import kt.bean.publish.PublishKgVo
import kt.widget.KtCustomNormalItemView
import kt.widget.pop.favorite.FavoriteStarPop

/**
 * 发布item 页面
 */
abstract class PublishItemBase {
    var folderVo: MyFolderViewVo? = null
    var selectedFolderVo: MyFolderViewVo? = null
    var publishKgVo: PublishKgVo? = null
    var favoritePop: FavoriteStarPop? = null
    /**
     * Only one listener is kept: a later setOnItemClickListener call replaces it, and passing null
     * stops notifications.
     */
    private var itemClickListener: ((MyFolderViewVo?) -> Unit)? = null

    fun setOnItemClickListener(listener: ((MyFolderViewVo?) -> Unit)?) {
        itemClickListener = listener
    }

    abstract fun getTabTitle(): String

    abstract fun getHeaderTitle(): String?

    abstract fun initView(activity: Activity, view: KtCustomNormalItemView?)

    abstract fun bindView(view: KtCustomNormalItemView?)

    /**
     * Overrides must call super, as ColumnCoverPublishItem does, or the listener is not told about
     * the selection.
     */
    open fun onFolderSelected(vo: MyFolderViewVo?, view: KtCustomNormalItemView?) {
        itemClickListener?.invoke(vo)
    }

    /**
     * Finds the activity's root content container through the window's decor view.
     */
    fun getContentView(mContext: Activity): View {
        return mContext.window.decorView.findViewById<View>(android.R.id.content)
    }
}
