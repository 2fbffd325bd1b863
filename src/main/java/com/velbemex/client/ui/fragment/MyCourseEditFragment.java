/*
 * Shows the user's courses as a checkable list so that chosen ones can be hidden. clearViews sets
 * up the views and reads the query from the arguments, then restarts paging and loads the first
 * page. Scrolling to the end loads more pages, while pull-to-refresh and both course events reload
 * from the start. The Hide button opens a confirmation popup whose onResult sends the checked ids,
 * and a successful reply removes those rows locally. The paging cursor lives in the shared
 * queryVo, which each successful non-empty load advances.
 */
package com.velbemex.client.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.longimage.Logger;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.MyCourseAdapter;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.request.CourseRequests;
import com.velbemex.client.event.CourseUpdateEvent;
import com.velbemex.client.event.CourseRefreshEvent2;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.widget.TitleBar;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;

import app.feed.popup.PopupStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kt.base.callback.ItemCallback;
import kt.bean.CourseHiddenVo;
import kt.bean.CourseQueryvo;
import kt.beldario.activity.KtMyCourseAcitivity;
import kt.beldario.fragment.KtBaseMediaFragment;
import kt.widget.pop.memberg.MemberKgDetailPop;

/**
 * Implements ItemCallback so that the confirmation popup reports back through onResult and
 * onError.
 */
