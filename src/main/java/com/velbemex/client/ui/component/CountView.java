/*
 * A text view that counts up. animateTo drives an ObjectAnimator over the int property "number".
 * The animator calls setNumber on each frame, which stores the value and shows it as text.
 */
package com.velbemex.client.ui.component;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CountView extends TextView {
    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int duration = 1500;

    public void animateTo(int number){
        // The count always starts at 0, whatever is shown now. The animator finds setNumber by the
        // property name "number", so renaming that pair breaks the animation.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", 0,number);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
        this.setText(String.format("%d",number));
    }
}
