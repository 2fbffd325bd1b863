/*
 * Embeds a web page for one user's record inside this fragment's container. newInstance puts the
 * title under "tag" in the caller's Bundle, or in a new one if that is null. initViews builds the
 * URL from the "userid" and "username" values, which the caller must have put in that same Bundle.
 */
package kt.beldario.fragment.memberids

import android.os.Bundle
import com.velbemex.client.R
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.mainfragments.KtResourceWebFragment

class KtMidsAASelfFragment : SimpleBaseFragment() {
    override fun getLayoutId(): Int = R.layout.frag_memberids_web_self

    private var webFragment: KtResourceWebFragment? = null

    companion object {
        fun newInstance(title: String, bundle: Bundle?): KtMidsAASelfFragment {
            val instance = bundle ?: Bundle()
            instance.putString("tag", title)
            val fragment = KtMidsAASelfFragment()
            fragment.arguments = instance
            return fragment
        }
    }


    override fun initViews() {
        val classRoomId = arguments.getLong("userid")
        // The !! throws if "username" is absent, so callers must always supply it. A missing
        // "userid" simply reads as 0.
        val classRoomName = arguments.getString("username")!!
        webFragment = KtResourceWebFragment.createFragment(ReactUrls.getCornerPersonalRecord(classRoomId, classRoomName), showStatus = false)
        childFragmentManager
                .beginTransaction()
                .replace(R.id.mContainer, webFragment)
                .commitAllowingStateLoss()
    }

}
