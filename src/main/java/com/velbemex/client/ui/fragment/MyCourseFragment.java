/*
 * Shows the signed-in user's course list with paging, pull-to-refresh, a "last studied" shortcut
 * and two filter popups for sort order and tags. Every load goes through loadCourses, which copies
 * the tag popup's selection into the shared queryVo, requests the page that queryVo holds, and
 * passes the result to showCourses. showCourses either replaces or appends to the adapter and
 * advances the page. Refreshes, the two EventBus events and popup choices all reset queryVo to
 * page 0 and reload, while stopping at the end of the list loads the next page. The popups are
 * created lazily, cached per type in popups, and opening one closes the other.
 */
package com.velbemex.client.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.longimage.Logger;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.MyCourseAdapter;
import com.velbemex.client.entity.CourseType;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.MyCourseOrderType;
import com.velbemex.client.request.CourseRequests;
import com.velbemex.client.event.CourseSelectEvent;
import com.velbemex.client.event.CourseUpdateEvent;
import com.velbemex.client.event.CourseRefreshEvent2;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.ui.activity.BaseActivity;
import com.velbemex.client.ui.activity.CourseDetailActivity;
import com.velbemex.client.widget.TitleBar;
import com.evtaza.jdkit_library.helper.BlurBitmapUtils;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;

import de.greenrobot.event.EventBus;

import app.view.ViewFinder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kt.bean.CourseQueryvo;
import kt.bean.MyCourseTagVo;
import kt.beldario.activity.KtMyCertificatesAct;
import kt.beldario.activity.KtMyCourseAcitivity;
import kt.beldario.activity.memberids.KtMemberTrainCampAct;
import kt.beldario.fragment.KtBaseMediaFragment;
import kt.widget.pop.KtCourseMemberExpirePop;
import kt.widget.pop.filter.CourseTagPop;
import kt.widget.pop.filter.FilterRecyclerPop;
import kt.widget.pop.filter.SortFilterPop;

