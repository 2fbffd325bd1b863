/*
 * Hosts a single KtUrlFeedDetailFragment in the container layout and hands it the KtWebEntity
 * passed under the "web" extra. The companion builds that intent either from a ready entity or
 * from an id plus an author check that decides whether the footer shows.
 */
package kt.beldario.activity.feed

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.velbemex.client.R
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.activity.feed.fragment.KtUrlFeedDetailFragment
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.fragment.memberapprove.KtMemberApproveInnerFragment

class KtUrlFeedDetailActivity : KtSimpleNewBaseActivity() {


    companion object {
        fun start(context: Context, entity: KtWebEntity?) {
            context.startActivity(
                Intent(
                    context,
                    KtUrlFeedDetailActivity::class.java
                ).putExtra("web", entity)
            )
        }

        /**
         * Wraps entityId in a new KtWebEntity; the footer shows when state (the author id) is the
         * current user.
         */
        fun startWithApproval(context: Context, entityId: Long, state: Long?) {
            var entity = KtWebEntity()
            entity.isShowFooter=KtMemberApproveInnerFragment.isCurrentUser(state)
            entity.entityId=entityId

            start(context, entity)
        }
    }



    override fun initView() {
        var newFragment = createFragment()
        // commitAllowingStateLoss lets the replace go through even after the activity state is
        // saved, at the risk of the change being lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.container, newFragment)
            .commitAllowingStateLoss()
    }



    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }


     fun createFragment(): Fragment {
        // The cast is to a nullable type, so a missing extra passes null to newInstance instead of
        // throwing.
        return KtUrlFeedDetailFragment.newInstance(intent.getSerializableExtra("web") as KtWebEntity?)
    }



}
