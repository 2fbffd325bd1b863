/*
 * Shows the crowdfunding list screen, which start opens from any Context. On its first focus the
 * screen makes sure the shared address data is loaded.
 */
package kt.crowdfunding.activity

import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import com.velbemex.client.widget.pop.address.AddressDataManager

import kt.base.KtSimpleNewBaseActivity

class KtCrowdfundingsAct : KtSimpleNewBaseActivity() {

    override fun onFirstFocus() {
        super.onFirstFocus()
        // Reloading is skipped when the address manager already holds its data.
        if(!AddressDataManager.isDataLoaded()){
            AddressDataManager.getInstance().loadData(activity)
        }
    }

    override fun isStatusBarFlagSet(): Boolean {
        return true
    }

    override fun setupLayout() {
        setContentView(R.layout.act_crowdfundings)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, KtCrowdfundingsAct::class.java))
        }
    }
}