public class MyCourseFragment extends KtBaseMediaFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.latestStudy)
    View latestStudy;
    @BindView(R.id.btn_right_checkpoint)
    View latestStudyLayout;
    @BindView(R.id.lastStudyIcon)
    ImageView lastStudyIcon;
    @BindView(2131297182)
    TextView courseTitle;
    @BindView(R.id.course_nothing)
    View mCourse_nothing;
    @BindView(2131299519)
    RecyclerView mRecyclerView;
    @BindView(2131299898)
    VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(2131300015)
    TitleBar titleBar;
    @BindView(R.id.certificates)
    View certificates;
    @BindView(R.id.mycourse_filter_layout)
    View filterView;
    @BindView(R.id.txt_filter_latelystudy)
    TextView txtFilterStudy;

    @BindView(R.id.txt_filter_edit)
    TextView txtFilterEdit;

    @BindView(R.id.txt_filter)
    TextView txtFilter;

    @BindView(2131300205)
    TextView txtEmptyDesc;
    /**
     * Created on the first tap on a course whose state is not "VALID" and reused after that; the
     * back-press callback dismisses it while it is showing.
     */
    private KtCourseMemberExpirePop memberExpirePop;
    /**
     * Shared query state for every request (page, order type, tag and rate type); clearViews
     * replaces it with the "QueryVo" argument when one is present.
     */
    private CourseQueryvo queryVo = new CourseQueryvo();
    private MyCourseAdapter adapter;
    /**
     * Reassigned from the RecyclerView on every scroll-state change, so the paging check always
     * uses the list's current layout manager.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Course id read from preferences; a value of 0 or below hides the last-study entry.
     */
    private long latestStudyId = -1;
    /**
     * Filter popups keyed by type and created on first use in showPopup; it stays null until then,
     * so getPopupAt and the dismiss helpers check for null first.
     */
    private SparseArray<FilterRecyclerPop> popups;

    /**
     * Stores the query under "QueryVo", the key that clearViews reads back.
     */
    public static MyCourseFragment newInstance(CourseQueryvo queryVo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("QueryVo", queryVo);
        MyCourseFragment fragment = new MyCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Supplies the title bar's first icon as this media fragment's image view.
     */
    @Override
    public ImageView findImageView(View view) {
        return ((TitleBar) ViewFinder.INSTANCE.findView(view, 2131300015)).getIcon0();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getImageResId() {
        return R.drawable.audio_title_playbar2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_course;
    }

    /**
     * Views, adapter and listeners are set up before the first load, because loadCourses and
     * showCourses rely on them.
     */
    @Override
    public void clearViews() {

        applyContentPadding();
        setupSwipeRefresh();
        setupAdapter();
        setupListeners();

        // A query passed through newInstance replaces the default one; a null argument keeps the
        // empty CourseQueryvo created with the field.
        CourseQueryvo qv = (CourseQueryvo) getArguments().getSerializable("QueryVo");
        if (qv != null) {
            queryVo = qv;
        }
        // resetAll runs on whichever query is kept, so the first load always starts from its reset
        // state.
        queryVo.resetAll();
        loadCourses();
    }

    /**
     * Delivered through EventBus; reloads the list from the first page.
     */
    public void onEvent(CourseRefreshEvent2 event) {
        onRefresh();
    }

    /**
     * Resetting the page makes showCourses treat the response as a fresh first page, so it
     * replaces the list instead of appending to it.
     */
    @Override
    public void onRefresh() {
        queryVo.resetPage();
        loadCourses();
        // The spinner is stopped as soon as the request is sent, not when the response arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        // Preferences can change while other screens play a course, so the last-study entry is
        // read again on every resume.
        super.onResume();
        refreshLatestStudy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLatestStudy();
        ((BaseActivity) activity).setBackPressCallback(() -> {
            // A back press first closes the member-expiry popup; false is returned only in that
            // case, and true otherwise.
            if (isPopupShowing()) {
                this.memberExpirePop.dismissWithAnimation();
                return false;
            }
            return true;
        });
    }

    public void onEvent(CourseUpdateEvent event) {
        onRefresh();
    }


    /**
     * Also sets the title, whose text depends on whether the user is a G1 member.
     */
    private void setupListeners() {
        titleBar.setTitle(UserSession.isMemberG1() ? "我的自选课程" : "我的课程");
        titleBar.setBackClickListener(() -> activity.finish());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The next page loads only when scrolling stops with the last item visible and
                // more than 8 items loaded. For example, 10 items with index 9 visible trigger a
                // load, while a list of 8 or fewer items never pages.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    if (layoutManager.getItemCount() > 8) {
                        loadCourses();
                    }
                }
            }
        });
        ViewClickUtil.setOnDebouncedClickListener(certificates, () -> startActivity(new Intent(activity, KtMyCertificatesAct.class)));

        // The sort popup is paired with a MyCoursePopupListener and the tag popup with a
        // MyCourseSheetListener, each built on this fragment.
        ViewClickUtil.setOnDebouncedClickListener(txtFilterStudy, () -> showPopup(FilterRecyclerPop.constants.getSortType(), new MyCoursePopupListener(this)));

        ViewClickUtil.setOnDebouncedClickListener(txtFilterEdit, this::openFilterEdit);
        ViewClickUtil.setOnDebouncedClickListener(txtFilter, () -> showPopup(FilterRecyclerPop.constants.getTagType(), new MyCourseSheetListener(this)));
    }

    private void loadCourses() {
        // Nothing is requested while no user is logged in, so the list keeps its current contents.
        if (UserSession.isLoggedIn()) {
            applyFilterToQuery();
            // Captures the page this request is for. For example, if a page-2 request is still
            // pending when a refresh resets the page to 0, its result fails the comparison and is
            // dropped.
            final long requestedPage = queryVo.getPage();
            CourseRequests.findMyCourses(queryVo, new ErrorHandlingSubscriber<List<CourseVo>>() {
                @Override
                public void onSuccess(List<CourseVo> courses) {
                    // A response for a page that has already been applied is ignored.
                    if (requestedPage == queryVo.getPage())
                        showCourses(courses);
                }
            });
        }
    }

    /**
     * Rebuilds the tag and rate type from the tag popup's current selection before each request;
     * until that popup has been opened once, the query's own values are left as they are.
     */
    private void applyFilterToQuery() {
        FilterRecyclerPop pop = getPopupAt(FilterRecyclerPop.constants.getTagType());
        if (pop != null) {
            List<MyCourseTagVo> selectedItems = pop.getSelectedItems();
            // Both are cleared first so that deselected items stop filtering; with an empty
            // selection the request carries neither.
            queryVo.updateTag(null);
            queryVo.updateRateType(null);

            if (selectedItems != null) {
                for (MyCourseTagVo item : selectedItems) {
                    // Fixed-type items map their inner index to a learn-rate type, and all other
                    // items filter by their name as a tag.
                    if (item.isFixType()) {
                        queryVo.updateRateType(CourseQueryvo.Companion.convertLearnRateTypeByIndex(item.getInnerIndex()));
                    } else {
                        queryVo.updateTag(item.getName());
                    }
                }
            }
        }
    }

    /**
     * Creates the popup for this type on first use and closes the other type's popup, then
     * toggles. A popup that is already showing is dismissed and nothing else happens; otherwise
     * its selection is restored, the listener's onShow runs, and the popup drops down below
     * filterView.
     */
    private void showPopup(final int type, final PopupListener listener) {
        FilterRecyclerPop pop = null;
        if (popups == null) {
            popups = new SparseArray<>();
        }
        pop = popups.get(type);
        if (pop == null) {
            if (type == FilterRecyclerPop.constants.getSortType()) {
                // Index 0 orders by recent learning and index 1 by recent joining; any other index
                // leaves the order type unchanged but still reloads.
                pop = new SortFilterPop(activity, (type1, index, label) -> {
                    Logger.debug(" type : " + type1 + " " + label);
                    if (index == 0) {
                        queryVo.updateOrderType(MyCourseOrderType.RECENT_LEARN);
                    } else if (index == 1) {
                        queryVo.updateOrderType(MyCourseOrderType.RECENT_JOIN);
                    }
                    // The button shows the chosen label without its first character.
                    ViewUtils.setText(label.substring(1), txtFilterStudy);
                    onRefresh();
                    dismissAllPopups();
                });
            } else if (type == FilterRecyclerPop.constants.getTagType()) {
                // Tag choices are read later by applyFilterToQuery, so this callback only reloads
                // the list and closes the popups.
                pop = new CourseTagPop(activity, (type1, index, labels) -> {
                    Logger.debug(" type : " + type1 + " " + labels.toString());
                    onRefresh();
                    dismissAllPopups();
                });
            }
            if (pop != null) {
                // The dismiss listener keeps the listener from the call that created this popup;
                // later calls use their own listener only for onShow.
                pop.setOnDismissListener(() -> {
                    if (listener != null) {
                        listener.dismiss();
                    }
                });
                popups.put(type, pop);
            }
        }
        if (type == FilterRecyclerPop.constants.getSortType()) {
            dismissPopupAt(FilterRecyclerPop.constants.getTagType());
        } else if (type == FilterRecyclerPop.constants.getTagType()) {
            dismissPopupAt(FilterRecyclerPop.constants.getSortType());
        }
        if (pop != null) {
            if (!pop.isShowing()) {
                pop.restoreSelection();
                if (listener != null) {
                    listener.onShow();
                }
            } else {
                // Tapping the same filter button again closes its popup instead of reopening it.
                pop.dismissWithAnimation();
                return;
            }

            pop.showAsDropDown(filterView);
        }
    }

    /**
     * Returns at once when no popup has been created yet.
     */
    private void dismissAllPopups() {
        if (popups == null || popups.size() == 0) {
            return;
        }
        for (int i = 0; i < popups.size(); i++) {
            if (popups.get(i) != null && popups.get(i).isShowing()) {
                popups.get(i).dismissWithAnimation();
            }
        }
    }

    /**
     * Returns null when no popup has been created, or none exists for this type.
     */
    private FilterRecyclerPop getPopupAt(int type) {
        if (popups != null) {
            return popups.get(type);
        }
        return null;
    }

    private void dismissPopupAt(int type) {
        if (popups == null || popups.size() == 0) {
            return;
        }
        FilterRecyclerPop pop = popups.get(type);
        if (pop != null && pop.isShowing()) {
            pop.dismissWithAnimation();
        }
    }

    /**
     * Reads the last studied course from preferences; the entry is shown only when the subtitle is
     * non-empty and the id is above 0.
     */
    private void refreshLatestStudy() {
        latestStudyId = AppPreferences.getLastStudyCourse();
        String title = AppPreferences.getLastStudyCourseSubtitle();
        if (TextUtils.isEmpty(title) || latestStudyId <= 0) {
            ViewUtils.hideViews(latestStudy, latestStudyLayout);
            // A no-op handler replaces any earlier click action, so the hidden entry cannot open a
            // stale course.
            ViewClickUtil.setOnDebouncedClickListener(latestStudy, () -> {
            });
            return;
        }
        ViewUtils.showViews(latestStudy, latestStudyLayout);
        ViewUtils.setText(title, courseTitle);
        ViewClickUtil.setOnDebouncedClickListener(latestStudy, () -> {
            CourseVo courseVo = AppPreferences.getCurrentPlayingCourseVo();
            // 这里判断的是播放的课程类型
            CourseType type = CourseType.NORMAL;
            // The type comes from the currently playing course, not from the stored id, and stays
            // NORMAL when nothing is playing; SCHEDULE_TRAINING is therefore reached only with a
            // non-null courseVo.
            if (courseVo != null) {
                type = courseVo.getCourseType();
            }
            if (type == CourseType.SCHEDULE_TRAINING) {
                openScheduleCourse(courseVo);
            } else {
                CourseDetailActivity.startForType(activity, latestStudyId, type);
            }
        });
    }

    /**
     * Items whose state is "VALID" open their course; any other state shows the reused
     * member-expiry popup, centered on this fragment's view.
     */
    private void setupAdapter() {
        this.adapter = new MyCourseAdapter(Glide.with(this));
        adapter.setItemClickListener((course, position) -> {
            if (TextUtils.equals(course.state, "VALID")) {
                Long scheduleId = course.getScheduleId();
                // A schedule id routes to the training camp screen; without one, the course detail
                // screen opens by course id and type.
                if (scheduleId != null) {
                    openScheduleCourse(course);
                } else {
                    CourseDetailActivity.startForType(activity, course.courseId, course.getCourseType());
                    // CourseSelectEvent(1) is posted 500 ms after the detail screen starts, on the
                    // looper of the thread that created this Handler.
                    new Handler().postDelayed(() -> {
                        EventBus.getDefault().post(new CourseSelectEvent(1));
                    }, 500);
                }

            } else {
                if (memberExpirePop == null) {
                    memberExpirePop = new KtCourseMemberExpirePop(activity);
                }
                memberExpirePop.setCourse(course);

                memberExpirePop.showAtLocation(MyCourseFragment.this.getView(), Gravity.CENTER, 0, 0);

            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Opens the training camp in mode 1 while now lies strictly between the schedule start and the
     * review date, and in mode 0 otherwise. For example, a start 3 days ago with a review date in
     * 4 days gives 1, while a review date already past gives 0.
     */
    private void openScheduleCourse(CourseVo course) {
        Date todayDate = new Date();
        if (todayDate.before(course.getReviewDate()) && todayDate.after(course.getScheduleStartDate())) {
            KtMemberTrainCampAct.Companion.start(activity, 1, course.getScheduleId(), null, null);
        } else {
            KtMemberTrainCampAct.Companion.start(activity, 0, course.getScheduleId(), null, null);
        }
    }

    private void setupSwipeRefresh() {
        // Also sets the empty-state text once.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ViewUtils.setText("没有任何课程", txtEmptyDesc);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Only the member-expiry popup counts here; the filter popups are not checked.
     */
    private boolean isPopupShowing() {
        if (memberExpirePop == null) {
            return false;
        }
        return memberExpirePop.isShowing();
    }

    /**
     * onShow runs just before a filter popup is shown, and dismiss runs from that popup's dismiss
     * listener.
     */
    interface PopupListener {

        void onShow();

        void dismiss();
    }

    /**
     * Closes any open filter popups; only when hosted by KtMyCourseAcitivity does it switch to the
     * edit fragment, passing the current queryVo.
     */
    private void openFilterEdit() {
        dismissAllPopups();
        if (activity instanceof KtMyCourseAcitivity) {
            ((KtMyCourseAcitivity) activity).switchFragment(KtMyCourseAcitivity.Companion.getTYPE_EDIT(), queryVo);
        }
    }

    /**
     * Swaps the sort button's trailing arrow between the up and down drawables.
     */
    void updateStudyArrow(boolean shouldArrowUp) {
        if (shouldArrowUp) {
            txtFilterStudy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arraw_up, 0);
        } else {
            txtFilterStudy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arraw_down, 0);
        }
    }

    /**
     * An active filter turns the filter button red with a red-tinted icon; otherwise it turns gray
     * with the untinted icon.
     */
    void updateFilterTextStyle(boolean isFilterCondition) {
        if (isFilterCondition) {
            ViewUtils.setTextColorRes(txtFilter, R.color.common_red_e84653);
            Drawable drawable = BlurBitmapUtils.Companion.getTintedDrawable(ViewFormatUtils.Companion.getColor(R.color.common_red_e84653), R.drawable.filter);
            txtFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            ViewUtils.setTextColorRes(txtFilter, R.color.text_gray_666);
            txtFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter, 0);
        }
    }

    /**
     * Pads the image view by 12 dp on every side when one exists.
     */
    private void applyContentPadding() {
        if (getImageView() != null) {
            int rightMargin = ConvertUtils.dp2px(12f);
            getImageView().setPadding(rightMargin, rightMargin, rightMargin, rightMargin);
        }
    }

    /**
     * Both views are hidden first and shown again below, depending on the page and the size of the
     * result.
     */
    private void showCourses(List<CourseVo> courses) {
        ViewUtils.hideView(mRecyclerView);
        ViewUtils.hideView(mCourse_nothing);
        // Page 0 means a fresh load: the list is emptied, then filled with the results and the
        // page advanced.
        if (queryVo.getPage() == 0) {
            adapter.setCourses(new ArrayList<>());
            if (courses.size() > 0) {
                ViewUtils.hideView(mCourse_nothing);
                ViewUtils.showView(mRecyclerView);
                adapter.setCourses(courses);
                queryVo.increamentPage();
            } else {
                // The adapter was just given an empty list above, so an empty first page shows the
                // empty view here.
                if (adapter.getItemCount() == 0) {
                    ViewUtils.showView(mCourse_nothing);
                    ViewUtils.hideView(mRecyclerView);
                }
            }
        } else {
            // Later pages keep the list visible even when they return nothing. The page advances
            // only when items arrive, so an empty page 3 leaves the query on page 3 and the next
            // scroll to the end requests it again.
            ViewUtils.hideView(mCourse_nothing);
            ViewUtils.showView(mRecyclerView);
            if (courses.size() > 0) {
                queryVo.increamentPage();
                adapter.addCourses(courses);
            }
        }
    }

}
