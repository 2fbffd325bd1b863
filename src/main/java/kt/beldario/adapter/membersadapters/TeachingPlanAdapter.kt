/*
 * Binds teaching-plan items to a cover, a title, optional attachment-type tags and a debounced
 * click that opens the feed detail. The class is open: subclasses add views through bindExtra,
 * which runs after the title is set, and change the click target by overriding openDetail.
 */
package kt.beldario.adapter.membersadapters

import android.content.Context
import android.widget.TextView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils

import app.image.ImageLoader

import kt.bean.KtTeachingPlanVo
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.memberresource.KtMemberResourceAct
import kt.beldario.adapter.TrackingBaseAdapter
import kt.search.ui.act.KtSearchResultAct
import kt.widget.SimpleFlowLayout

/**
 * imageSize is both the square side of the cover and the item height handed to the base adapter;
 * both sizes default to 0.
 */
open class TeachingPlanAdapter(context: Context, layoutId: Int, private val imageSize:Int = 0, itemWidth: Int = 0) :
    TrackingBaseAdapter<KtTeachingPlanVo>(context, layoutId, itemWidth, imageSize) {
    override fun onBindItem(result: KtTeachingPlanVo, holder: ItemHolder, position: Int) {
        super.onBindItem(result, holder, position)

        val urlStr = result.coverImg

        // The cover is loaded as an imageSize square with a corner radius of 12.
        ImageLoader.loadRoundedWithRadius(
            mContext,
            urlStr,
            holder.itemView.findViewById(R.id.banner),
            imageSize,
            imageSize,
            12
        )

        val titleView = holder!!.itemView.findViewById<TextView>(R.id.tvTeachingPlanTitle)
        titleView.text = result.title
        // Runs before the tags and the click listener are set, so an override sees the title
        // already bound.
        bindExtra(result, holder)

        /**
         * 设置附属类型
         */
        if (result.attachmentTypeList != null && result.attachmentTypeList!!.isNotEmpty()){
            ViewUtils.showView(holder!!.itemView.findViewById<SimpleFlowLayout>(R.id.sflTeachingPlanAttachmentType))
            holder!!.itemView.findViewById<SimpleFlowLayout>(R.id.sflTeachingPlanAttachmentType).setTags(result.attachmentTypeList, null)
        }else{
            ViewUtils.hideView(holder!!.itemView.findViewById<SimpleFlowLayout>(R.id.sflTeachingPlanAttachmentType))
        }


        ViewClickUtil.setOnDebouncedClickListener(
            holder!!.itemView,
            object : ViewClickUtil.ClickAction {
                override fun perform() {
                    openDetail(result)
                }
            })
    }

    open fun openDetail(result: KtTeachingPlanVo){
        // The source tag depends on the hosting activity type, defaults to "其他", and must be set
        // before start.
        val fromTag = if (mContext is KtMemberResourceAct) "资源库进入" else if (mContext is KtSearchResultAct) "搜索结果进入" else "其他";
        KtFeedDetailActivity.setFrom(fromTag)
        KtFeedDetailActivity.start(mContext, result.pinId)
    }

    /**
     * 子类可在此绑定额外的视图
     */
    open fun bindExtra(result: KtTeachingPlanVo, holder: ItemHolder){
    }
}
