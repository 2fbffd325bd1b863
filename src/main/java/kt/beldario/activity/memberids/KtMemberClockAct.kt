/*
 * Opens the member clock screen only for a signed-in user and sends anyone else to the login flow.
 * initView then puts a new KtMemberClockFragment into fl_container.
 */
package kt.beldario.activity.memberids

import android.content.Context
import android.content.Intent

import com.velbemex.client.R
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.base.NewBaseActivity

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.memberids.KtMemberClockFragment

class KtMemberClockAct : KtSimpleNewBaseActivity() {

    companion object {
        fun start(context: Context) {
            // The session is checked once, at launch time; nothing in this class checks it again
            // later.
            if(UserSession.isLoggedIn()) {
                context.startActivity(Intent(context, KtMemberClockAct::class.java))
            }else{
                NewBaseActivity.launchLogin(context)
            }
        }
    }

    override fun initView() {
        val fragment = KtMemberClockFragment.newInstance()
        fragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
    }

    override fun setupLayout() {

        setContentView(R.layout.act_frag_container_notitle)
    }
}
