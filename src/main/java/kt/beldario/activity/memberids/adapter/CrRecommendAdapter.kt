/*
 * Binds recommended resource items into list rows, each with a square image, a title and a
 * subtitle. The image's click is wired through a guarded listener given three handlers: one that
 * opens the item, a retry handler and a loadable check. Each handler calls back into this adapter
 * for its context and for its owning page adapter.
 */
package kt.beldario.activity.memberids.adapter

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import app.image.ImageLoader
import kt.bean.kgids.ResourceLibViewVo

class CrRecommendAdapter(
        val adapter: KtMemberIdsPageAdapter<*>,
        dataList: MutableList<ResourceLibViewVo?>?,
        layoutResId: Int,
        datas: MutableList<ResourceLibViewVo>?
) : BaseQuickAdapter<ResourceLibViewVo, BaseViewHolder>(layoutResId, datas) {
    /**
     * Hands the base adapter's protected context to the separate handler classes, which cannot
     * read mContext themselves.
     */
    fun contextOf(): Context {
        return mContext
    }

    override fun convert(helper: BaseViewHolder, item: ResourceLibViewVo) {

        val crRecommend = helper.getView<ImageView>(R.id.mImgCrRecommend)
        // Both sizes are 104dp converted to pixels, so the image is requested square.
        ImageLoader.load(mContext, item.img, crRecommend,
                ConvertUtils.dp2px(104.0f), ConvertUtils.dp2px(104.0f))

        helper.setText(R.id.mTxtCrRecommendTitle, item.name)
        helper.setText(R.id.mTxtCrRecommendSubTitle, item.rl_desc)

        ViewClickUtil.setOnGuardedClickListeners(OpenCrRecommend(this,item), CrRecommendRetry(this),CrRecommendLoadable(this),crRecommend)
    }
}
