/*
 * Opens a discussion detail screen. start writes discussionId and showReplyPop into the Intent,
 * and initView reads them back and builds a KtDiscussionDetailFragment in fl_container. Outside
 * code can read the fragment field, but only this class can set it.
 */
package kt.beldario.activity.memberids

import android.content.Context
import android.content.Intent

import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.memberids.KtDiscussionDetailFragment

class KtDiscussionDetailAct : KtSimpleNewBaseActivity() {

    var fragment: KtDiscussionDetailFragment? = null
        private set
    private var discussionId: Long? = 0L
    private var showReplyPop: Boolean? = false
    override fun initView() {
        // A missing discussionId extra reads as 0, and that 0 is still passed to the fragment.
        discussionId = intent.getLongExtra("discussionId", 0)
        showReplyPop = intent.getBooleanExtra("showReplyPop", false)
        fragment = KtDiscussionDetailFragment.newInstance(discussionId!!, showReplyPop)
        fragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
    }

    companion object {
        fun start(context: Context, discussionId: Long, showReplyPop: Boolean? = false) {
            context.startActivity(Intent(context, KtDiscussionDetailAct::class.java).putExtra("discussionId", discussionId)
                    .putExtra("showReplyPop",showReplyPop))
        }
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }
}
