/*
 * Shows a progress bar in a popup and moves it to new values with a short integer animation rather
 * than a jump. animateProgress finishes any running animation, then animates from the bar's
 * current value to the target over 200 ms, writing each frame into the bar.
 */
package kt.widget.pop

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.ProgressBar

import com.velbemex.client.R
import com.velbemex.client.widget.pop.base.BasePopWindow

class KtHandleVideoProgressPop(context: Context) : BasePopWindow(context) {

    private var progressBar: ProgressBar
    private var animator: ValueAnimator? = ObjectAnimator.ofInt(0, 0)

    init {
        progressBar = mRootView.findViewById<View>(R.id.mProgress) as ProgressBar
    }

    companion object {
        private var animDuration = 200L
    }

    fun animateProgress(progress: Int) {
        // end() makes the previous animator assign its final value, so the new run starts from
        // that target rather than from a midway frame.
        animator?.end()
        animator = ObjectAnimator.ofInt(progressBar.progress, progress)
        animator?.duration = animDuration
        animator?.addUpdateListener { animation ->
            var tmp = animation?.animatedValue as Int
            progressBar.progress = tmp
        }

        animator?.start()
    }

    override fun getAnimatedView(): View {
        return mRootView.findViewById(R.id.mProgress)
    }

    override fun isAnimationEnabled(): Boolean {
        return false
    }

    fun getProgressBar():ProgressBar{
        return progressBar
    }

    override fun getLayoutId() = R.layout.pop_handle_video_progress

    override fun shouldSetBackground() = false
}
