/*
 * Reuses the shared publish host to show the text-only edit fragment. The dto and a "publish_url"
 * extra come from the intent, and the activity closes on a publish-success event.
 */
package kt.beldario.activity.publish

import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import com.velbemex.client.event.PublishSuccessEvent
import kt.bean.publish.PublishDataDto
import kt.beldario.fragment.publish.KtPublishNSEditOnlyTxtFragment

class KtPublishNSEditOnlyTxtActivity : KtPublishNSSuccessActivity() {
    private var onlyTxtFragment: KtPublishNSEditOnlyTxtFragment? = null
    override fun handleIntent(intent: Intent?) {
        // Unlike the parent, this does not finish when the dto is null; it only stores whatever
        // getPublishDto returns.
        setPublishDto(KtPublishNSEditActivity.getPublishDto(intent))
    }

    override fun initView() {
        // "publish_url" may be null when start was given null.
        onlyTxtFragment = KtPublishNSEditOnlyTxtFragment.newInstance(intent?.getStringExtra("publish_url"))
        // Passing this as the callback lets the fragment reach getPublishDto and showExitDialog
        // through the parent's Host implementation.
        onlyTxtFragment?.setEditCallback(this)
        fragmentManager.beginTransaction().
                add(R.id.fragment_container,onlyTxtFragment).
                commitAllowingStateLoss()
    }

    fun onEvent(event: PublishSuccessEvent) {
        finish()
    }
    companion object {
        fun start(mContext: Context, dto: PublishDataDto?, s: String?) =
                mContext
                        .startActivity(Intent(mContext, KtPublishNSEditOnlyTxtActivity::class.java)
                                .putExtra("publish_dto", dto).putExtra("publish_url",s))
    }
}
