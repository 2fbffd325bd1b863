/*
 * Binds KtCommonItemVo items into cards that show a cover, a title and a tag and price area chosen
 * from the membership flags and prices, and turns the last position into a separate entry card.
 * getItemViewType picks a view type from isLastPosition, getLayoutResId maps that type to a
 * layout, and onBindItem fills the layout and sets a debounced click. Regular cards open their
 * entity through EntityRouter. The last card starts KtMemberResourceAct with that item's
 * entityType. The text of tagView is read at click time to decide whether an analytics event is
 * logged.
 */
package kt.beldario.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.image.EntityRouter
import app.image.ImageLoader
import app.content.type.LinkType
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.KtCommonItemVo
import kt.beldario.activity.memberresource.KtMemberResourceAct

/**
 * tagView is only read inside the click handler, so its text when the card is tapped, not when it
 * is bound, decides tracking.
 */
class MemberRecommendAdapter(context: Context, defaultLayoutId: Int, itemWidth: Int, itemHeight: Int,private val tagView: TextView)
  : TrackingBaseAdapter<KtCommonItemVo>(context, defaultLayoutId, itemWidth, itemHeight) {

  private val moreViewType = 111

  @LayoutRes
  override fun getLayoutResId(viewType: Int): Int {
    // Type 111 is returned for every non-last position, so regular cards get the base default
    // layout, while the last position's -111111 gets item_recommend_mem_more_root.
    return if (viewType == moreViewType) {
      super.getLayoutResId(viewType)
    } else R.layout.item_recommend_mem_more_root
  }

  override fun getItemViewType(position: Int): Int {
   return if (isLastPosition(position)) -111111 else moreViewType
  }

  override fun onBindItem(result: KtCommonItemVo, holder: ItemHolder, position: Int) {
      if(!isLastPosition(position)){
        val itemVo = result
        ImageLoader.loadRoundedWithRadius(context,itemVo.coverImg,holder.itemView.findViewById(R.id.banner),  holder.width,holder.height, ConvertUtils.dp2px(5f))
        ViewUtils.setText(itemVo.title,holder.itemView.findViewById(R.id.itemTitle))

        // The tag and price views are reset to their default state first, because a recycled
        // holder may still carry the width-1 invisible tag or the zero padding set by the link
        // branch below.
        holder.itemView.findViewById<TextView>(R.id.memberTag).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.memberTag).layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        ViewUtils.showView(holder.itemView.findViewById<TextView>(R.id.originalPrice))
        holder.itemView.findViewById<TextView>(R.id.memPrice).setPadding(ConvertUtils.dp2px(10f),0,0,0)

        if (itemVo.memberOnly || itemVo.groupMemberOnly) {
          ViewUtils.invisibleViews(holder.itemView.findViewById(R.id.memPrice), holder.itemView.findViewById(R.id.originalPrice))

          // Only memberOnly without groupMemberOnly reads 会员专享, while group-only or both flags
          // show 园所专享. The prices are made invisible, so they keep their space.
          if (itemVo.memberOnly && ! itemVo.groupMemberOnly) {
            ViewUtils.setText("会员专享",holder.itemView.findViewById<TextView>(R.id.memberTag))
          } else {
            ViewUtils.setText("园所专享",holder.itemView.findViewById<TextView>(R.id.memberTag))
          }
        } else if (itemVo.memberCash != null && itemVo.cash != null) {
          // This branch is reached only when neither exclusivity flag is set and both prices are
          // non-null. For example, memberCash 9.9 and cash 19.9 show ¥ 9.9 and 原价 ¥ 19.9.
          ViewUtils.showViews(holder.itemView.findViewById<TextView>(R.id.memberTag), holder.itemView.findViewById(R.id.memPrice), holder.itemView.findViewById(R.id.originalPrice))
          ViewUtils.setText("会员",holder.itemView.findViewById<TextView>(R.id.memberTag))
          ViewUtils.setText("¥ ${itemVo.memberCash}", holder.itemView.findViewById<TextView>(R.id.memPrice))
          ViewUtils.setText("原价 ¥ ${itemVo.cash}", holder.itemView.findViewById(R.id.originalPrice))
        } else {
          // Link-type items without both prices show a single cash price. The tag stays invisible
          // at width 1 as a placeholder, and the price padding drops to 0.
          if (itemVo.entityType == LinkType.urlType || itemVo.entityType == LinkType.youzanUrlType) {
            /* 作为占位 */
            holder.itemView.findViewById<TextView>(R.id.memberTag).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.memberTag).layoutParams.width = 1
            ViewUtils.hideView(holder.itemView.findViewById(R.id.originalPrice))
            holder.itemView.findViewById<TextView>(R.id.memPrice).setPadding(ConvertUtils.dp2px(0f),0,0,0)
            ViewUtils.showView(holder.itemView.findViewById<TextView>(R.id.memPrice))
            ViewUtils.setText("¥ ${itemVo.cash}", holder.itemView.findViewById<TextView>(R.id.memPrice))
          } else {
            // Every other item shows no tag and no price.
            ViewUtils.hideViews(holder.itemView.findViewById<TextView>(R.id.memberTag), holder.itemView.findViewById(R.id.memPrice), holder.itemView.findViewById(R.id.originalPrice))
          }
        }
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView) {
          // The event is logged only when the section label currently reads 新鲜出炉, and it is logged
          // before navigating.
          if (TextUtils.equals("新鲜出炉", ViewUtils.getTextTrimmed(tagView))) {
            AnalyticsUtils.trackEventWithLabel("jx_xxcl", "title=" + itemVo.title)
          }
          // context is cast to Activity, so the adapter must be built with an Activity context, or
          // this click throws ClassCastException.
          EntityRouter.openEntity(context as Activity, itemVo.entityType, itemVo.url, itemVo.entityId)
        }

      }else{
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
          override fun perform() {
            // The last card opens the resource screen filtered by its item's entityType instead of
            // opening that item.
            KtMemberResourceAct.startWithEntity(context, result.entityType)
          }
        })
      }
  }
}
