package kt.beldario.activity.publish

import com.velbemex.client.R
import com.velbemex.client.event.FolderSelectedEvent

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.publish.KtPublishLastStepFragment

class KtPublishLastStepActivity : KtSimpleNewBaseActivity() {

    override fun setupLayout() {
        setContentView(R.layout.activity_publish_laststep)
    }

    /**
     * Passes the folder picked in the folder list to the fragment in the layout; the cast throws if
     * that fragment is absent.
     */
    fun onEvent(event: FolderSelectedEvent) {
        (fragmentManager.findFragmentById(R.id.ktPublishLastStepFragment) as KtPublishLastStepFragment).let {
            it.showSelectedFolder(event)
        }
    }
}
