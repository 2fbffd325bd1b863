/*
 * Shows a list of image addresses as rounded, center-cropped thumbnails: the base adapter holds
 * the list and calls onBindItem for each string, which loads that string into the row's ivImage
 * view.
 */
package kt.beldario.activity.miniprogalbum

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.adapter.BaseAdapter

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class AlbumImageAdapter(private val imageContext: Context, data: List<String>) :
    BaseAdapter<AlbumImageAdapter.ImageViewHolder, String>(
        imageContext,
        data
    ) {
    /**
     * Each string is turned into a thumbnail address before loading; CenterCrop runs before the
     * corner rounding, so the corners are cut on the already cropped bitmap rather than on the
     * source image.
     */
    override fun onBindItem(result: String, holder: ImageViewHolder, position: Int) {

        Glide.with(imageContext)
            .load(AppUtils.getThumbnailUrl(result,0,0,false))
            .transform(
                MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(12, 0))
            )
            .into(holder.itemView.findViewById<ImageView>(R.id.ivImage))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(inflaterItemView(R.layout.item_class_album_detail, parent))
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
