/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
 * around one content view that can be pulled down when the content is at its top. The refresh header
 * shows above the content as it comes down; released past the header's height, the layout holds the
 * header open and calls the OnRefreshListener, until finishRefresh lets the content go back up.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIMATION_DURATION = 250;

    private RefreshHeader mRefreshHeader;
    private View mHeaderView;
    private OnRefreshListener mRefreshListener;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mIsBeingDragged;
    private boolean mRefreshing;
    /** How far the content is pulled down, in pixels. */
    private int mSpinner;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mRefreshHeader = header;
        mHeaderView = header.getView();
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        addView(mHeaderView, 0, params);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing) {
                    return;
                }
                int showEnd = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(SmartRefreshLayout.this, true);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshing = false;
                        animateSpinner(0);
                    }
                }, Math.max(0, showEnd));
            }
        }, Math.max(0, delayed));
        return this;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    // ---- layout ----

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                return child;
            }
        }
        return null;
    }

    /** A spinner and nothing else, used until the app sets its own header. */
    private void ensureHeader() {
        // A plain ProgressBar in a padded frame is the default header here, while the library's
        // default header in 1.x is BezierRadarHeader.
        if (mRefreshHeader != null) {
            return;
        }
        final FrameLayout view = new FrameLayout(getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setRefreshHeader(new RefreshHeader() {
            @Override
            public View getView() {
                return view;
            }

            @Override
            public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            }

            @Override
            public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
            }

            @Override
            public int onFinish(RefreshLayout refreshLayout, boolean success) {
                return 0;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureHeader();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = getContentView();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mHeaderView != null) {
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContentView();
        if (content != null) {
            content.layout(0, mSpinner, content.getMeasuredWidth(), mSpinner + content.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            int headerHeight = mHeaderView.getMeasuredHeight();
            mHeaderView.layout(0, mSpinner - headerHeight, mHeaderView.getMeasuredWidth(), mSpinner);
        }
    }

    private int getHeaderHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        if (mRefreshHeader != null) {
            int height = getHeaderHeight();
            mRefreshHeader.onMoving(isDragging, height == 0 ? 0 : spinner * 1f / height, spinner, height,
                    (int) (height * MAX_DRAG_RATE));
        }
        requestLayout();
    }

    private void animateSpinner(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    private void startRefresh() {
        mRefreshing = true;
        animateSpinner(getHeaderHeight());
        if (mRefreshHeader != null) {
            int height = getHeaderHeight();
            mRefreshHeader.onStartAnimator(this, height, (int) (height * MAX_DRAG_RATE));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    // ---- touch ----

    private boolean canContentScrollUp() {
        View content = getContentView();
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canContentScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop) {
                    mIsBeingDragged = true;
                    mDownY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // The pull follows half the finger's travel in a straight line and stops hard at
                // 2.5 header heights. The library instead damps the pull more the further it goes.
                float pulled = (ev.getY() - mDownY) * DRAG_RATE;
                int max = (int) (getHeaderHeight() * MAX_DRAG_RATE);
                moveSpinner((int) Math.max(0, Math.min(pulled, max)), true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && getHeaderHeight() > 0
                        && mSpinner >= getHeaderHeight()) {
                    startRefresh();
                } else {
                    animateSpinner(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
