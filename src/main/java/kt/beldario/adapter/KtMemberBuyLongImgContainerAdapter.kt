/*
 * Shows bitmap pieces as images at the full real screen width, each sized to its piece's aspect
 * ratio, and sends every image tap to one shared callback.
 */
package kt.beldario.adapter

import android.content.Context

import app.draft2.BitmapPiece
import com.bumptech.glide.Glide
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder
import kotlinx.android.synthetic.main.adapter_long_img_container.view.*

import kt.base.KtSimpleBaseAdapter

class KtMemberBuyLongImgContainerAdapter(context: Context) : KtSimpleBaseAdapter<BitmapPiece>(context) {

    override fun getItemLayout(i: Int): Int {
        return R.layout.adapter_long_img_container
    }

    override fun onBindItem(result: BitmapPiece, holder: ButterKnifeViewHolder, i: Int) {
        super.onBindItem(result, holder, i)

        val params = holder.itemView.imgView.layoutParams
        params.width = ScreenUtil.getRealScreenWidth()
        // Height scales by the piece's ratio: a 1080px screen and a 500x1000 piece give 1080 *
        // 1000 / 500 = 2160, with integer division truncating.
        params.height = params.width * result.height / result.width
        holder.itemView.imgView.layoutParams = params

        result.bitmap?.let {
            Glide.with(context)
                    .load(result.bitmap)
                    .into(holder.itemView.imgView)
        }

        ViewClickUtil.setOnDebouncedClickListener(holder.itemView.imgView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The callback is read at tap time, so setting onImgClick after binding still
                // works; while it is null, taps do nothing.
                onImgClick?.invoke()
            }
        })
    }

    var onImgClick: (() -> Unit)? = null
}
