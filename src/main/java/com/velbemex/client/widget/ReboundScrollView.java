/*
 * Adds an overscroll pull to ScrollView. Touch handling tracks the last finger y. At an end, an
 * outward drag adds half the finger movement to pulled, which moves the single child through
 * translationY. On release, pulled resets at once and the child animates back over 200 ms.
 */
package com.velbemex.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose content follows the finger (at half speed) past either end and springs back
 * when released.
 */
public class ReboundScrollView extends ScrollView {
    private float lastY;
    private float pulled;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The y is recorded during interception because the down event may go to a child and never
        // reach onTouchEvent; without this, the first move would use an old y.
        lastY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                // Once a pull has started, every move adjusts it, including moves back towards the
                // content, until the clamp brings it to 0.
                if (pulled != 0 || atTop && dy > 0 || atBottom && dy < 0) {
                    pulled += dy / 2f;
                    // This stops the pull from crossing to the wrong side. For example, with
                    // pulled at 10 at the top, a 30 px move upward gives −5, which is clamped to
                    // 0.
                    if (atTop && pulled < 0 || atBottom && !atTop && pulled > 0) pulled = 0;
                    getChildAt(0).setTranslationY(pulled);
                    // Consuming the move keeps ScrollView from also scrolling the content while it
                    // is pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled != 0) {
                    pulled = 0;
                    // pulled is already 0, so a new touch starts from rest while the child is
                    // still animating back.
                    getChildAt(0).animate().translationY(0).setDuration(200).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
