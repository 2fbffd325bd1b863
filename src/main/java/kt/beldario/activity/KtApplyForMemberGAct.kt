/*
 * Opens a membership application screen that slides in from the bottom. start() passes the
 * caller's mob parameter under the same extra key that KtMemberBuyActivity uses. The three
 * animation overrides make the screen slide back down both on exit and when it finishes.
 */
package kt.beldario.activity

import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.activity.memberarea.KtMemberBuyActivity

class KtApplyForMemberGAct : KtSimpleNewBaseActivity(){

    override fun setupLayout() {
        setContentView(R.layout.act_apply_for_memberg)
    }

    override fun getEnterAnim(): Int {
        return R.anim.act_translate_in_from_bottom
    }

    override fun getExitAnim(): Int {
        return R.anim.act_translate_out_from_bottom
    }

    override fun getFinishExitAnim(): Int {
        return R.anim.act_translate_out_from_bottom
    }

    companion object {
        fun start(context: Context, mobParam:String) {
            context.startActivity(Intent(context, KtApplyForMemberGAct::class.java).putExtra(KtMemberBuyActivity.getMobParamKey(),mobParam))
        }
    }
}
