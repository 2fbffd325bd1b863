/*
 * Turns a list of pixel offsets into one ValueAnimator that steps through them in order with an
 * overshoot interpolator. After the given start delay, each animated value is written into the
 * target view's translationY. reverse negates every value, which is how dismissPanel plays the
 * opening slide backwards.
 */
package kt.beldario.fragment.publish

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import rx.functions.Action1

internal class SlideAnimationAction(private val duration: Long,
                           private val reverse: Boolean,
                           private val target: View?,
                           private val startDelay: Long) : Action1<List<Int>> {
    override fun call(t: List<Int>) {
        val animator: ValueAnimator = ObjectAnimator.ofInt(*t.toIntArray())

        animator.duration = duration
        animator.addUpdateListener { animation ->
            if (animation != null) {
                val value = animation.animatedValue as Int

                if (reverse) {
                    // A null target still runs the animator but moves nothing.
                    target?.translationY = -value.toFloat()
                } else {
                    target?.translationY = value.toFloat()
                }
            }
        }
        animator.interpolator = OvershootInterpolator()
        animator.startDelay = startDelay
        animator.start()
    }
}
