/*
 * Inflates the trimmer layout and otherwise inherits the base class's cover, copy and compression
 * flow.
 */
package kt.beldario.activity.handlevideo

import com.velbemex.client.R

class KtBeforeTrimmerVideoActivity : KtBaseHandleVideoActivity() {

    override fun setupLayout() {
        setContentView(R.layout.kt_activity_trimmer_video)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

}
