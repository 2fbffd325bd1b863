/*
 * Lays out album entries in a two-column grid whose cell width is computed once, at construction,
 * from the screen width. Each bind does one of two things. An entry with no valid id is blanked.
 * Any other entry gets its section header, cover and title, plus a tap handler that opens
 * KtClassAlbumActivity for that album. The section header has three states, chosen by flags on the
 * entry: shown with one of two labels, invisible, or hidden.
 */
package kt.beldario.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.adapter.BaseAdapter

import com.blankj.utilcode.util.SizeUtils

import app.image.ImageLoader
import kt.bean.KtAlbumVo
import kt.beldario.activity.miniprogalbum.KtClassAlbumActivity

/**
 * The init block casts mContext to Activity to read the screen size, so construction throws
 * ClassCastException when that context is not an Activity.
 */
class KtMiniAlbumListAdapter(context: Context) : BaseAdapter<MiniAlbumViewHolder, KtAlbumVo>(context) {
    /**
     * itemWidth is passed as both width and height when the cover loads, so covers are requested
     * square.
     */
    private var itemWidth = 0
    private var itemHeight = 0

    init {
        // Two columns share the screen width after subtracting SizeUtils.dp2px(45f). For example, if the
        // screen is 1080 and that value is 90, each item is (1080 - 90) / 2 = 495.
        itemWidth = (AppUtils.getScreenSize(mContext as Activity)[0] - SizeUtils.dp2px(45f)) / 2
        // The height keeps a 33:41 width-to-height ratio plus the same SizeUtils.dp2px(45f) extra. Integer
        // division truncates: 495 * 41 / 33 = 615.
        itemHeight = itemWidth * 41 / 33 + SizeUtils.dp2px(45f)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MiniAlbumViewHolder {
        return MiniAlbumViewHolder(inflaterItemView(R.layout.adapter_mini_album_list, parent))
    }

    override fun bindItem(result: KtAlbumVo, holder: MiniAlbumViewHolder, position: Int) {
        super.bindItem(result, holder, position)
        // An id of zero or less marks a placeholder entry, and its whole cell is made invisible.
        // The else branch must make the cell visible again, because a recycled holder may still be
        // hidden from an earlier placeholder.
        if (result.id <= 0L) {
            ViewUtils.invisibleView(holder.itemView)
        } else {
            ViewUtils.setVisible(holder.itemView)
            // isFirstOne is checked before isSecondPos, so an entry with both flags shows the
            // header. isMyJoin only picks which of the two labels appears.
            if (result.isFirstOne) {
                ViewUtils.setVisible(holder.itemView.findViewById<TextView>(R.id.kindTitle))
                if (result.isMyJoin) ViewUtils.setText("我加入的相册", holder.itemView.findViewById<TextView>(R.id.kindTitle))
                else ViewUtils.setText("我的相册", holder.itemView.findViewById<TextView>(R.id.kindTitle))

            } else if (result.isSecondPos) ViewUtils.invisibleView(holder.itemView.findViewById<TextView>(R.id.kindTitle))
            else ViewUtils.hideView(holder.itemView.findViewById<TextView>(R.id.kindTitle))
            // 封面
            ImageLoader.load(mContext, result.coverImg, holder.itemView.findViewById<ImageView>(R.id.cover), itemWidth, itemWidth)
            //标题
            val title = result.title
            ViewUtils.setText(title, holder.itemView.findViewById<TextView>(R.id.title))

            // The listener captures the entry bound here and hands it whole to
            // KtClassAlbumActivity.start.
            ClickUtils.setOnClick(holder.itemView, object : ClickUtils.ClickListener {
                override fun onClick() {
                    // 验证
                    if (result.id > 0L) {
                        KtClassAlbumActivity.start(mContext, result)
                    } else {
                        // 数据异常
                        ToastUtil.showToast("数据异常， 请稍后再试")
                    }
                }
            })
        }
    }

}
