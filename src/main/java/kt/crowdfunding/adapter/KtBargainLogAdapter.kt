/*
 * Binds bargain log entries. Each row shows the user's round avatar, the user's name and the
 * amount that user cut from the price.
 */
package kt.crowdfunding.adapter

import android.content.Context
import android.view.ViewGroup

import app.image.ImageLoader

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder

import kt.bean.KtBargainLogVo

class KtBargainLogAdapter(context: Context) : BaseAdapter<ButterKnifeViewHolder, KtBargainLogVo>(context) {
    companion object {
        /**
         * Computed once for the class by converting 30dp to pixels. It is used for both avatar
         * width and height, so every row requests the same size.
         */
        private val avatarSize = ConvertUtils.dp2px(30f)
    }

    override fun onBindItem(result: KtBargainLogVo, holder: ButterKnifeViewHolder, position: Int) {
        super.onBindItem(result, holder, position)
        ImageLoader.loadSizedCircleAvatar(context, result.userAvatar, avatarSize, avatarSize,
                holder.itemView.findViewById(R.id.bargainlogAvatar))

        ViewUtils.setText(result.userName, holder.itemView.findViewById(R.id.bargainlogName))
        // The amount goes between the two fixed words in its default string form.
        ViewUtils.setText("砍掉" + result.bargainAmount + "元", holder.itemView.findViewById(R.id.crowdfundingCash))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ButterKnifeViewHolder(inflateView(R.layout.adapter_crowdfundinginfo_bargainlog, parent))
}
