/*
 * Shows an image plus a buy button in a confirm-only popup. onInitViews picks the image and finds
 * the button, and bindAll, which reads that button, wires it to open one of two purchase screens
 * and then dismiss.
 */
package kt.widget.pop

import android.content.Context
import android.view.View
import android.widget.ImageView

import app.image.ImageLoader
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.activity.memberarea.KtPersonalMemberBuyActivity

open class KtMemberExpirePop(context: Context) : BasicFunctionOnlyConfirmPopWindow(context) {

    private var expireImage: ImageView? = null
    private var buyButton: View? = null
    /**
     * A value of -1 or 0 selects a default drawable in onInitViews; any other value is loaded as
     * is.
     */
    private var imageResId = -1

    override fun onInitViews() {
        super.onInitViews()
        expireImage = findViewSafe<View>(R.id.memberExpireImg) as ImageView
        if (imageResId == -1 || imageResId == 0) {
            // isMemberG1 is read here for the image and again at click time for the target screen,
            // so the two can differ if the session changes in between.
            if(UserSession.isMemberG1()){
                ImageLoader.loadResIdPlain(mContext, R.drawable.pop_member_expire_g, expireImage);
            }else{
                ImageLoader.loadResIdPlain(mContext, R.drawable.pop_member_expire, expireImage);
            }

        } else {
            ImageLoader.loadResIdPlain(mContext, imageResId, expireImage);
        }
        buyButton = findViewSafe(R.id.buyMember)
    }

    override fun bindAll() {
        super.bindAll()
        ViewClickUtil.setOnDebouncedClickListener(buyButton, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if(UserSession.isMemberG1()){
                    KtMemberBuyActivity.launcher.launch(mContext,"from = 续费弹框");
                }else{
                    KtPersonalMemberBuyActivity.launcher.start(mContext,-1,null,"enterPersonMemberBuyFromPop");
                }
                dismiss();
            }
        })
    }

    override fun shouldSetBackground(): Boolean {
        return false
    }

    override fun getLayoutId() = R.layout.pop_member_expire
}
