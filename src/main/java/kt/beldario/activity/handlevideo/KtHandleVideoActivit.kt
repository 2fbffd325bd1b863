/*
 * Supplies the video-handling layout to its base activity and closes the trimmer fragment before
 * the activity finishes.
 */
package kt.beldario.activity.handlevideo

import com.velbemex.client.R
import kt.beldario.fragment.KtHandleVideoFragment

class KtHandleVideoActivit: KtBaseHandleVideoActivity() {
    override fun setupLayout() {
        setContentView(R.layout.kt_activity_handle_video)
    }

    /**
     * The layout must hold a KtHandleVideoFragment under this id, or the cast throws before
     * finishing.
     */
    override fun finish() {
        (fragmentManager.findFragmentById(R.id.KtTrimmerVideoFragment) as KtHandleVideoFragment).closeTrimmer()
        super.finish()
    }
}
