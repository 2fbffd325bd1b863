/*
 * Binds each corner scheme item into a card with its cover, name and description, and a debounced
 * tap that routes to the corner detail screen for that item. The item's tag string becomes a list
 * of badges shown in a nested horizontal list, whose manager and adapter are rebuilt on every
 * bind.
 */
package kt.beldario.activity.memberids.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.kgids.CornerSchemeBasicViewVo

class GamingDataAdapter(list: List<CornerSchemeBasicViewVo>, layoutRes: Int, data: List<CornerSchemeBasicViewVo>): BaseQuickAdapter<CornerSchemeBasicViewVo,BaseViewHolder>(layoutRes, data){

    override fun convert(helper: BaseViewHolder?, item: CornerSchemeBasicViewVo) {
        helper?.run {
            // The cover is requested at 90 by 90 dp, converted to pixels for the device density.
            ImageLoader.load(mContext, item.coverImg, getView<ImageView>(R.id.member_center_admin_gaming_cell_img), ConvertUtils.dp2px(90f), ConvertUtils.dp2px(90f))
            ViewUtils.setText(item.name, getView<TextView>(R.id.member_center_gaming_course_cell_title))

            ViewUtils.setText(item.descs, getView<TextView>(R.id.member_center_gaming_course_cell_descs))

            ViewClickUtil.setOnDebouncedClickListener(getView(R.id.member_center_gaming_course_cell_wrap), object : ViewClickUtil.ClickAction {
                override fun perform() {
                    KtMemberIdsPageAdapter.route(mContext, KtMemberIdsPageAdapter.cornerDetailCode(), item.id.toLong())
                }
            })

            // Tags are separated by ';'; empty parts are skipped
            val tag = item.tag
            val badges = ArrayList<String>()
            // For example "a;;b;" splits into a, empty, b, empty, and only a and b become badges.
            for (bdg in tag.split(";").toTypedArray()) {
                if (bdg.isNotEmpty()) {
                    badges.add(bdg)
                }
            }
            val recyclerViewBadge = getView<RecyclerView>(R.id.member_center_recommend_corner_badge_recycler_view)
            // Set on every bind, so a recycled row shows the badges of its current item.
            recyclerViewBadge.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            val badgeAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.member_center_gaming_course_badge, badges) {
                // Here item is the badge text, shadowing the outer scheme item.
                override fun convert(helper: BaseViewHolder?, item: String) {
                    if (helper != null) {
                        ViewUtils.setText(item, helper.getView<TextView>(R.id.member_center_gaming_course_badge))
                    }
                }
            }
            recyclerViewBadge.adapter = badgeAdapter
        }
    }
}
