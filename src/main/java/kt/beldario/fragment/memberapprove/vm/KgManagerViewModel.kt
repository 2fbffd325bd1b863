/*
 * Drives a list of folders that switches between browsing and editing. loadFolders fetches the
 * folders in use for a user, keeps them in folders and publishes them through folderLiveData. The
 * observer registered at construction hands each published list to the draggable adapter, which
 * binds each row. setEditMode flips a flag that both the row binding and the click listener read,
 * then redraws every row. While browsing, a tap opens the folder's content screen and rows end in
 * a right arrow; while editing, taps are ignored and rows show the scroller icon.
 */
package kt.beldario.fragment.memberapprove.vm

import android.view.View
import android.widget.ImageView
import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewClickUtil.ClickAction
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FolderVo
import kt.api.helper.FeedFolderHelper
import kt.beldario.activity.memberapprove.KtMemberKgManagerContentAct
import kt.beldario.fragment.memberapprove.KtMemberKgManagerFragment

class KgManagerViewModel (val fragment: KtMemberKgManagerFragment) : BaseObservable() {
    /**
     * Read by convert and by the click listener; change it only through setEditMode, so that the
     * visible rows are redrawn with the new state.
     */
    private var editMode = false

    var folders: MutableList<FolderVo>? = null
    val folderLiveData: MutableLiveData<List<FolderVo>>? = MutableLiveData()

    /**
     * The lambda reads adapter only when a list is published, which happens after construction, so
     * the adapter declared further down is set by then. Using the fragment as lifecycle owner
     * stops delivery once the fragment is destroyed.
     */
    init {
        folderLiveData?.observe(fragment, Observer {
            adapter?.setNewData(it)
        })
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        adapter?.notifyDataSetChanged()
    }



    val adapter: BaseItemDraggableAdapter<FolderVo, BaseViewHolder>? = object : BaseItemDraggableAdapter<FolderVo, BaseViewHolder>(R.layout.item_kg_manager_content) {
        override fun convert(helper: BaseViewHolder?, item: FolderVo?) {
            helper?.apply {
                // Header rows are subtracted so that the first folder row is 0 even if the adapter
                // gains a header.
                val pos = layoutPosition - headerLayoutCount
                val tipsImg = helper.getView<View>(R.id.img_kg_tips)
                // The tips image appears only on the first row, only in edit mode and only while
                // the preference flag is set. Tapping it clears the flag, so later binds take the
                // else branch and keep it hidden.
                if (pos == 0 && editMode && AppPreferences.isKgManagerScrollbarShown()) {
                    ViewUtils.showView(tipsImg)
                    ViewClickUtil.setOnClick(tipsImg, ClickAction {
                        AppPreferences.clearKgManagerScrollbar()
                        ViewUtils.hideView(tipsImg)
                    })
                } else {
                    ViewUtils.hideView(tipsImg)
                }
                setText(R.id.txt_kg_manager_title, item?.name)
                // A missing count shows as 0, e.g. a folder with no count reads "0条内容".
                setText(R.id.txt_kg_manager_subtitle,"${item?.count?:0}条内容")
                val imgScroller = helper.getView<ImageView>(R.id.img_kg_manager_scroller)
                if (editMode) {
                    ImageLoader.loadResIdWithPlaceholder(mContext, R.drawable.icon_publish_scroller, imgScroller)
                } else {
                    ImageLoader.loadResIdWithPlaceholder(mContext, R.drawable.arrow_right, imgScroller)
                }
            }
        }

    }.apply {
        onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Taps are ignored in edit mode, and positions at or past the end of data are
                // skipped.
                if(!editMode&&position<adapter!!.data.size){
                    (adapter.data[position] as FolderVo).let{
                        KtMemberKgManagerContentAct.start(fragment.activity!!,it.name,it.id,it.displayType)
                    }
                }
            }
        }
    }

    fun loadFolders() {
        val userVo = fragment.userVo
        val uid: Long? = userVo?.id

        // Fall back to the signed-in user when the fragment carries no user
        val userId = if (uid != null && uid > 0) {
            uid
        } else {
            UserSession.getAppUserId()
        }
        // Only a positive id on userVo is used; a null, zero or negative id falls back to the
        // session user.
        FeedFolderHelper.loadUsedFolders(userId, object : ErrorHandlingSubscriber<List<FolderVo>>() {
            override fun onSuccess(body: List<FolderVo>) {
                // A mutable copy of the response is kept in folders, and that copy is what the
                // observer receives.
                folders=body.toMutableList()
                folderLiveData?.value=folders
            }
        })
    }

}
