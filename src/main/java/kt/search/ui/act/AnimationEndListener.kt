/*
 * Wraps a no-argument function as an animator listener that calls it once the animation ends.
 */
package kt.search.ui.act

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val animationEndFunction: () -> Unit) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        animationEndFunction()
    }
}
