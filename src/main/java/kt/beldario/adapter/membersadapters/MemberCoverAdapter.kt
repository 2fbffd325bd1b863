/*
 * Shows material covers as square tiles and opens the feed detail for a tapped material. The side
 * length is computed once at construction. It is passed to every ItemHolder and applied again to
 * the image on each bind, so recycled views keep the same size.
 */
package kt.beldario.adapter.membersadapters

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil

import app.image.ImageLoader

import kt.bean.KtEMaterialViewVo
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct
import kt.beldario.activity.memberresource.KtMemberResourceAct
import kt.beldario.adapter.TrackingBaseAdapter

class MemberCoverAdapter(context: Context, defaultLayoutId: Int, itemWidth: Int, itemHeight: Int) :
    TrackingBaseAdapter<KtEMaterialViewVo>(context, defaultLayoutId, itemWidth, itemHeight) {
    private var coverSize = -1;

    init {
        // Screen width minus 121.5 dp, halved; for example, at density 3 on a 1080 px screen,
        // (1080 − about 365) / 2 gives about 357 px.
        coverSize = (ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(121.5f)) / 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = inflaterItemView(getLayoutResId(viewType), parent)
        return ItemHolder(view, coverSize, coverSize)
    }

    override fun onBindItem(result: KtEMaterialViewVo, holder: ItemHolder, position: Int) {
        // The base binding runs before this adapter's own sizing and click setup.
        super.onBindItem(result, holder, position)
        val img = holder.itemView.findViewById<ImageView>(R.id.memberMaterialCoverImg)
        val layoutParams = img.layoutParams
        layoutParams.width = coverSize
        layoutParams.height = coverSize
        // Reassigning the params makes the view apply the new size.
        img.layoutParams = layoutParams
        ImageLoader.loadRounded(mContext, result.coverImg, img, layoutParams.width, layoutParams.width)
        ViewClickUtil.setOnDebouncedClickListener(holder!!.itemView
        ) {
            // The source tag depends on the hosting activity type and falls back to "其他"; it is
            // set before start so the detail screen sees it.
            val fromTag = if (mContext is KtMemberResourceAct) "资源库进入" else if (mContext is KtMemberTrainingCenterAct) "慧园通进入" else null
            KtFeedDetailActivity.setFrom(fromTag ?: "其他")
            KtFeedDetailActivity.start(mContext, result.pinId)
        }
    }
}
