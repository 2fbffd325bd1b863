/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout.SlidingTabLayout): a horizontally scrolling strip
 * of text tabs for a ViewPager, one tab per page (titled from the adapter or from the given titles),
 * with an indicator bar under the current tab that follows the pager as it scrolls. Tapping a tab
 * switches the pager to its page; the current tab's text takes the selected colour.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Builds one TextView tab per ViewPager page in a horizontal strip and listens to the pager:
 * onPageScrolled stores mCurrentTab and the scroll offset, which scrollToCurrentTab uses to centre
 * the tab and onDraw uses to slide the indicator towards the next tab, and onPageSelected
 * recolours the tabs. setViewPager must run before notifyDataSetChanged, which reads the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private String[] mTitles;
    private OnTabSelectListener mListener;

    private int mCurrentTab;
    private float mCurrentPositionOffset;

    private boolean mTabSpaceEqual = false;
    private float mTabPadding;
    private int mIndicatorColor = 0xFFE84653;
    private float mIndicatorHeight;
    private float mIndicatorMarginLeft;
    private float mIndicatorMarginTop;
    private float mIndicatorMarginRight;
    private float mIndicatorMarginBottom;
    private int mTextSelectColor = 0xFF333333;
    private int mTextUnselectColor = 0xFF999999;
    private float mTextSize;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library, which reads its tl_ attributes (colours, sizes, padding, indicator) from
     * the XML, this stub passes attrs only to the scroll view, so layout attributes have no effect
     * and the fixed defaults here and in the fields apply.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTabPadding = dp2px(20);
        mIndicatorHeight = dp2px(2);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- pager ----

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = vp;
        mTitles = null;
        attachPager();
    }

    /** Tabs titled with titles, one for each page of the pager. */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        mViewPager = vp;
        mTitles = titles;
        attachPager();
    }

    private void attachPager() {
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mCurrentTab = mViewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's pages. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = mTitles == null ? adapter.getCount() : mTitles.length;
        for (int i = 0; i < count; i++) {
            CharSequence title = mTitles == null ? adapter.getPageTitle(i) : mTitles[i];
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        LinearLayout.LayoutParams params = mTabSpaceEqual
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            if (mTabSpaceEqual) {
                params.width = 0;
                params.weight = 1.0f;
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.weight = 0;
            }
            tab.setLayoutParams(params);
        }
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == position ? mTextSelectColor : mTextUnselectColor);
        }
    }

    /** Scrolls the strip so that the current tab (moved by the pager's offset) is in the middle. */
    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        int newScrollX = tab.getLeft() + offset - getWidth() / 2 + tab.getWidth() / 2;
        scrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTabsContainer.getChildCount() == 0 || mIndicatorHeight <= 0) {
            return;
        }
        View currentTab = mTabsContainer.getChildAt(mCurrentTab);
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        View nextTab = mTabsContainer.getChildAt(mCurrentTab + 1);
        if (mCurrentPositionOffset > 0 && nextTab != null) {
            left += mCurrentPositionOffset * (nextTab.getLeft() - left);
            right += mCurrentPositionOffset * (nextTab.getRight() - right);
        }
        float bottom = getHeight() - mIndicatorMarginBottom;
        mIndicatorPaint.setColor(mIndicatorColor);
        canvas.drawRect(left + mIndicatorMarginLeft + getPaddingLeft(), bottom - mIndicatorHeight,
                right - mIndicatorMarginRight + getPaddingLeft(), bottom, mIndicatorPaint);
    }

    // ---- setters ----

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        mCurrentPositionOffset = 0;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
        updateTabSelection(currentTab);
        invalidate();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** With true the tabs share the strip's width equally. */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mTabSpaceEqual = tabSpaceEqual;
        updateTabStyles();
    }

    /** Padding left and right of each tab's text, in dp. */
    public void setTabPadding(float tabPadding) {
        mTabPadding = dp2px(tabPadding);
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        invalidate();
    }

    /** Indicator height in dp. */
    public void setIndicatorHeight(float indicatorHeight) {
        mIndicatorHeight = dp2px(indicatorHeight);
        invalidate();
    }

    /** Indicator margins in dp. */
    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        mIndicatorMarginLeft = dp2px(left);
        mIndicatorMarginTop = dp2px(top);
        mIndicatorMarginRight = dp2px(right);
        mIndicatorMarginBottom = dp2px(bottom);
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabSelection(mCurrentTab);
    }

    /** The text view of the tab at the position. */
    public TextView getTitleView(int tab) {
        return (TextView) mTabsContainer.getChildAt(tab);
    }
}
