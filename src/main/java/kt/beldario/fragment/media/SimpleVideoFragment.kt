/*
 * Plays one video described by a FileSelectVo taken from the fragment arguments, and releases
 * playback whenever the fragment pauses.
 */
package kt.beldario.fragment.media

import android.os.Bundle
import cn.custommedia.JZMediaExo
import cn.jzvdlocal.Jzvd
import com.velbemex.client.R
import com.evtaza.jdkit_library.vo.FileSelectVo
import kotlinx.android.synthetic.main.frag_simple_video.*
import kt.base.baseui.SimpleBaseFragment

class SimpleVideoFragment : SimpleBaseFragment() {

    companion object {
        fun newInstance(title: String, bundle: Bundle?): SimpleVideoFragment {
            // The caller's bundle is reused as it is, so it must already hold the FileSelectVo
            // under "KtMemberIdsMoreAct". The title is only stored under "tag" and is never read
            // back here.
            val args = bundle ?: Bundle()
            args.putString("tag", title)
            val fragment = SimpleVideoFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun initViews() {
        val item = arguments?.getSerializable("KtMemberIdsMoreAct") as? FileSelectVo
        if (item != null) {
            mVideoView.setUp(item.urlPath, item.fileName ?: "", 0, JZMediaExo::class.java)
            mVideoView.startVideo()
        } else {
            // With no video item there is nothing to play, so finish is called on mContext.
            mContext?.finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is torn down on every pause, not only when the fragment is destroyed.
        Jzvd.releaseAllVideos()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_simple_video
    }
}
