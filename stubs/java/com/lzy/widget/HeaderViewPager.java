/*
 * Stand-in for HeaderViewPager (com.lzy.widget.HeaderViewPager): a vertical layout whose first child
 * is a header that scrolls away (down to topOffset) before the page below it scrolls. A drag upward
 * first collapses the header, then scrolls the current page's scrollable view; a drag downward first
 * scrolls that view back to its top, then expands the header. Each change of the header's scroll
 * goes to the OnScrollListener.
 */
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper mScrollable = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener onScrollListener;

    private int topOffset = 0;
    private int maxY = 0;
    private int mCurY = 0;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean verticalScrollFlag;
    /** True while the current drag moves the header, not the page. */
    private boolean mDraggingHeader;
    private int mLastScrollerY;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /** The header stops this many pixels short of scrolling fully away. */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setCurrentScrollableContainer(ScrollableHelper.ScrollableContainer scrollableContainer) {
        mScrollable.setCurrentScrollableContainer(scrollableContainer);
    }

    /** True when the header is fully shown, so a pull at the top may refresh. */
    public boolean isHeadTop() {
        return mCurY == 0;
    }

    /** True when the header has scrolled as far away as it goes. */
    public boolean isStickied() {
        return mCurY == maxY;
    }

    /** Upward, it can scroll while the header is not fully shown or the page is not at its top. */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return mCurY > 0 || !mScrollable.isTop();
        }
        return super.canScrollVertically(direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View headView = getChildAt(0);
        if (headView != null) {
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = Math.max(0, headView.getMeasuredHeight() - topOffset);
        } else {
            maxY = 0;
        }
        // The content below the header gets the whole height, as it fills the screen once the
        // header has scrolled away.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        if (mCurY > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = currentX;
                mDownY = currentY;
                mLastY = currentY;
                verticalScrollFlag = false;
                mDraggingHeader = false;
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE: {
                float shiftX = Math.abs(currentX - mDownX);
                float shiftY = Math.abs(currentY - mDownY);
                float deltaY = mLastY - currentY;
                mLastY = currentY;
                if (!verticalScrollFlag && shiftY > mTouchSlop && shiftY > shiftX) {
                    verticalScrollFlag = true;
                }
                if (verticalScrollFlag) {
                    boolean moveHeader = deltaY > 0 ? !isStickied() : (mCurY > 0 && mScrollable.isTop());
                    if (moveHeader) {
                        if (!mDraggingHeader) {
                            mDraggingHeader = true;
                            cancelChildren(ev);
                        }
                        scrollBy(0, (int) (deltaY + 0.5f));
                        return true;
                    }
                    if (mDraggingHeader) {
                        // The header has reached its end: the page takes the drag from here.
                        mDraggingHeader = false;
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasDraggingHeader = mDraggingHeader;
                if (wasDraggingHeader && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float yVelocity = -mVelocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > mMinimumVelocity) {
                        mScroller.fling(0, mCurY, 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        mLastScrollerY = mCurY;
                        invalidate();
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDraggingHeader = false;
                if (wasDraggingHeader) {
                    return true;
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int currY = mScroller.getCurrY();
            boolean flingUp = mScroller.getFinalY() > mScroller.getStartY();
            if (flingUp && isStickied()) {
                // The header is gone: the rest of the fling scrolls the page.
                int distance = mScroller.getFinalY() - currY;
                int duration = Math.max(0, mScroller.getDuration() - mScroller.timePassed());
                mScrollable.smoothScrollBy((int) mScroller.getCurrVelocity(), distance, duration);
                mScroller.abortAnimation();
                return;
            }
            if (!flingUp && mCurY == 0) {
                mScroller.abortAnimation();
                return;
            }
            scrollBy(0, currY - mLastScrollerY);
            mLastScrollerY = currY;
            invalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(0, mCurY + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxY) {
            y = maxY;
        } else if (y <= 0) {
            y = 0;
        }
        mCurY = y;
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
        super.scrollTo(x, y);
    }
}
