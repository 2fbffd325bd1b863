/*
 * Drives the publish-page row for picking the folder a post is synced to. bindView shows
 * empty-state texts and, when a user is set, loads that user's folders and preselects one. A click
 * opens a FavoriteStarPop whose listener sends the pick back. Every selection passes through
 * onFolderSelected, which updates selectedFolderVo, saves its id to AppPreferences and rewrites
 * the row texts, so the saved id is what the next bindView tries to restore.
 */
package kt.beldario.fragment.publish

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.api.helper.FeedFolderHelper
import kt.bean.MyFolderViewVo
import kt.widget.KtCustomNormalItemView
import kt.widget.pop.favorite.FavoritePopImpl
import kt.widget.pop.favorite.FavoriteStarPop

open class GardenFolderItem : PublishItemBase() {

    override fun bindView(itemView: KtCustomNormalItemView?) {
        // These texts stay only when no user is set or the load yields no folders; otherwise
        // onFolderSelected overwrites them.
        itemView?.setItemMode(0)
        itemView?.setRightTips("新建栏目")
        itemView?.setTitleTxt("园所还没有内容栏目")
        val vo = UserSession.getUserVo()
        if (vo != null) {
            FeedFolderHelper.loadFoldersOfUser(UserSession.getAppUserId(), object : ErrorHandlingSubscriber<List<MyFolderViewVo>>() {
                override fun onSuccess(folders: List<MyFolderViewVo>?) {
                    if (ViewFormatUtils.isCollectionNotEmpty(folders)) {
                        val preId = AppPreferences.getRecordPublishPocketKg()
                        // With no saved id the first folder is taken; otherwise the loop keeps the
                        // last folder whose id matches and falls back to the first, e.g. saved 7
                        // among folders 3, 7, 9 picks 7, saved 5 picks 3.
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
    }
    override fun onFolderSelected(vo: MyFolderViewVo?, view: KtCustomNormalItemView?) {
        super.onFolderSelected(vo, view)
        selectedFolderVo = vo
        // A null pick is saved as 0L, which matches no folder on the next load, so the first
        // folder wins then.
        AppPreferences.saveRecordPublishPocketKg(vo?.id ?: 0L)
        view?.setRightTips("选择要加入园所的栏目")
        view?.setTitleTxt(vo?.name)
        view?.setSubTitleTxt(String.format(ViewFormatUtils.getStringById(R.string.pocket_desc_number_format), vo?.count))
    }
    override fun initView(mContext: Activity, itemView: KtCustomNormalItemView?) {
        itemView?.setOnClickListener(GardenAddClickListener(mContext, itemView))
    }
    override fun getTabTitle(): String {
        return "下一步"
    }
    override fun getHeaderTitle(): String {
        return "同步至园所"
    }

    private inner class GardenAddClickListener(private val activity: Activity, private val itemView: KtCustomNormalItemView)  : View.OnClickListener {
        override fun onClick(v: View) {
            // The popup is built on the first click and reused afterwards, so its listener keeps
            // the itemView of that first click.
            if (favoritePop == null) {
                favoritePop = FavoriteStarPop(activity, GardenFavoritePopListener())
            }
            if (favoritePop != null) {
                favoritePop!!.showAtLocation(getContentView(activity), Gravity.CENTER, 0, 0)
            }
            if (favoritePop != null) {
                (favoritePop as FavoriteStarPop).setup(null, "", 0L, 0L, 0)
            }
        }

        private inner class GardenFavoritePopListener : FavoritePopImpl() {
            override fun getFavoriteType(): Int {
                return 1
            }

            override fun openFolder(context: Context?, folderId: String?, authority: Int) {
                // Opening a folder launches KtAddKgTypeActivity; a null context does nothing.
                KtAddKgTypeActivity.start(context ?: return)
            }
            override fun getMaxCount(): Int {
                return 1
            }
            override fun getTitle(authority: Int): String {
                return "选择分类"
            }
            override fun onFolderSelected(vo: MyFolderViewVo?) {
                // Null picks are ignored, so the current selection stays.
                if (vo != null) {
                    this@GardenFolderItem.onFolderSelected(vo, itemView)
                }
            }
            override fun isPublishMode(): Boolean {
                return true
            }
            override fun getSelectedIds(): ArrayList<Long> {
                // Only the current folder is marked, as 0L when none is chosen; getMaxCount limits
                // the popup to one pick.
                return arrayListOf((this@GardenFolderItem.selectedFolderVo?.id ?: 0L))
            }
        }
    }

}
