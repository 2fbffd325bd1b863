package kt.search.ui.act

import android.animation.Animator
import com.velbemex.client.Utils.SimpleAnimatorListener

/**
 * Runs the callback from onAnimationEnd, which also fires after a cancel.
 */
class AnimationEndListener(private val animationEndFunction: () -> Unit) : SimpleAnimatorListener() {

    override fun onAnimationEnd(animation: Animator?) {
        animationEndFunction()
    }
}
