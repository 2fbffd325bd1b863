/*
 * Points pop-up with two buttons that are found and wired in onInitViews. The left button opens
 * the earn-points screen, and the right button opens the points log for a logged-in user or goes
 * to login otherwise. Neither handler dismisses the pop, so it stays open behind the started
 * screen.
 */
package kt.widget.pop.point

import android.content.Context
import android.content.Intent
import android.view.View

import app.certificate.ActionHandler

import com.velbemex.client.R
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

import kt.beldario.activity.point.KtEarnScoreActivity
import kt.beldario.activity.point.KtMyPointLogActivity

class KtPointToCashPop(context: Context) : BasicFunctionPopWindow(context) {
    /**
     * Both buttons are assigned in onInitViews. Because they are lateinit, reading them before
     * that throws.
     */
    lateinit var leftBtn: View
    lateinit var rightBtn: View

    override fun onInitViews(){
        super.onInitViews()
        leftBtn = mRootView.findViewById(R.id.btn_left_earnpoint)
        rightBtn = mRootView.findViewById(R.id.btn_right_checkpoint)

        ViewClickUtil.setOnDebouncedClickListener(leftBtn, object : ViewClickUtil.ClickAction {
            override fun perform() {
                context.startActivity(Intent(
                        context,
                        KtEarnScoreActivity::class.java
                ))
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(rightBtn, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // Login is checked at tap time rather than when the pop is built, so a login
                // completed while the pop is open is taken into account.
                if (UserSession.isLoggedIn()) {
                    context.startActivity(Intent(
                            context,
                            KtMyPointLogActivity::class.java
                    ))
                } else {
                    // An ActionData built from ActionHandler's default code is passed along with
                    // the login request.
                    NewBaseActivity.launchLoginWithAction(context, ActionHandler.ActionData(ActionHandler.defaultActionCode()))
                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.pop_pointtocash_detail
}
