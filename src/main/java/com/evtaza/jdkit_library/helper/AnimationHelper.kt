/*
 * Starts one-shot ObjectAnimator property animations on a View: a 300 ms vertical translation and
 * a 600 ms rotation wobble. The translation's animator is returned so callers can cancel it or
 * chain on it. Each call starts its animation at once, and no state is shared between calls.
 */
package com.evtaza.jdkit_library.helper

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.blankj.utilcode.util.ConvertUtils

/**
 * 动画助手
 */
class AnimationHelper {
    companion object {

        /**
         * Animates translationY from startY to endY. A non-null listener is attached before
         * start(), so it also receives the start callback.
         */
        fun animateTranslationY(targetView: View, startY: Float, endY: Float, animatorListener: Animator.AnimatorListener?): ObjectAnimator {
            val animator = ObjectAnimator.ofFloat(targetView, "translationY", startY, endY)
            animator.duration = 300L
            if (animatorListener != null) {
                animator.addListener(animatorListener)
            }
            animator.start()
            return animator
        }

        /** 摇晃动画 */
        fun shakeView(view: View?) {
            // A null view does nothing. The keyframes swing left and right with shrinking
            // amplitude (15, 10, then 5 degrees) and pass through 0 between swings, so the view
            // ends unrotated.
            if (view != null) {
                // 摇晃角度自己设置
                val objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -15.0f, 0.0f, 15.0f, 0.0f, -10.0f, 0.0f, 10.0f, 0.0f, -5.0f, 0.0f, 5.0f, 0.0f)
                // setPivot  是动画旋转的中心轴，旋转的位置
                view.pivotX = ConvertUtils.dp2px(30f) * 1.0f / 2
                // Pivot X is half of 30dp in pixels (dp2px(30)=90 at density 3, so 45px), and Y is
                // the top edge, so the view rotates about a point on its top edge.
                view.pivotY = 0f
                objectAnimator.duration = 600
                objectAnimator.start()
            }
        }

    }
}
