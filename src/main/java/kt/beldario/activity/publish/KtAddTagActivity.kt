/*
 * Hosts the add-tag fragment from activity_add_tag and, on each event-bus AddTagEvent, calls
 * updateNextStepBackground on that fragment.
 */
package kt.beldario.activity.publish

import com.velbemex.client.R
import com.velbemex.client.event.AddTagEvent

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.publish.KtAddTagFragment

class KtAddTagActivity : KtSimpleNewBaseActivity() {

    override fun setupLayout() {
        setContentView(R.layout.activity_add_tag)
    }
    override fun usesEventBus(): Boolean {
        return true
    }
    fun onEvent(event: AddTagEvent) {
        // The cast throws if the layout has no KtAddTagFragment under this id.
        val id = fragmentManager.findFragmentById(R.id.ktAddTagFragment) as KtAddTagFragment
        id.updateNextStepBackground()
    }
}
