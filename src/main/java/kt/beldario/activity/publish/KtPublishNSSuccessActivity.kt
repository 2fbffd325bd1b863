/*
 * Base host for the publish steps. It keeps the PublishDataDto taken from the intent and serves it
 * to fragments through the Host interface. It shows the success fragment for the pin id passed to
 * start.
 */
package kt.beldario.activity.publish

import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import kt.base.KtSimpleNewBaseActivity
import kt.bean.publish.PublishDataDto
import kt.beldario.fragment.publish.KtPublishNSEditFragment
import kt.beldario.fragment.publish.KtPublishNSSuccessFragment

/**
 * Open host for several publish steps. Subclasses swap the fragment in initView and may
 * replace handleIntent, while keeping the layout and exit behaviour.
 */
open class KtPublishNSSuccessActivity : KtSimpleNewBaseActivity(), KtPublishNSEditFragment.Host {
    private var publishDto: PublishDataDto? = null
    private var successFragment: KtPublishNSSuccessFragment? = null

    /**
     * Exiting needs no confirmation here and simply goes back.
     */
    override fun showExitDialog() {
        onBackPressed()
    }

    override fun getPublishDto() = publishDto

    /**
     * Lets subclasses that replace handleIntent still fill the dto that getPublishDto returns.
     */
    protected fun setPublishDto(iDto: PublishDataDto?) {
        publishDto = iDto
    }

    /**
     * getPublishDto returns null only for a null intent, so finish is reached only when there is
     * no intent.
     */
    override fun handleIntent(intent: Intent?) {
        publishDto = KtPublishNSEditActivity.getPublishDto(intent)
        if (publishDto == null) finish()
    }

    override fun initView() {
        // A missing "key_pinId" extra or a null intent both give 0.
        successFragment = KtPublishNSSuccessFragment.newInstance(intent?.getLongExtra("key_pinId", 0L) ?: 0L)
        successFragment?.editCallback = this
        fragmentManager.beginTransaction().
                add(R.id.fragment_container, successFragment).
                commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }

    companion object {
        fun start(mContext: Context, dto: PublishDataDto?, pid: Long) {
            mContext
                    .startActivity(Intent(mContext, KtPublishNSSuccessActivity::class.java)
                            .putExtra("publish_dto", dto).putExtra("key_pinId", pid))
        }
    }
}
