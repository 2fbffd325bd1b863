/*
 * Screen that only inflates its layout. The Launcher companion starts it with a plain intent.
 */
package kt.beldario.activity.gardencenter

import android.app.Activity
import android.content.Intent
import com.velbemex.client.R
import kt.base.KtSimpleNewBaseActivity

/**
 * 成员中心 Activity
 */

class KtMemberGCenterManagerAct : KtSimpleNewBaseActivity() {
   companion object Launcher{
       /** Callers start the screen as launcher.x too. */
       val launcher get() = this

       /**
        * No extras are put on the intent, so the screen receives no arguments from this launcher.
        */
       fun start(act:Activity){
           act.startActivity( Intent(act,KtMemberGCenterManagerAct::class.java))
       }

   }
    override fun setupLayout() {
        setContentView(R.layout.act_memberg_center)
    }
}
