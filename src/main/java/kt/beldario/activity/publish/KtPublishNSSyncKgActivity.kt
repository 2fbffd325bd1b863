/*
 * Uses the shared publish host to show the sync fragment. It keeps the parent's handleIntent for
 * the dto and passes the optional "publish_url" extra to the fragment.
 */
package kt.beldario.activity.publish

import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import kt.bean.publish.PublishDataDto
import kt.beldario.fragment.publish.KtPublishNSSyncKgFragment

class KtPublishNSSyncKgActivity : KtPublishNSSuccessActivity() {
    private var syncKgFragment:KtPublishNSSyncKgFragment?=null

    override fun initView() {
        syncKgFragment= KtPublishNSSyncKgFragment.newInstance(intent?.getStringExtra("publish_url"))
        // The fragment gets this activity as its host and reads the dto stored by the inherited
        // handleIntent.
        syncKgFragment?.setHost(this)
        fragmentManager.beginTransaction().
                add(R.id.fragment_container,syncKgFragment).
                commitAllowingStateLoss()
    }
    companion object {
        /**
         * When s is omitted, "publish_url" is put as null, and the fragment receives null.
         */
        fun start(mContext: Context, dto: PublishDataDto?,s:String?=null) =
                mContext
                        .startActivity(Intent(mContext, KtPublishNSSyncKgActivity::class.java)
                                .putExtra("publish_dto", dto).putExtra("publish_url",s))
    }
}
