/*
 * Lists the user's own resources, each row showing a rounded cover, a title and a status button.
 * Rows come from one layout and are bound in the inner holder. A tap on the row navigates
 * according to the resource type. A tap on the status button is handed to the listener given
 * through setListener, and if none was set that tap does nothing. The button reads "会员到期" only for
 * an expired member purchase, otherwise "查看".
 */
package kt.beldario.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder
import com.velbemex.client.entity.MyResourceType
import app.image.ImageLoader
import kt.bean.KtMyResourceViewVo
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.userinfos.KtMyResourceActivity
import kt.beldario.activity.web.react.ReactUrls

class MyResourceAdapter : BaseAdapter<MyResourceAdapter.MyResourceViewHolder, KtMyResourceViewVo> {

    /**
     * Stays null until setListener is called, so status-button taps before then are dropped by the
     * safe call below.
     */
    private var listener: OnResourceClickListener? = null

    constructor(cxt: Activity) : super(cxt)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyResourceViewHolder {
        val view = inflaterItemView(R.layout.item_my_resource, parent)
        return MyResourceViewHolder(view)
    }

    fun setListener(listener: OnResourceClickListener) {
        this.listener = listener
    }

    override fun bindItem(result: KtMyResourceViewVo, holder: MyResourceViewHolder, i: Int) {
        holder.bindData(result)
    }

    inner class MyResourceViewHolder(view: View) : ButterKnifeViewHolder(view) {

        fun bindData(result: KtMyResourceViewVo) {
            // 图片
            val layoutParams = itemView.findViewById<ImageView>(R.id.mCover).layoutParams
            // Takes the target size from the cover view's layout params, falling back to 0 when
            // they are absent, so the rounded load follows the size declared in the layout.
            val width = layoutParams?.width ?: 0
            val height = layoutParams?.height ?: 0
            ImageLoader.loadRounded(mContext, result.cover, itemView.findViewById<ImageView>(R.id.mCover), width, height)

            // 标题
            val title = result.title
            ViewUtils.setText(title, itemView.findViewById<TextView>(R.id.mTitle))

            // 会员到期
            if (result.memberExpired && TextUtils.equals(result.boughtType, "USER_MEMBER")) {
                // Both conditions must hold; an expired flag on a purchase whose boughtType is not
                // USER_MEMBER still shows the normal label.
                ViewUtils.setText("会员到期", itemView.findViewById<TextView>(R.id.mDown))
            } else {
                ViewUtils.setText("查看", itemView.findViewById<TextView>(R.id.mDown))
            }

            // 点击
            ViewClickUtil.setOnDebouncedClickListener(itemView, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // Selected teaching plans open a lesson-plan page built by formatting entityId
                    // into the React URL template; every other type, including null, opens feed
                    // detail by pinId.
                    when (result.resourceType) {
                        MyResourceType.TEACHING_PLAN_SELECTED -> {
                            val url = String.format(ReactUrls.lessonPlanDetailUrl, result.entityId)
                            KtMemberIdsPageNeoAdapter.navigate(mContext, url)
                        }
                        else -> {
                            // The cast requires the adapter to be hosted in KtMyResourceActivity;
                            // any other Activity makes this tap throw ClassCastException.
                            KtFeedDetailActivity.launcher.start(mContext as KtMyResourceActivity, result.pinId)
                        }
                    }
                }
            })

            // The status button has its own debounced listener, so its taps go to the external
            // listener and do not trigger the row's navigation.
            ViewClickUtil.setOnDebouncedClickListener(itemView.findViewById<TextView>(R.id.mDown), object : ViewClickUtil.ClickAction {
                override fun perform() {
                    listener?.onItemClick(result)
                }
            })

        }
    }

    /**
     * Implemented by the host screen, which receives the row's view object when that row's status
     * button is tapped.
     */
    interface OnResourceClickListener {

        fun onItemClick(resource: KtMyResourceViewVo)

    }

}
