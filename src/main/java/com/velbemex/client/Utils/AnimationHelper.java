/*
 * Builds two kinds of animation. The create and combine methods return view Animations that have
 * not started; the caller runs them with View.startAnimation, and they move only the drawing, not
 * the layout or the touch area. The animate methods start ObjectAnimators at once, and these
 * change the view's real properties. createWobbleAnimator also builds an ObjectAnimator, but
 * returns it without starting it.
 */
package com.velbemex.client.Utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made view animations. Translations are in fractions of the view's own size (1f = its full
 * width or height); rotations and scales turn about the view's centre.
 */
public class AnimationHelper {

    /**
     * With fillAfter the view keeps the final alpha, so a 1 to 0 fade leaves it invisible although
     * its visibility is unchanged.
     */
    public static AlphaAnimation createFadeAnimation(long duration, float fromAlpha, float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * X stays at 0. A fromY of -1f and a toY of 0f slide the view in from one full height above
     * its place. Without fillAfter it jumps back when the animation ends.
     */
    public static TranslateAnimation createTranslateYAnimation(long duration, float fromY, float toY, boolean fillAfter) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        return animation;
    }

    /**
     * Mirrors the Y version: a fromX of 1f starts the view one full width to its right.
     */
    public static TranslateAnimation createTranslateXAnimation(long duration, float fromX, float toX, boolean fillAfter) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        return animation;
    }

    /**
     * One factor serves both axes. No fillAfter is set, so the view returns to full size when the
     * animation ends.
     */
    public static ScaleAnimation createScaleAnimation(long duration, float from, float to) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * The width factor stays at 1. Going from 1f to 0f squeezes the view to a line at its vertical
     * centre, and fillAfter holds it there.
     */
    public static ScaleAnimation createScaleYAnimation(long duration, float fromY, float toY) {
        ScaleAnimation animation = new ScaleAnimation(1f, 1f, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    /** A rotation that keeps its end angle. */
    public static RotateAnimation createRotateAnimation(float fromDegrees, float toDegrees, long duration) {
        return createRotateAnimationWithFill(fromDegrees, toDegrees, duration, true);
    }

    /** A steady rotation; fillAfter keeps the end angle once it is over. */
    public static RotateAnimation createRotateAnimationWithFill(float fromDegrees, float toDegrees, long duration,
                                                                boolean fillAfter) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        // The linear interpolator keeps the speed even; Animation's default accelerates and then
        // decelerates, which would make repeated spins stutter.
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(fillAfter);
        return animation;
    }

    /** Plays the animations together. */
    public static AnimationSet combineAnimations(Animation... animations) {
        // Passing false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        for (Animation animation : animations) {
            set.addAnimation(animation);
        }
        // The set's fillAfter holds the combined end state, whatever the children set.
        set.setFillAfter(true);
        return set;
    }

    /** Slides the view vertically from fromY to toY pixels off its place, in 300 ms. */
    public static void animateTranslationY(View view, float fromY, float toY, Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        // TRANSLATION_Y is an offset in pixels from the laid-out position, and because the
        // property itself changes, the touch area moves with the view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY);
        animator.setDuration(300);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /** Rings the view like a bell: a short swing about its top centre. */
    public static void animateView(View view) {
        if (view == null) {
            return;
        }
        // The pivot uses the current width, so a view not yet laid out has width 0 and swings
        // about its top-left corner.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(0f);
        // Eight keyframes split 800 ms into seven steps of about 114 ms, and each swing is smaller
        // than the last: 20, 12, then 5 degrees.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 20f, -20f, 12f, -12f, 5f, -5f, 0f);
        animator.setDuration(800);
        animator.start();
    }

    /** An endless gentle wobble of a view of the given size about its centre; start it to play. */
    public static Animator createWobbleAnimator(View view, int width, int height) {
        // The pivot comes from the size passed in, not from the view, so the animator can be built
        // before layout.
        view.setPivotX(width / 2f);
        view.setPivotY(height / 2f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -4f, 4f, -4f, 4f, 0f);
        animator.setDuration(1000);
        // The 600 ms delay comes only before the first run; the repeats follow one another without
        // it.
        animator.setStartDelay(600);
        // It repeats until the caller cancels or ends the returned animator.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        return animator;
    }
}
