/*
 * Shows a list of image URL strings, one per row, each loaded into iv_image with rounded corners
 * and a placeholder. The data is the list passed to the constructor, and each row is inflated from
 * item_notification_detail_image.
 */
package kt.beldario.adapter.wxnotify

import app.image.ImageLoader
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter

import kotlinx.android.synthetic.main.item_notification_detail_image.view.*

class NotificationImageAdapter(context: Context, list: List<String>) : BaseAdapter<NotificationImageAdapter.ImageViewHolder, String>(context,list) {
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindItem(result: String, holder: ImageViewHolder, position: Int) {
        val view=holder.itemView
        /**
         * Both size arguments are passed as 0, and the corner radius is 12.
         */
        ImageLoader.loadRoundedWithRadiusPlaceholder(mContext, result, view.iv_image, 0, 0, 12)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(inflaterItemView(R.layout.item_notification_detail_image,parent))
    }
}
