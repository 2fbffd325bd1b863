/*
 * Toggles a password field between masked and visible text with a brief icon flip. The icon
 * shrinks vertically, swaps to the drawable for the new state, then grows back, and the field's
 * input type changes when the shrink ends. Each instance keeps its own hidden flag, while the two
 * animations are statics shared by all instances.
 */
package com.velbemex.client.account.view;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnimationHelper;
import com.velbemex.client.Utils.AnimationListenerAdapter;

public class PasswordVisibilityToggle {
    private static final ScaleAnimation shrinkAnimation = AnimationHelper.createScaleYAnimation(100L, 1.0f, .1f);
    private static final ScaleAnimation growAnimation = AnimationHelper.createScaleYAnimation(100L, .1f, 1.0f);
    private boolean passwordHidden = true;

    public void togglePasswordVisibility(final ImageView imageView, final TextInputEditText text) {
        // Chosen from the flag before it flips, so a toggle that starts from hidden picks
        // pws_close.
        final int drawableRes = passwordHidden ? R.drawable.pws_close : R.drawable.pws_open;
        passwordHidden = !passwordHidden;
        imageView.startAnimation(shrinkAnimation);
        // Set after startAnimation on the shared static animation, replacing any earlier listener,
        // so the handler from the most recent toggle is the one that runs at the end.
        shrinkAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.clearAnimation();
                imageView.setImageResource(drawableRes);
                imageView.startAnimation(growAnimation);
                updateInputType(text);
            }
        });
    }

    /**
     * Reads the already flipped flag. Hidden uses the text class plus password variation, and
     * visible uses the text class plus visible-password variation.
     */
    private void updateInputType(TextInputEditText text) {
        text.setInputType(passwordHidden ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        Editable editable = text.getText();
        Selection.setSelection(editable, editable.length());
    }

}
