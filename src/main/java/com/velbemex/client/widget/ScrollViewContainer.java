package com.velbemex.client.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages stacked one below the other, each as tall as this view: its first child (the detail)
 * and its second (what comes next, e.g. related posts). When the first page is scrolled to its end,
 * dragging further up slides the second page in; dragging down at the top of the second page slides
 * back. With double scroll disabled only the first page shows. setMeasured(false) makes the next
 * layout measure the pages again (after their content changed).
 */
public class ScrollViewContainer extends ViewGroup {

    private boolean disableDoubleScroll;
    private boolean measured;
    private int currentPage;
    private float offset;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDisableDoubleScroll(boolean disableDoubleScroll) {
        this.disableDoubleScroll = disableDoubleScroll;
        if (disableDoubleScroll && currentPage == 1) {
            currentPage = 0;
            offset = 0;
            requestLayout();
        }
    }

    public boolean getDisableDoubleScroll() {
        return disableDoubleScroll;
    }

    public void setMeasured(boolean measured) {
        this.measured = measured;
        if (!measured) requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
        measured = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int top = (int) (-currentPage * height + offset);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + height);
            top += height;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disableDoubleScroll || getChildCount() < 2) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    View page = getChildAt(currentPage);
                    // Up on the first page once it cannot scroll further; down on the second page
                    // once it is at its top.
                    if (currentPage == 0 && dy < 0 && !canScroll(page, 1)
                            || currentPage == 1 && dy > 0 && !canScroll(page, -1)) {
                        dragging = true;
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset += ev.getY() - lastY;
                lastY = ev.getY();
                // The drag only moves towards the other page.
                offset = currentPage == 0 ? Math.min(0, offset) : Math.max(0, offset);
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A drag over a fifth of the height turns the page.
                if (Math.abs(offset) > getHeight() / 5f) {
                    currentPage = currentPage == 0 ? 1 : 0;
                    offset += currentPage == 1 ? getHeight() : -getHeight();
                }
                settle();
                return true;
        }
        return true;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && child.canScrollVertically(direction)) return true;
            }
        }
        return false;
    }

    private void settle() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            requestLayout();
        });
        animator.start();
    }
}
