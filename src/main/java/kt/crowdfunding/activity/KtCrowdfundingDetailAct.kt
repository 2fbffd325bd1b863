/*
 * Shows the detail layout for one crowdfunding product, which launch hands over inside the intent.
 */
package kt.crowdfunding.activity

import android.app.Activity
import android.content.Intent

import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtGroupBargainProductViewVo

class KtCrowdfundingDetailAct : KtSimpleNewBaseActivity() {

    companion object Launcher {

        /**
         * Readable anywhere but settable only inside this class. Whoever reads the product back
         * from the intent must use this same key.
         */
        var extraKey = "extra"
            private set

        fun launch(act: Activity, result: KtGroupBargainProductViewVo) {
            act.startActivity(Intent(act, KtCrowdfundingDetailAct::class.java).putExtra(extraKey, result))
        }
    }

    override fun setupLayout() {
        setContentView(R.layout.act_crowdfunding_detail)
    }
}
