/*
 * Binds FolderVo entries into the same pocket card layout used for feed items. It shows the folder
 * name, up to four covers taken from the coverImgs list, and a private-lock icon. The article lock
 * is always hidden here; access is shown instead through img_private_lock, driven by
 * accessControl. Each bind first resets all four image views to a gray placeholder before loading
 * covers, so recycled holders show no stale images. A tap passes the whole FolderVo to
 * FolderDetailActivity rather than just an id.
 */
package kt.beldario.adapter.groupadapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.FolderVo
import com.velbemex.client.ui.activity.FolderDetailActivity
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import app.image.ImageLoader

import kotlinx.android.synthetic.main.item_common_pocket.view.*

/**
 * “锦囊”类型分组布局
 */
class KtCommonPocketFolderAdapter(context: Context) : BaseAdapter<KtCommonPocketFolderAdapter.FolderViewHolder, FolderVo>(context) {

    fun loadImage(s: String?, iv: ImageView?) {
        ImageLoader.loadRounded(mContext, s, iv, 0, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view = inflaterItemView(R.layout.item_common_pocket, parent)
        return FolderViewHolder(view)
    }

    override fun onBindItem(folderVo: FolderVo, holder: FolderViewHolder, position: Int) {
        super.onBindItem(folderVo, holder, position)
        ViewUtils.setText(folderVo.name, holder.itemView.txt_pocket_type_title)
        //隐藏锁
        ViewUtils.hideView(holder.itemView.articleLockImg)
        // Slots without a cover keep this placeholder. For example, a folder with one cover shows
        // it in pt_image and gray in the other three slots.
        ViewUtils.setImageResource(holder.itemView.pt_image, R.drawable.shape_img_gray_bg)
        ViewUtils.setImageResource(holder.itemView.img_child_1, R.drawable.shape_img_gray_bg)
        ViewUtils.setImageResource(holder.itemView.img_child_2, R.drawable.shape_img_gray_bg)
        ViewUtils.setImageResource(holder.itemView.img_child_3, R.drawable.shape_img_gray_bg)

        // The list is used as is, with no splitting. Indexes above 3 match no branch and are
        // skipped.
        if (ViewFormatUtils.isNotEmpty(folderVo.coverImgs)) {
            val imgs = folderVo.coverImgs
            imgs.forEachIndexed { index, img ->
                when (index) {
                    0 -> loadImage(imgs[index], holder.itemView.pt_image)
                    1 -> loadImage(imgs[index], holder.itemView.img_child_1)
                    2 -> loadImage(imgs[index], holder.itemView.img_child_2)
                    3 -> loadImage(imgs[index], holder.itemView.img_child_3)
                }
            }
        }
        // This is an exact string comparison. Only "PUBLIC" hides the private lock; any other
        // value, including null, shows it.
        if (folderVo.accessControl == "PUBLIC") {
            ViewUtils.hideView(holder.itemView.findViewById(R.id.img_private_lock) as ImageView)
        } else {
            ViewUtils.showView(holder.itemView.findViewById(R.id.img_private_lock) as ImageView)
        }

        ViewClickUtil.setOnLoginRequiredClickListenerForContext(holder.itemView, mContext, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // position is the value captured when this row was bound, not re-read at click
                // time. A value of -1 makes the tap do nothing.
                if (position != -1) {
                    FolderDetailActivity.start(mContext, folderVo)
                }
            }
        })
    }

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
