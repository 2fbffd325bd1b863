/*
 * Uses the shared publish host to show the preview fragment. The dto comes from the intent, the
 * fragment gets the "publish_url" extra, and the activity closes on a publish-success event.
 */
package kt.beldario.activity.publish

import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import com.velbemex.client.event.PublishSuccessEvent
import kt.bean.publish.PublishDataDto
import kt.beldario.fragment.publish.KtPublishNSPreviewFragment

class KtPublishNSPreViewActivity : KtPublishNSSuccessActivity() {
    private var previewFragment: KtPublishNSPreviewFragment?=null

    override fun handleIntent(intent: Intent?) {
        // Stores the result without the parent's finish-on-null check.
        setPublishDto(KtPublishNSEditActivity.getPublishDto(intent))
    }

    override fun initView() {
        // This activity is the fragment's edit callback, so the fragment reads the same dto that
        // handleIntent stored.
        previewFragment= KtPublishNSPreviewFragment.newInstance(intent?.getStringExtra("publish_url"))
        previewFragment?.setEditCallback(this)
        fragmentManager.beginTransaction().
                add(R.id.fragment_container,previewFragment).
                commitAllowingStateLoss()
    }

    fun onEvent(event: PublishSuccessEvent) {
        finish()
    }
    companion object {
        fun start(mContext: Context, dto: PublishDataDto?,s:String?) =
                mContext
                        .startActivity(Intent(mContext, KtPublishNSPreViewActivity::class.java)
                                .putExtra("publish_dto", dto).putExtra("publish_url",s))
    }
}
