/*
 * Hosts the handle-video layout and, on every finish, closes the trimmer fragment first.
 */
package kt.beldario.activity.handlevideo

import com.velbemex.client.R
import kt.beldario.fragment.KtHandleVideoFragment

class KtHandleVideoActivity : KtBaseHandleVideoActivity() {


    override fun setupLayout() {
        setContentView(R.layout.kt_activity_handle_video)
    }


    override fun finish() {
        // The cast throws if the fragment is absent from the layout.
        val trimmerVideo = fragmentManager.findFragmentById(R.id.KtTrimmerVideoFragment) as KtHandleVideoFragment
        trimmerVideo.closeTrimmer()

        super.finish()
    }
}
