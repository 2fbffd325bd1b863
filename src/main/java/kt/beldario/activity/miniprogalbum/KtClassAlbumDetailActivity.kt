/*
 * Shows one album post passed in the launching Intent. handleIntent copies the post's images,
 * author avatar, nickname and description into fields. setupLayout fills the header views from
 * those fields and builds a vertical image list. The share button shares the post by its id.
 * setupLayout depends on handleIntent having run first, since images is lateinit and is read
 * there.
 */
package kt.beldario.activity.miniprogalbum

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.image.ImageLoader

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil

import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtAlbumFeedVo
import kt.beldario.activity.helper.MiniProgramShare

class KtClassAlbumDetailActivity : KtSimpleNewBaseActivity(){

    private lateinit var albumFeed: KtAlbumFeedVo
    private var avatarUrl: String? = null
    private var nickName: String? = null
    private var desc: String? = null
    private lateinit var images: List<String>
    private lateinit var adapter: AlbumImageAdapter

    override fun initListener() {
        ViewClickUtil.setOnDebouncedClickListener(findViewById<ImageView>(R.id.ivBack)) { onBackPressed() }
        ViewClickUtil.setOnDebouncedClickListener(findViewById<ImageView>(R.id.ivShare)) {
            // The post must carry an id, otherwise the !! throws when sharing.
            MiniProgramShare.shareAlbumFeed(albumFeed.id!!, MiniProgramShare.albumFeedPath)
        }
    }

    override fun setupLayout() {
        setContentView(R.layout.activity_kt_class_album_detail)
        ImageLoader.loadImage(mContext, avatarUrl, 0, 0, findViewById(R.id.ivAvatar))
        findViewById<TextView>(R.id.tvName).text = nickName
        findViewById<TextView>(R.id.tvDesc).text = desc
        initRecyclerView()
    }

    override fun handleIntent(intent: Intent?) {
        // Requires the Intent and the ALBUM_FEED extra set by start; a missing Intent throws, and
        // images must be non-null or the next line throws. The author fields may stay null and
        // then show as empty text.
        albumFeed = intent!!.getSerializableExtra(ALBUM_FEED) as KtAlbumFeedVo
        images = albumFeed.images!!
        avatarUrl = albumFeed.userVo?.avatar
        nickName = albumFeed.userVo?.nickName
        desc = albumFeed.descs
    }

    override fun isStatusBarFlagSet() = true

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rvImages).layoutManager = LinearLayoutManager(mContext)
        adapter = AlbumImageAdapter(mContext, images)
        findViewById<RecyclerView>(R.id.rvImages).adapter = adapter
    }

    companion object {
        private const val ALBUM_FEED = "ALBUM_FEED"

        /** Opens the detail of one album post; the screen reads it back from ALBUM_FEED. */
        fun start(context: Context, albumFeed: KtAlbumFeedVo) {
            context.startActivity(Intent(context, KtClassAlbumDetailActivity::class.java).putExtra(ALBUM_FEED, albumFeed))
        }
    }
}
