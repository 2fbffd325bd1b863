/*
 * Binds one entry of a ranking by record count. Each row shows the count with the suffix 篇, a rank
 * icon for indices 0 to 2, the avatar or a default picture, and the user name. Tapping the row
 * opens KtMemberIdsMoreAct on its studyRecordCode page for that user. Colour and icon are reset
 * before each bind, so recycled views carry nothing over from an earlier rank.
 */
package kt.beldario.activity.memberids.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.CornerSchemeRecordRankViewVo
import kt.beldario.activity.memberids.KtMemberIdsMoreAct

class GamingRecordRankAdapter(layoutResId: Int, data: MutableList<CornerSchemeRecordRankViewVo>, adapter: KtMemberIdsPageNeoAdapter<*>, kt: MultiItemEntity, arrayList: ArrayList<*>, arrayList1: ArrayList<*>, arrayList2: ArrayList<*>) : BaseQuickAdapter<CornerSchemeRecordRankViewVo, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder?, b: CornerSchemeRecordRankViewVo?) {
        if(holder==null)return
        // Rows must be non-null; b!! throws here before anything is set.
        b!!
        ViewUtils.setText(b.recordCount.toString()+'篇',holder.getView<TextView>(R.id.member_center_admin_month_gaming_record_count))
        val xImage=holder.getView<ImageView>(R.id.member_center_admin_gaming_cell_icon)
        val countView=holder.getView<TextView>(R.id.member_center_admin_month_gaming_record_count)
        // The first bind stores the view's own text colours in its tag, and later binds restore
        // them. A view that showed index 0's gold colour then goes back to the default before the
        // when below runs.
        if(countView.tag==null) countView.tag=countView.textColors
        countView.setTextColor(countView.tag as ColorStateList)
        // Clearing the icon first means a view bound at index 1 and then reused at index 5 shows
        // no icon.
        xImage.setImageDrawable(null)
        // Index 0 also gets the gold count colour. Indices above 2 show no icon and the default colour.
        when(b.index){
            0 -> {
                xImage.setImageResource(R.drawable.member_center_admin_month_gaming_record_icon1)
                holder.getView<TextView>(R.id.member_center_admin_month_gaming_record_count).setTextColor(Color.parseColor("#C6973B"))
            }
            1 -> xImage.setImageResource(R.drawable.member_center_admin_month_gaming_record_icon2)
            2 -> xImage.setImageResource(R.drawable.member_center_admin_month_gaming_record_icon3)
            else -> {}
        }
        // A null avatar falls back to chat_default_user_avatar; otherwise ImageLoader loads it at
        // size 44 by 44.
        if(b.avatar!=null)
            ImageLoader.loadImage(mContext,b.avatar,44,44,holder.getView<ImageView>(R.id.member_center_admin_month_gaming_record_avatar))
        else  holder.getView<ImageView>(R.id.member_center_admin_month_gaming_record_avatar).setImageResource(R.drawable.chat_default_user_avatar)
        ViewUtils.setText(b.userName,holder.getView<TextView>(R.id.member_center_admin_month_gaming_record_name))
        ViewClickUtil.setOnDebouncedClickListener(holder.getView(R.id.member_center_admin_month_gaming_record_cell_wrap),object :ViewClickUtil.ClickAction{
            override fun perform() {
                // locationPage is fixed to 1; userId and userName must be non-null at click time
                // or the !! throws.
                KtMemberIdsMoreAct.open(mContext,KtMemberIdsMoreAct.studyRecordCode,locationPage = 1,userId = b.userId!!,userName = b.userName!!)
            }
        })
    }
}
