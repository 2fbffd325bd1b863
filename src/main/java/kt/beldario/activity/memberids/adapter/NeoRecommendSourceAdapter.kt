/*
 * Binds resource library entries to rows that show a rounded 35dp icon, the name, the description
 * and a divider line. Tapping the cell passes the entry and the adapter's context to
 * KtMemberIdsPageAdapter.handleItem. The items list given to the constructor is used only to
 * decide which row hides its divider.
 */
package kt.beldario.activity.memberids.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.kgids.ResourceLibViewVo

class NeoRecommendSourceAdapter(private val items : List<ResourceLibViewVo>, layoutId: Int, data: List<ResourceLibViewVo>)
    : BaseQuickAdapter<ResourceLibViewVo, BaseViewHolder>(layoutId, data) {

    /**
     * item is declared non-null, so its fields are read without ?. unlike the other adapters here.
     */
    override fun convert(baseViewHolder: BaseViewHolder?, item: ResourceLibViewVo) {
        baseViewHolder?.run {

            val img = this.getView<ImageView>(R.id.member_center_recommend_source_cell_img)

            ImageLoader.loadRoundedImage(mContext, item.img, ConvertUtils.dp2px(35f), ConvertUtils.dp2px(35f), img)
            ViewUtils.setText(item.name, this.getView<TextView>(R.id.member_center_recommend_source_cell_title))
            ViewUtils.setText(item.rl_desc, this.getView<TextView>(R.id.member_center_recommend_source_cell_desc))

            // The position is compared with the last index of items, not of data. With 4 items,
            // only position 3 hides the line. The else branch shows the line again so that a
            // recycled row that was hidden does not stay hidden.
            if (adapterPosition == items.size - 1) {
                ViewUtils.hideView(this.getView<View>(R.id.line))
            } else {
                ViewUtils.showView(this.getView<View>(R.id.line))
            }

            ViewClickUtil.setOnDebouncedClickListener(this.getView<View>(R.id.member_center_recommend_source_cell_wrap)) {
                KtMemberIdsPageAdapter.handleItem(mContext, item)
            }
        }
    }
}
