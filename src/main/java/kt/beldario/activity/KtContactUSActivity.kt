/*
 * Shows the contact page by building ContactUsComponent's view directly into this activity, with
 * no layout resource of its own.
 */
package kt.beldario.activity

import app.beldario.info.ContactUsComponent
import kt.base.KtSimpleNewBaseActivity
import org.jetbrains.anko.setContentView

class KtContactUSActivity : KtSimpleNewBaseActivity() {

    override fun setupLayout() {
        ContactUsComponent().setContentView(this)
    }

    companion object
}
