/*
 * Shows the current user's own crowdfunding list in its layout, and launch opens it from an
 * Activity with no extras.
 */
package kt.crowdfunding.activity

import android.app.Activity
import android.content.Intent

import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity

class KtMyCrowdfundingsAct : KtSimpleNewBaseActivity() {
    override fun setupLayout() {
        setContentView(R.layout.act_my_crowdfundings)
    }

    companion object Launcher {

        fun launch(act: Activity) {
            act.startActivity(Intent(act, KtMyCrowdfundingsAct::class.java))
        }
    }

}
