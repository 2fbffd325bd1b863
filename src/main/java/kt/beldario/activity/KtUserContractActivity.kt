/*
 * Shows the user agreement by building UserAgreementUi through Anko's setContentView. The class is
 * open so subclasses such as KtRuleActivity can override setupLayout with another UI.
 */
package kt.beldario.activity

import android.content.Context
import android.content.Intent
import app.beldario.info.UserAgreementUi
import kt.base.KtSimpleNewBaseActivity
import org.jetbrains.anko.setContentView

open class KtUserContractActivity : KtSimpleNewBaseActivity() {

    override fun setupLayout() {
        UserAgreementUi().setContentView(this)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, KtUserContractActivity::class.java))
        }
    }


}
