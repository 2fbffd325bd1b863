/*
 * Fills the shared recommend strip with member discount products: it supplies the item layout, a
 * square banner, a MemberDiscountAdapter built from the sizes the base class passes in, and a
 * fixed title. Its only behaviour of its own is the "more" tap, which routes by session state:
 * logged-out users go to the login screen, logged-in non-members cause a popup event, and members
 * open the discount product list.
 */
package kt.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import com.velbemex.client.R
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.event.PopShowEvent
import com.velbemex.client.login.ui.LoginActivity
import de.greenrobot.event.EventBus
import kt.bean.KtMemberDiscountProductViewVo
import kt.beldario.activity.memberarea.KtMDisProductActivity
import kt.beldario.adapter.MemberDiscountAdapter

@Suppress("LocalVariableName", "PropertyName")
class KtRecommendViewForDiscountProduct : KtRecommendView<KtMemberDiscountProductViewVo> {

    override fun getItemLayoutId(): Int =
            R.layout.item_recommend_discount_product

    override fun getBannerHeight(): Int = getItemWidth()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Passes -1, not 0, as defStyleAttr; the Context-only form chains through here with null
     * attrs.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context) : this(context, null)

    override fun createAdapter(context: Context, layoutId: Int, itemWidth: Int, itemHeight: Int): MemberDiscountAdapter =
            MemberDiscountAdapter(context, layoutId, itemWidth, itemHeight)

    override fun getRecommendTitle(): CharSequence = "会员折扣商品"

    override fun onMoreClick() {
        if (UserSession.isLoggedIn()) {
            if (UserSession.isAnyMember()) {
                context.startActivity(Intent(context, KtMDisProductActivity::class.java))
            } else {
                EventBus.getDefault().post(PopShowEvent())
            }
        } else
            NewBaseActivity.launchActivity(context, LoginActivity::class.java)
    }
}
