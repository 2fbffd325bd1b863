/*
 * Shows decoded video thumbnails as a row of fixed-size images. Lists of Thumb bytes are appended
 * through addThumbs. Each cell's size comes from the shared VideoTrimmer config, and Glide decodes
 * the bytes into the cell's image.
 */
package com.renvolix.videotrimmerlibrary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.renvolix.videotrimmerlibrary.model.Thumb

class ThumbAdapter : RecyclerView.Adapter<ThumbAdapter.ThumbViewHolder>() {
    private val thumbs = ArrayList<Thumb>()
    /**
     * Appends after the existing items and reports only the new range. With 10 items and 6 new
     * ones, the views are told about positions 10 to 15.
     */
    fun addThumbs(datas: ArrayList<Thumb>) {
        val origin = thumbs.size
        thumbs.addAll(datas)
        notifyItemRangeInserted(origin, datas.size)
    }

    override fun getItemCount(): Int = thumbs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(
            R.layout.thumb_item,
            parent, false
        )
        // The size is read from the shared config each time a cell is created.
        // VideoTrimmer.setTargetSize must fill thumbWidth and thumbHeight before the list first
        // lays out.
        rootView.findViewById<ImageView>(R.id.mImageView).layoutParams.width =
            VideoTrimmer.getInstance().config.thumbWidth
        rootView.findViewById<ImageView>(R.id.mImageView).layoutParams.height =
            VideoTrimmer.getInstance().config.thumbHeight
        return ThumbViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
        holder.bindBitmap(thumbs[position].bytes)
    }

    inner class ThumbViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        fun bindBitmap(bitmapByte: ByteArray) {

            // The raw bytes are center-cropped to the cell and cross-faded in when they finish
            // loading.
            Glide.with(itemView.context)
                .load(bitmapByte)
                .apply(RequestOptions.centerCropTransform())
                .transition(DrawableTransitionOptions().crossFade())
                .into(itemView.findViewById<ImageView>(R.id.mImageView))

        }
    }
}
