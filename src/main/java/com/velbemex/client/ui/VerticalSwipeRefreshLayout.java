/*
 * Lets horizontal drags reach child views instead of being taken for pull-to-refresh. The down
 * position is remembered, and a move that has drifted horizontally more than the touch slop plus
 * 80 pixels is not intercepted. Every other case is left to SwipeRefreshLayout.
 */
package com.velbemex.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 横向滑动超过阈值时不拦截触摸事件，交给子控件处理
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private int touchSlop;
    private float lastTouchX;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 24 pixels, a move has to be more than 104 pixels sideways from
                // the down point to pass through.
                if (Math.abs(ev.getX() - lastTouchX) > touchSlop + 80)
                    return false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
