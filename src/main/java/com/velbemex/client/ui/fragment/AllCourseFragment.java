/*
 * Shows the course catalogue: a banner slider, a grid of category tags and a paged course list
 * inside a HeaderViewPager, with pull to refresh. onViewCreated sets up the slider and list, then
 * starts banner and tag loading through AllCourseTags.TagBuilder, passing this fragment; the data
 * arrives through the public addSliders, showCategoryTabs and showCourses methods. The field page
 * holds the next page to request: showCourses advances it after a non-empty page, onRefresh resets
 * it, and each further request also sends the adapter's defaultText. Reaching the list's end while
 * idle requests the next page.
 */
package com.velbemex.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.longimage.Logger;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.adapter.CourseAdapter;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.request.UserRequests;
import com.velbemex.client.widget.TitleBar;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kt.beldario.activity.KtMyCourseAcitivity;
import kt.beldario.activity.helper.PointMallAgent;
import kt.beldario.activity.memberarea.KtAllCourseActivity;
import kt.beldario.fragment.KtBaseMediaFragment;
import kt.beldario.fragment.course.AllCourseTags;

public class AllCourseFragment extends KtBaseMediaFragment implements BaseSliderView.OnSliderClickListener,SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.fragment_course_container)
    RecyclerView recyclerView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.leftPlayIcon)
    ImageView leftPlayIcon;
    @BindView(R.id.myCourse)
    TextView myCourse;

    @BindView(R.id.sliderWrapper)
    View sliderWrapper;

    @BindView(R.id.sliderLayout)
    SliderLayout sliderLayout;

    @BindView(R.id.custom_indicator)
    PagerIndicator customIndicator;
    @BindView(R.id.grid_layout)
    GridLayout gridLayout;

    @BindView(R.id.headerViewPager)
    HeaderViewPager headerViewPager;


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private CourseAdapter adapter;

    /**
     * Next course page to request; starts at 0.
     */
    private int page;

    private void loadCourses() {
        // Only banners and tags are loaded here; course pages are requested by the scroll listener
        // and onRefresh.
        AllCourseTags.TagBuilder.loadBanners(this);
        AllCourseTags.TagBuilder.loadTags(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        adapter = new CourseAdapter(activity, true, Glide.with(this));
        // Each row spans the full real screen width.
        adapter.setItemWidth(ScreenUtil.getRealScreenWidth());
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
        setupScrollListener();
    }

    private void setupScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Index of the last item: with 10 items it is 9.
                int total = recyclerView.getAdapter().getItemCount() -1;
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                int childCount = recyclerView.getChildCount();

                // Fires once scrolling stops with the last item visible and at least one row laid
                // out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == total && childCount > 0) {
                    // With 6 or fewer items no further page is requested.
                    if (adapter != null && adapter.getItemCount() > 6) {
                        synchronized (AllCourseFragment.this) {
                            AllCourseTags.TagBuilder.loadCourses(AllCourseFragment.this, adapter.defaultText, page);
                        }
                    }
                }
            }

        });
    }

    private void initSlider() {
        try {
            ViewGroup.LayoutParams params = sliderWrapper.getLayoutParams();
            if (params != null) {
                // One third of the screen width, so 1080 pixels gives a 360 pixel tall banner; any
                // exception here is only printed and slider setup goes on.
                params.height = (ScreenUtil.getRealScreenWidth() / 3);
                sliderWrapper.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
        sliderLayout.setCustomIndicator(customIndicator);
        // Each slide shows for 5000 milliseconds before auto-cycling moves on.
        sliderLayout.setDuration(5000);
        sliderLayout.setFocusable(true);
        sliderLayout.startAutoCycle();
    }

    private void loadUserInfo() {
        UserRequests.loadMyUserInfo(new ErrorHandlingSubscriber<UserVo>() {
            @Override
            public void onSuccess(UserVo userVo) {
                // A null user leaves the stored session untouched.
                if(userVo == null) {
                    return;
                }
                UserSession.saveUserSession(userVo);
            }
        });
    }

    public void reloadData() {
        // Only refreshes the stored user, and only when logged in.
        onFragmentShown();
    }

    public void addSliders(List<DefaultSliderView> sliders) {
        try {
            // Any exception from clearing is swallowed so the new sliders are still added.
            sliderLayout.removeAllSliders();
        } catch (Exception e) {}

        for(DefaultSliderView s : sliders) {
            // Each banner tap reaches onSliderClick.
            s.setOnSliderClickListener(this);
            sliderLayout.addSlider(s);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_course;
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once instead of waiting for data.
        swipeRefreshLayout.setRefreshing(false);
        // Page 0 makes the coming showCourses replace the list; category tags are not reloaded.
        page = 0;
        AllCourseTags.TagBuilder.loadBanners(this);
        // adapter is null until initRecyclerView has run in onViewCreated.
        if (adapter != null) {
            AllCourseTags.TagBuilder.loadCourses(this, adapter.defaultText, page);
        }
    }

    @Override
    public void clearViews() {

    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSlider();
        initRecyclerView();

        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);

        swipeRefreshLayout.setOnRefreshListener(this);
        // Fallback lookup for when binding left the list null.
        if (recyclerView == null) {
            try {
                recyclerView = (RecyclerView) view.findViewById(R.id.fragment_course_container);
            } catch (Exception e) {

            }
        }
        // The lambda reads the field on each call, so it sees a list found by the fallback above.
        headerViewPager.setCurrentScrollableContainer(() -> recyclerView);
        // Debounced tap: logged-in users open their courses, others go to login.
        ViewClickUtil.setOnDebouncedClickListener(myCourse, () -> {
            if (UserSession.isLoggedIn()) {
                KtMyCourseAcitivity.Companion.start(activity);
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        // Loading starts only after the slider, list and refresh listener are set up.
        loadCourses();
    }

    @Override
    protected void onFragmentShown() {
        super.onFragmentShown();
        if (UserSession.isLoggedIn()) {
            loadUserInfo();
        }
    }

    @Override
    public int getImageResId() {
        return R.drawable.audio_title_playbar2;
    }

    @Override
    public ImageView findImageView(@NonNull View view) {
        // Inside KtAllCourseActivity the title bar's icon is used; elsewhere the fragment's own
        // play icon.
        if (activity instanceof KtAllCourseActivity) {
            return titleBar.getIcon0();
        }
        return leftPlayIcon;
    }

    public void showCourses(ArrayList<CourseVo> courses, String defaultText, int page) {
        // Page 0 replaces the data; a later page is appended only when it equals this.page, so a
        // repeated response for a page already added is dropped: after page 2 is added this.page
        // is 3 and a second page 2 fails the check.
        if (page == 0) {
            adapter.replaceData(courses);
        } else {
            if (this.page == page) {
                Logger.debug(" page ::: size ");
                adapter.addAllData(courses);
            }
        }
        // defaultText is taken from every response, including dropped ones.
        adapter.defaultText = defaultText;
        // A null or empty page leaves this.page as it was, so the same page is asked for again
        // next time.
        if (courses != null && !courses.isEmpty()) {
            this.page = page + 1;
        }
    }

    public void showCategoryTabs(String[] categories) {
        gridLayout.removeAllViews();
        // Rows are the ceiling of the count over 4: 10 categories give 2 full rows plus 1 for the
        // remaining 2, so 3 rows.
        int count = categories.length / 4;
        int remain = categories.length % 4;
        if (remain != 0) {
            count += 1;
        }

        gridLayout.setRowCount(count);
        gridLayout.setTag(-1);
        for (int i = 0; i < categories.length; i++) {
            String name = categories[i];
            // Tag views and their grid positions come from TagBuilder by index.
            TextView tv = AllCourseTags.TagBuilder.createTag(this, name, i);
            GridLayout.LayoutParams layoutParams = AllCourseTags.TagBuilder.createLayoutParams(i);
            gridLayout.addView(tv, layoutParams);
        }
        // Expects at least one category; tapping the first tag runs its click handler once when
        // the tabs appear.
        gridLayout.getChildAt(0).performClick();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        HashMap<String, String> map = new HashMap<>();
        // A missing title becomes empty and a missing carouselVoId becomes 0, as Bundle.getLong
        // defaults to 0.
        map.put("title", slider.getBundle().getString("title", ""));
        map.put("id", slider.getBundle().getLong("carouselVoId") + "");
        AnalyticsUtils.trackEventWithParams("XTLBT", map);

        // The banner's target opens after the event is tracked.
        PointMallAgent.Starter.openCarouselTarget(activity, slider);
    }
}
