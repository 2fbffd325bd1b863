/*
 * Shows the first-use introduction pages in a ViewPager and opens MainActivity when the user
 * leaves. onCreate inflates the page views, builds an adapter over the pageViews list and
 * registers a listener that calls updateIndicator on each selected page. Both the skip text and
 * the open-app image start MainActivity and finish this activity, so pressing back does not return
 * here.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ViewUtils;

import java.util.ArrayList;

public class FirstUseNavigationActivity extends BaseActivity {

    /**
     * Shows the skip text on the first page of a list with more than one page, and the open-app
     * image on the last page. With the single view now in pageViews, position 0 fails the first
     * test because the size is 1, then matches the last-page test, so the open-app image shows and
     * skip hides. Pages between first and last keep the state left by the previous call.
     */
    private void updateIndicator(int position) {
        if (position == 0 && pageViews.size() > 1) {
            ViewUtils.showView(introSkipTextView);
            ViewUtils.hideView(indicatorImageView2);
        } else if (position == pageViews.size() - 1) {
            // 最后一页
            ViewUtils.showView(indicatorImageView2);
            ViewUtils.hideView(introSkipTextView);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean isStatusBarFlagSet() {
        return true;
    }


    @BindView(R.id.navigation_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.intro_skip)
    TextView introSkipTextView;

    @BindView(R.id.intro_open_app)
    ImageView indicatorImageView2;

    /**
     * Ordered page views; the adapter takes its count and its views by position straight from this
     * list.
     */
    private ArrayList<View> pageViews;
    private ImageView pageImageView;
    private View page1View;
    private View page2View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_use_navigation);
        ButterKnife.bind(this);
        ScreenUtil.computeLayoutSizes(this);
        mViewPager.addOnPageChangeListener(new PageChangeListener());

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the pager attaches the view itself in
        // instantiateItem.
        page1View = inflater.inflate(R.layout.page_image, null);
        pageImageView = (ImageView) page1View.findViewById(R.id.page_img);
        pageImageView.setImageResource(R.drawable.intro_page1);

        page2View = inflater.inflate(R.layout.page_image, null);
        pageImageView = (ImageView) page2View.findViewById(R.id.page_img);
        pageImageView.setImageResource(R.drawable.intro_page2);

        introSkipTextView.setOnClickListener(v -> {
            startActivity(new Intent(FirstUseNavigationActivity.this, MainActivity.class));
            finish();
        });
        indicatorImageView2.setOnClickListener(v -> {
            startActivity(new Intent(FirstUseNavigationActivity.this, MainActivity.class));
            finish();
        });

        // Must be filled before setAdapter, since the adapter reads this list for getCount.
        pageViews = new ArrayList<View>();
        pageViews.add(page1View);

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is the view itself, as instantiateItem returns the view
                // it added.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view at that position so the same view can be added again when the
                // page comes back.
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return null;
            }
        };

        mViewPager.setAdapter(pagerAdapter);
        // onPageSelected does not fire for the starting page, so the indicator is set once here.
        updateIndicator(0);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
        }
    }
}
