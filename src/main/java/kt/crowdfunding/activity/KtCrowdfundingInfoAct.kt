/*
 * Shows the info layout for one crowdfunding entry, which is identified only by the Long id that
 * launch puts in the intent.
 */
package kt.crowdfunding.activity

import android.app.Activity
import android.content.Intent

import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity

class KtCrowdfundingInfoAct : KtSimpleNewBaseActivity() {

    companion object Launcher {

        fun launch(act: Activity, id: Long) {
            // Any code that reads the id back must use this exact key.
            act.startActivity(Intent(act, KtCrowdfundingInfoAct::class.java).putExtra("EXTRA_FOR_CROWDFUNDINGINFO_ID", id))
        }
    }

    override fun setupLayout() {
        setContentView(R.layout.act_crowdfunding_info)
    }
}
