/*
 * Supplies empty onAnimationStart and onAnimationRepeat bodies, so a subclass only has to
 * implement onAnimationEnd.
 */
package com.velbemex.client.Utils;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
