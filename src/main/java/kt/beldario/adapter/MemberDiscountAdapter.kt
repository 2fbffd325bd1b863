/*
 * Binds each member-exclusive product card by loading the cover, setting a bold title and routing
 * a debounced tap according to the session state. A logged-out user is sent to the login screen. A
 * logged-in non-member only triggers a popup event. Only a member opens the product's URL in the
 * web screen.
 */
package kt.beldario.adapter

import app.image.ImageLoader
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.event.PopShowEvent
import com.velbemex.client.login.ui.LoginActivity
import de.greenrobot.event.EventBus
import kt.bean.KtMemberDiscountProductViewVo
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity

/**
 * 描述：会员专享
 */
class MemberDiscountAdapter(context: Context, defaultLayoutId: Int, itemWidth: Int, itemHeight: Int) : TrackingBaseAdapter<KtMemberDiscountProductViewVo>(context, defaultLayoutId, itemWidth, itemHeight) {

    override fun bindItem(result: KtMemberDiscountProductViewVo, holder: TrackingBaseAdapter.ItemHolder, i: Int) {
        // Requests the image at the holder's width and height, so it is loaded at the card's size
        // instead of at full resolution.
        ImageLoader.loadSizedCached(mContext, result.coverImg, holder.width, holder.height, holder.itemView.findViewById<ImageView>(R.id.banner))
        ViewUtils.setText(result.title, holder.itemView.findViewById<TextView>(R.id.desc))

        // The safe calls mean the bolding is silently skipped if the layout has no desc view.
        holder.itemView.findViewById<TextView>(R.id.desc)?.paint?.isFakeBoldText = true

        ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (UserSession.isLoggedIn()) {
                    if (UserSession.isAnyMember()) {
                        val temp = KtWebEntity()
                        temp.url = result.url
                        // The cover image URL is passed as the page summary alongside the target
                        // URL.
                        temp.summary = result.coverImg
                        KtWebAct.LAUNCHER.launch(mContext, temp)
                    } else {
                        // Non-members get no navigation here; the PopShowEvent goes to whichever
                        // EventBus subscriber shows the prompt.
                        EventBus.getDefault().post(PopShowEvent())
                    }

                } else {
                    NewBaseActivity.launchActivity(mContext, LoginActivity::class.java)
                }
            }
        })

    }
}
