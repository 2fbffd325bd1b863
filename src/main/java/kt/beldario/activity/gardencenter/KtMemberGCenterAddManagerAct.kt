/*
 * Screen that only inflates its layout. The Launcher companion starts it and stores the caller's
 * boolean under extraKey.
 */
package kt.beldario.activity.gardencenter

import android.app.Activity
import android.content.Intent
import com.velbemex.client.R
import kt.base.KtSimpleNewBaseActivity

/**
 * 添加管理员 Activity
 */

class KtMemberGCenterAddManagerAct : KtSimpleNewBaseActivity() {

   companion object Launcher{
       /** Callers start the screen as launcher.x too. */
       val launcher get() = this

       val extraKey = "hasCourseAuthority"
       /**
        * isBoss is stored under the key "hasCourseAuthority". Any reader must use extraKey, not
        * the parameter name.
        */
       fun start(act:Activity,isBoss:Boolean){
           act.startActivity(Intent(act,KtMemberGCenterAddManagerAct::class.java).putExtra(extraKey,isBoss))
       }
   }

    override fun setupLayout() {
        setContentView(R.layout.act_memberg_center_add_manager)
    }

}
