/*
 * Shows the comments of one course as a paged list with an empty-state image. showCourse and
 * resetAndLoad set pageNumber to 0 and call loadCommentList, which makes the adapter on first use,
 * scrolls to the top, requests that page by course id and re-attaches a load-more listener.
 * onCommentsLoaded replaces or appends the results and advances pageNumber; tapping an item passes
 * its id to checkCourseCommented with a CommentLikeCallback that keeps the item and its position.
 */
package com.velbemex.client.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.longimage.Logger;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.CourseDetail2CommunicationAdapter;
import com.velbemex.client.entity.CourseCommentViewVo;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.listener.LinearLoadMoreListener;
import com.velbemex.client.request.CourseCommentRequests;
import com.velbemex.client.ui.fragment.baseFragment.BaseCourseDetail2Fragment;

import java.util.List;

public class CourseDetail2CommunicationFragment extends BaseCourseDetail2Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.sofa)
    ImageView ivSofa;
    CourseDetail2CommunicationAdapter adapter;
    private LinearLoadMoreListener scrollListener;
    /**
     * Next comment page to request; 0 means no page of the current course has arrived yet.
     */
    private long pageNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail2_communication;
    }

    private void loadComments() {
        CourseCommentRequests.findCommentsByCourse(course.getId(), pageNumber, new ErrorHandlingSubscriber<List<CourseCommentViewVo>>() {
            @Override
            public void onSuccess(List<CourseCommentViewVo> commentViewVos) {
                onCommentsLoaded(commentViewVos);
            }
        });
    }

    private void bindListeners() {
        if (scrollListener != null) {
            // The old listener is removed so repeated loads do not stack scroll listeners.
            mRecyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new LinearLoadMoreListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void loadPage(int page) {
                // While pageNumber is 0 the first-page request from loadCommentList may still be
                // pending, so none is sent here.
                if (pageNumber != 0) {
                    loadComments();
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        adapter.setOnItemPositionClickListener((item, position) -> CourseCommentRequests.checkCourseCommented(((CourseCommentViewVo) item).getId(), new CommentLikeCallback(this, item, position)));
    }
    public void loadCommentList() {

        if (mRecyclerView == null) {
            return;
        }
        if (course == null) {
            return;
        }

        // The adapter is made once per list view and then reused.
        if (mRecyclerView.getAdapter() == null) {
            adapter = new CourseDetail2CommunicationAdapter(activity);
            mRecyclerView.setAdapter(adapter);
        }
        mRecyclerView.scrollToPosition(0);
        loadComments();
        bindListeners();
    }

    public void resetAndLoad() {
        pageNumber = 0;
        loadCommentList();
    }

    public void onCommentsLoaded(List<CourseCommentViewVo> list) {
        // An empty or null result changes neither the data nor pageNumber; otherwise page 0
        // replaces and later pages append, so after the first page pageNumber is 1.
        if (list != null && list.size() > 0) {
            if (pageNumber != 0) {
                adapter.addAllData(list);
            } else {
                adapter.replaceData(list);
            }
            pageNumber ++;
        }
        // The sofa image shows only while the adapter holds no comments.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            ViewUtils.hideView(ivSofa);
        } else {
            ViewUtils.showView(ivSofa);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so a recreated view starts again from the first page.
        pageNumber = 0;
    }

    @Override
    public void showCourse(CourseVo courseVo) {
        Logger.info("CourseDetail2CommunicationFragment set data");
        this.course = courseVo;
        pageNumber = 0;
        loadCommentList();
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }
}
