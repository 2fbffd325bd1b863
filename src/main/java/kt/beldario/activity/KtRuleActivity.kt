/*
 * Keeps KtUserContractActivity's behaviour but replaces its content with RuleComponent, inflated
 * through Anko's setContentView.
 */
package kt.beldario.activity

import android.content.Context
import android.content.Intent
import app.beldario.info.RuleComponent
import org.jetbrains.anko.setContentView

class KtRuleActivity : KtUserContractActivity() {

    override fun setupLayout() {
        RuleComponent().setContentView(this)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, KtRuleActivity::class.java))
        }
    }


}
