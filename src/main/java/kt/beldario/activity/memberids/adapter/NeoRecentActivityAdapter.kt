/*
 * Binds training entries to display-only rows: a 75x75dp cover plus the title, description,
 * validity period and discount texts, each read directly from the entry. No click listener is
 * attached to the row.
 */
package kt.beldario.activity.memberids.adapter

import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import kt.bean.kgids.TrainingViewVo

class NeoRecentActivityAdapter(layoutId: Int, data: List<TrainingViewVo>?, adapter: KtMemberIdsPageNeoAdapter<*>, entity: MultiItemEntity)
    : BaseQuickAdapter<TrainingViewVo, BaseViewHolder>(layoutId, data) {

    override fun convert(baseViewHolder: BaseViewHolder?, vo: TrainingViewVo?) {
        baseViewHolder?.run {
            val img = this.getView<ImageView>(R.id.member_center_admin_recent_cell_img)
            // Every field is read with ?., so a null entry passes nulls to the image loader and to
            // each setText call instead of throwing here.
            ImageLoader.loadImageWithSize(mContext, vo?.coverImg, img, ConvertUtils.dp2px(75f), ConvertUtils.dp2px(75f))

            ViewUtils.setText(vo?.title, this.getView<TextView>(R.id.member_center_admin_recent_cell_title))
            ViewUtils.setText(vo?.oridnaryDesc, this.getView<TextView>(R.id.member_center_admin_recent_cell_descs))
            ViewUtils.setText(vo?.validPeriod, this.getView<TextView>(R.id.member_center_admin_recent_cell_date))
            ViewUtils.setText(vo?.discount, this.getView<TextView>(R.id.member_center_admin_recent_cell_discount))
        }
    }
}