public class MyCourseEditFragment extends KtBaseMediaFragment implements SwipeRefreshLayout.OnRefreshListener, ItemCallback {
    @BindView(R.id.course_nothing)
    View mCourse_nothing;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.cancel_edit)
    View cancelEdit;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.txt_bottombtn_cancel)
    TextView txtLeft;
    @BindView(R.id.txt_bottombtn_confirm)
    TextView txtRight;
    @BindView(R.id.txtEmptyDesc)
    TextView txtEmptyDesc;
    private MyCourseAdapter courseAdapter;
    /**
     * Carries the filter and the paging cursor, and is handed back unchanged when switching to
     * view mode.
     */
    private CourseQueryvo queryVo = new CourseQueryvo();
    /**
     * Drives only the left button label, and every load resets it to false.
     */
    private boolean selectAll = false;
    /**
     * Created lazily on the first Hide click and reused afterwards.
     */
    MemberKgDetailPop popWindow;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_course_edit;
    }

    @Override
    public void clearViews() {
        // Views are prepared before any request, because onCoursesLoaded touches the list, the
        // empty view and the button label.
        applyContentPadding();
        initSwipeRefresh();
        initAdapter();
        initBottomButtons();
        initListeners();
        // Expects arguments set by newInstance, because getSerializable is called on them
        // directly.
        Bundle arguments = getArguments();
        CourseQueryvo serializable = (CourseQueryvo) arguments.getSerializable("QueryVo");
        if (serializable != null) {
            queryVo = serializable;
        }
        // Paging restarts here so that the first response replaces the list instead of appending
        // to it.
        queryVo.resetPage();
        loadCourses();
    }

    private void initListeners() {
        // The back arrow is hidden, so edit mode is left through cancelEdit.
        titleBar.getBack().setVisibility(View.GONE);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = ll.findLastVisibleItemPosition();
                int totalItemCount = ll.getItemCount();
                //lastVisibleItem >= totalItemCount - 1 表示剩下1个item自动加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= (totalItemCount - 1) && totalItemCount > 8) {
                    loadCourses();
                }
            }
        });


        // The debounced listener keeps rapid taps from switching fragments repeatedly.
        ViewClickUtil.setOnDebouncedClickListener(cancelEdit, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                openMyCourse();
            }
        });
    }


    private void loadCourses() {
        // When logged out no request is sent and the list stays as it is.
        if (UserSession.isLoggedIn()) {
            // The page is captured at request time. If two requests for page 2 are sent and one
            // lands first and advances the page to 3, the late one no longer matches and its rows
            // are not appended twice.
            final long requestedPage = queryVo.getPage();
            CourseRequests.findMyCourses(queryVo, new ErrorHandlingSubscriber<List<CourseVo>>() {
                @Override
                public void onSuccess(List<CourseVo> courseVos) {
                    // A response for a page that has already been applied is ignored.
                    if (requestedPage == queryVo.getPage())
                        onCoursesLoaded(courseVos);
                }
            });
        }
    }

    private void submitHidden() {
        List<CourseVo> courses = courseAdapter.getCourses();
        // An empty list does nothing, and an unset isCheck counts as unchecked.
        if (ViewFormatUtils.Companion.isNotEmpty(courses)) {
            ArrayList<Long> ids = new ArrayList<>();
            for (CourseVo courseVo : courses) {
                if (courseVo.isCheck != null && courseVo.isCheck)
                    ids.add(courseVo.getMyCourseId());
            }
            Logger.debug("submit data: " + ids.toString());
            // With no row checked, a toast asks for a selection and no request is sent.
            if (ViewFormatUtils.Companion.isNotEmpty(ids)) {
                CourseRequests.hideMyCourse(new CourseHiddenVo(ids), new ErrorHandlingSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // Only a true reply drops the rows locally, and no reload follows.
                        if (aBoolean) {
                            ToastUtil.safeToast("隐藏操作成功");
                            removeCourses(ids);
                        }
                    }
                });
            } else {
                ToastUtil.safeToast(ViewFormatUtils.Companion.getString(R.string.select_not_empty));
            }
        }
    }

    private void updateSelectText() {
        if (selectAll) {
            txtLeft.setText("取消全选");
        } else {
            txtLeft.setText("全选");
        }
    }

    private void initBottomButtons() {
        selectAll = false;
        updateSelectText();
        txtRight.setText("隐藏");
        // Each tap flips the flag and applies it to every row loaded so far.
        txtLeft.setOnClickListener(view -> {
            selectAll = !selectAll;
            updateSelectText();
            selectAllCourses(selectAll);
        });
        // Hiding goes through the confirmation popup, and the actual submit runs from onResult.
        txtRight.setOnClickListener(view -> {
            showEditPopup(PopupStyle.StyleFactory.getTypeReview());
        });
    }

    private void initAdapter() {
        courseAdapter = new MyCourseAdapter(Glide.with(this));
        courseAdapter.setSelectMode(true);
        // A null isCheck counts as unchecked, so the first tap checks the row. Only that row is
        // redrawn, and selectAll is left untouched.
        courseAdapter.setItemClickListener((courseVo, position) -> {
            Boolean check = courseVo.isCheck;
            if (check != null)
                courseVo.isCheck = !check;
            else courseVo.isCheck = true;
            courseAdapter.notifyItemChanged(position);
        });
        mRecyclerView.setAdapter(courseAdapter);
    }

    private void initSwipeRefresh() {
        // Makes sure no spinner is left showing at start.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        ViewUtils.setText("没有任何课程", txtEmptyDesc);
    }

    /**
     * 设置内容视图的内边距
     */
    private void applyContentPadding() {
        // Targets the base class's image view, and does nothing if there is none.
        View contentView = getImageView();
        if (contentView != null) {
            // 12dp becomes pixels for the screen density, so a density of 2.0 gives 24 px on each
            // side.
            int padding = ConvertUtils.dp2px(12f);
            contentView.setPadding(padding, padding, padding, padding);
        }
    }


    private void openMyCourse() {
        // Switches only when hosted by KtMyCourseAcitivity, and passes queryVo so the view mode
        // keeps the same query and page.
        if (activity instanceof KtMyCourseAcitivity) {
            ((KtMyCourseAcitivity) activity).switchFragment(KtMyCourseAcitivity.Companion.getTYPE_VIEW(), queryVo);
        }
    }

    /**
     * 隐藏我的课程弹窗
     */
    private void showEditPopup(int type) {
        // The layout is picked from the type of the first call, and later calls reuse that popup.
        if (popWindow == null) {
            popWindow = new MemberKgDetailPop(activity, PopupStyle.StyleFactory.getLayoutRes(type), type, this);
        }
        PopupStyle.StyleData styleData = new PopupStyle.StyleData(
                ViewFormatUtils.Companion.getString(R.string.edit_my_course),
                ViewFormatUtils.Companion.getString(R.string.edit_my_course_content),
                ViewFormatUtils.Companion.getString(R.string.main_cancel),
                ViewFormatUtils.Companion.getString(R.string.main_confirm),
                "", false);

        // Title, message and button texts are reloaded on every show.
        popWindow.load(styleData);
        popWindow.setFocusable(true);
        // Skips showing when the activity is already destroyed, so nothing is attached to a dead
        // window.
        if (!activity.isDestroyed())
            popWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Both course events lead to a full reload from the first page.
     */
    public void onEvent(CourseRefreshEvent2 event) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        queryVo.resetPage();
        loadCourses();
        // The spinner is stopped at once instead of waiting for the response.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * 全选课程
     */
    private void selectAllCourses(boolean data) {
        // Marks every loaded row, and does nothing when the list is empty.
        List<CourseVo> courses = courseAdapter.getCourses();
        if (ViewFormatUtils.Companion.isNotEmpty(courses)) {
            for (CourseVo course : courses) {
                course.isCheck = data;
            }
            courseAdapter.notifyDataSetChanged();
        }
    }

    public static MyCourseEditFragment newInstance(CourseQueryvo queryVo) {
        Bundle args = new Bundle();
        // Stored under the same key that clearViews reads back.
        args.putSerializable("QueryVo", queryVo);
        MyCourseEditFragment fragment = new MyCourseEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onError(int retryCount) {
        // Closes the popup if it has been created.
        if (popWindow != null)
            popWindow.dismissWithAnimation();
    }

    /**
     * 移除隐藏课程
     */
    private void removeCourses(ArrayList<Long> courses) {
        // The rows are walked with an iterator so that matches can be removed during traversal.
        // Each row is compared against every hidden id.
        Iterator<CourseVo> iterator = courseAdapter.getCourses().iterator();
        while (iterator.hasNext()) {
            CourseVo course = iterator.next();
            for (Long tag : courses) {
                if (course.getMyCourseId().equals(tag)) {
                    iterator.remove();
                }
            }
        }
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(int requestCode, Object result) {
        // Confirming closes the popup first and then submits the checked rows.
        onError(requestCode);
        submitHidden();
    }

    @Override
    public boolean isEventBusEnabled() {
        // Opts in to the event delivery that the onEvent methods rely on.
        return true;
    }

    public void onEvent(CourseUpdateEvent event) {
        onRefresh();
    }

    /**
     * Both views are hidden first and then exactly one is shown. Every load resets the select-all
     * label.
     */
    private void onCoursesLoaded(List<CourseVo> courseVos) {

        ViewUtils.hideView(mRecyclerView);
        ViewUtils.hideView(mCourse_nothing);

        selectAll = false;
        updateSelectText();

        // On a later page, a non-empty result is appended and advances the page. An empty result
        // keeps the list and the page, so further scrolls ask for the same page again.
        if (queryVo.getPage() != 0) {
            ViewUtils.hideView(mCourse_nothing);
            ViewUtils.showView(mRecyclerView);
            int size = courseVos.size();
            if (size > 0) {
                queryVo.increamentPage();
                courseAdapter.addCourses(courseVos);
            }
        } else {
            // On the first page the list is cleared first. For example, 10 results fill it and
            // advance the page, while 0 results show the empty view.
            courseAdapter.setCourses(new ArrayList<>());
            int size = courseVos.size();
            if (size > 0) {
                ViewUtils.hideView(mCourse_nothing);
                ViewUtils.showView(mRecyclerView);
                courseAdapter.setCourses(courseVos);
                queryVo.increamentPage();
            } else if (courseAdapter.getItemCount() == 0) {
                ViewUtils.showView(mCourse_nothing);
                ViewUtils.hideView(mRecyclerView);
            }
        }
    }

    @Override
    public ImageView findImageView(View rootView) {
        // The title bar's first icon is the image the base media fragment works with, and
        // getImageResId supplies its drawable.
        return ((TitleBar) rootView.findViewById(R.id.titleBar)).getIcon0();
    }

    @Override
    public int getImageResId() {
        return R.drawable.audio_title_playbar2;
    }
}
