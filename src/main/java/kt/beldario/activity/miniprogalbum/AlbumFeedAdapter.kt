/*
 * Each row is built in code rather than inflated from a layout. FeedHolder keeps the row's views,
 * so onBindViewHolder fills them straight from the post at that position in the list held by
 * AlbumListAdapter. Every row has both a picture grid and a video frame, and each bind shows
 * exactly one of them. The picture grid is drawn by the base class's fillGrid. setSelf changes
 * whether the "more" mark shows and redraws every row.
 */
package kt.beldario.activity.miniprogalbum

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import kt.bean.KtAlbumFeedVo

/**
 * The time axis of a class album: one row per post, its author and date, its text and its
 * pictures (three to a row, cellSize wide) or its video's cover (videoSize wide) with a play mark.
 * A picture taps onPhotoClick(pictures, index), the cover onPlayVideo(position), the row
 * onItemClick(position); the album's owner (self) also gets a "more" mark that taps
 * onMore(position).
 */
class AlbumFeedAdapter(context: Context,
                       list: MutableList<KtAlbumFeedVo>,
                       private var self: Boolean,
                       private val cellSize: Int,
                       private val videoSize: Int,
                       private val onMore: (Int) -> Unit,
                       private val onPhotoClick: (ArrayList<String>, Int) -> Unit,
                       private val onItemClick: (Int) -> Unit,
                       private val onPlayVideo: (Int) -> Unit)
    : AlbumListAdapter<KtAlbumFeedVo, AlbumFeedAdapter.FeedHolder>(context, list) {

    /**
     * These are the views made in onCreateViewHolder, kept so that binding never has to search the
     * row for them.
     */
    class FeedHolder(itemView: LinearLayout, val author: TextView, val more: TextView, val text: TextView,
                     val grid: LinearLayout, val video: FrameLayout, val cover: ImageView) : RecyclerView.ViewHolder(itemView)

    /**
     * The "more" mark's visibility is set only while binding, so every row must be rebound for a
     * change to show.
     */
    fun setSelf(self: Boolean) {
        this.self = self
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedHolder {
        // The row has 12dp of padding on three sides and none at the bottom; the text below it
        // uses half of that (6dp) above and below.
        val padding = ConvertUtils.dp2px(12f)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, 0)
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val head = LinearLayout(context)
        head.orientation = LinearLayout.HORIZONTAL
        val author = text(13f, "#999999")
        // A width of 0 with weight 1 makes the author label take all the spare width, which pushes
        // the "more" mark to the right end.
        head.addView(author, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val more = text(16f, "#999999")
        more.text = "···"
        head.addView(more)
        root.addView(head)

        val body = text(15f, "#333333")
        body.setPadding(0, padding / 2, 0, padding / 2)
        root.addView(body)

        val grid = LinearLayout(context)
        grid.orientation = LinearLayout.VERTICAL
        root.addView(grid)

        val video = FrameLayout(context)
        val cover = ImageView(context)
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        // The cover is a fixed videoSize square, the same size as the thumbnail requested for it
        // when binding.
        video.addView(cover, FrameLayout.LayoutParams(videoSize, videoSize))
        val play = ImageView(context)
        play.setImageResource(R.drawable.video_play_icon)
        video.addView(play, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        root.addView(video)
        return FeedHolder(root, author, more, body, grid, video, cover)
    }

    override fun onBindViewHolder(holder: FeedHolder, position: Int) {
        val feed = getList()[position]
        val date = feed.createDate?.let { TimeUtils.date2String(it, "yyyy-MM-dd HH:mm") } ?: ""
        // A missing name or date becomes empty and is filtered out, so the label never starts or
        // ends with the two spaces; with both missing the label is blank.
        holder.author.text = listOf(feed.userVo?.nickName ?: "", date).filter { it.isNotEmpty() }.joinToString("  ")
        holder.more.visibility = if (self) View.VISIBLE else View.GONE
        // The position is read when the tap happens, so it stays right after rows are inserted or
        // removed. A row being removed reports a negative position, and that tap is ignored.
        holder.more.setOnClickListener { holder.adapterPosition.takeIf { it >= 0 }?.let(onMore) }
        holder.text.text = feed.descs ?: ""
        // Holders are reused, so visibility is set on every bind; otherwise an earlier post's
        // state would carry over.
        holder.text.visibility = if (feed.descs.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { holder.adapterPosition.takeIf { it >= 0 }?.let(onItemClick) }

        val video = feed.videoFileVo
        // A post with a video shows only the cover with its play mark, and its images are not
        // drawn.
        if (video != null) {
            holder.grid.visibility = View.GONE
            holder.video.visibility = View.VISIBLE
            // With no cover hash, the video's own hash is used for the thumbnail.
            val coverHash = video.coverHashName ?: video.hashName
            Glide.with(context).load(AppUtils.getThumbnailUrl(coverHash, videoSize, videoSize, true)).into(holder.cover)
            holder.video.setOnClickListener { holder.adapterPosition.takeIf { it >= 0 }?.let(onPlayVideo) }
        } else {
            holder.video.visibility = View.GONE
            holder.grid.visibility = View.VISIBLE
            // A post with no images gives an empty grid. fillGrid clears the old cells first, so a
            // reused row never keeps the previous post's pictures.
            val images = feed.images ?: arrayListOf()
            // index is the picture's place in images. For example, the first cell of the second
            // row is index 3.
            fillGrid(holder.grid, images, cellSize) { index -> onPhotoClick(images, index) }
        }
    }
}
