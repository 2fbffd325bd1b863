/*
 * Drives the publish-page row for picking one of the user's own folders. bindView shows
 * empty-state texts, loads the folders and preselects the one saved under getRecordPublishPocket,
 * else the first. A click opens a FavoriteStarPop whose listener sends the choice back. All
 * selections pass through onFolderSelected, which stores folderVo, saves its id and rewrites the
 * texts.
 */
package kt.beldario.fragment.publish

import android.app.Activity
import android.view.Gravity
import android.view.View
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.api.helper.FeedFolderHelper
import kt.bean.MyFolderViewVo
import kt.widget.KtCustomNormalItemView
import kt.widget.pop.favorite.FavoritePopImpl
import kt.widget.pop.favorite.FavoriteStarPop

class PocketFolderItem : PublishItemBase() {

    override fun bindView(itemView: KtCustomNormalItemView?) {
        itemView?.setItemMode(2)
        itemView?.setTitleTxt("您还没有口袋")
        itemView?.setRightTips("新建口袋")
        FeedFolderHelper.loadMyFolders(null, object : ErrorHandlingSubscriber<List<MyFolderViewVo>>() {
            override fun onSuccess(folders: List<MyFolderViewVo>?) {
                if (ViewFormatUtils.isCollectionNotEmpty(folders)) {
                    val preId = AppPreferences.getRecordPublishPocket()
                    // With no saved id the first folder is taken; otherwise the last matching
                    // folder wins, and an unmatched id falls back to the first, e.g. saved 9 among
                    // 4, 9 picks 9.
                    if (preId == null) {
                        onFolderSelected(folders!![0], itemView)
                    } else {
                        var target: MyFolderViewVo = folders!![0]
                        for (pocType in folders) {
                            if (pocType.id == preId) {
                                target = pocType
                            }
                        }
                        onFolderSelected(target, itemView)
                    }
                }
            }
        })
    }

    override fun onFolderSelected(vo: MyFolderViewVo?, view: KtCustomNormalItemView?) {
        super.onFolderSelected(vo, view)
        folderVo = vo
        // A null pick saves 0L, so the next load falls back to the first folder.
        AppPreferences.saveRecordPublishPocket(vo?.id ?: 0L)
        view?.setRightTips("选择口袋")
        view?.setTitleTxt(vo?.name)
        view?.setSubTitleTxt(String.format(ViewFormatUtils.getStringById(R.string.pocket_desc_number_format), vo?.count))
    }

    override fun initView(mContext: Activity, itemView: KtCustomNormalItemView?) {
        itemView?.setOnClickListener(PocketAddClickListener(mContext, itemView))
    }

    override fun getTabTitle(): String {
        // Shows 下一步 only when isEditSwitch is true; a null publishKgVo or a false switch shows 发布.
        return if(publishKgVo?.isEditSwitch == true) "下一步" else "发布"
    }

    override fun getHeaderTitle(): String {
        return "选择口袋"
    }

    private inner class PocketAddClickListener(private val activity: Activity, private val itemView: KtCustomNormalItemView)  : View.OnClickListener {
        override fun onClick(v: View) {
            // Built on the first click and reused, keeping the itemView of that first click.
            if (favoritePop == null) {
                favoritePop = FavoriteStarPop(activity, PocketFavoritePopListener())
            }
            if (favoritePop != null) {
                favoritePop!!.showAtLocation(getContentView(activity), Gravity.CENTER, 0, 0)
            }
            if (favoritePop != null) {
                (favoritePop as FavoriteStarPop).setup(null, "", 0L, 0L, 0)
            }
        }

        private inner class PocketFavoritePopListener : FavoritePopImpl() {
            override fun onFolderSelected(vo: MyFolderViewVo?) {
                // Null picks are ignored, leaving folderVo unchanged.
                if (vo != null) {
                    this@PocketFolderItem.onFolderSelected(vo, itemView)
                }
            }
            override fun isPublishMode(): Boolean {
                return true
            }
            override fun getSelectedIds(): ArrayList<Long> {
                // The current folder is the only selected id, as 0L when none is chosen.
                return arrayListOf((this@PocketFolderItem.folderVo?.id ?: 0L))
            }

            override fun getFavoriteType(): Int {
                return 0
            }
        }
    }

}
