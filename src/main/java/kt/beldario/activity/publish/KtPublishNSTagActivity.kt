/*
 * Hosts the tag-selection fragment for a publish draft. The dto comes from the intent through the
 * shared builder. Exiting goes straight back, and a publish-success event closes the screen.
 */
package kt.beldario.activity.publish

import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import com.velbemex.client.event.PublishSuccessEvent
import kt.base.KtSimpleNewBaseActivity
import kt.bean.publish.PublishDataDto
import kt.beldario.fragment.publish.KtPublishNSEditFragment
import kt.beldario.fragment.publish.KtPublishNSTagFragment2

class KtPublishNSTagActivity : KtSimpleNewBaseActivity(), KtPublishNSEditFragment.Host {
    private var publishDto: PublishDataDto? = null
    private var tagFragment: KtPublishNSTagFragment2? = null

    override fun getPublishDto() = publishDto

    /**
     * The builder returns null only for a null intent, so finish runs only when there is no
     * intent.
     */
    override fun handleIntent(intent: Intent?) {
        publishDto = KtPublishNSEditActivity.getPublishDto(intent)
        if (publishDto == null) finish()
    }

    /**
     * No confirmation dialog on this step; back is taken at once.
     */
    override fun showExitDialog() {
        onBackPressed()
    }

    override fun initView() {
        tagFragment = KtPublishNSTagFragment2.newInstance()
        // This activity serves as the fragment's callback, so the fragment sees the dto set in
        // handleIntent.
        tagFragment?.setEditCallback(this)
        fragmentManager.beginTransaction().
                add(R.id.fragment_container, tagFragment).
                commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }

    /**
     * Closes the tag step once a PublishSuccessEvent is delivered to this method.
     */
    fun onEvent(event: PublishSuccessEvent) {
        finish()
    }

    companion object {
        fun start(mContext: Context, dto: PublishDataDto?) =
                mContext.startActivity(
                        Intent(mContext, KtPublishNSTagActivity::class.java).putExtra("publish_dto", dto))
    }

}
