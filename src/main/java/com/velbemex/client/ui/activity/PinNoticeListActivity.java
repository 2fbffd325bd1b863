/*
 * Shows the user's pin notices for image and video feeds in a single-column list, with
 * pull-to-refresh, endless loading and a back-to-top button. onCreate builds the adapter, the
 * layout manager and a StaggeredEndlessScrollListener whose callbacks drive loadNotices and the
 * top button's visibility, then loads the first page. loadNotices pages by date. A refresh starts
 * from now, while a load-more starts from the server's nextFromDate or the date of the last shown
 * notice. The result either replaces or extends the adapter's list.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.adapter.MyPinNoticeListAdapter;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.NoticeListVo;
import com.velbemex.client.entity.NoticeType;
import com.velbemex.client.entity.NoticeVo;
import com.velbemex.client.entity.UserStatus;
import com.velbemex.client.listener.StaggeredEndlessScrollListener;
import com.velbemex.client.request.NoticeRequests;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PinNoticeListActivity extends BaseActivity {

    @BindView(R.id.activity_pin_notice_list_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.activity_pin_notice_list_container)
    RecyclerView container;
    @BindView(R.id.activity_pin_notice_list_btn_toTop)
    ImageView toTopButton;

    /**
     * Holds the list on screen; loadNotices reads its notices to find the paging cursor.
     */
    private MyPinNoticeListAdapter noticeAdapter;
    private StaggeredEndlessScrollListener scrollListener;
    /**
     * Cursor returned by the last response; when loading more it takes priority over the last
     * notice's date.
     */
    private Date nextFromDate;

    @OnClick
    void back() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before the content view is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_notice_list);
        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        noticeAdapter = new MyPinNoticeListAdapter(this, Glide.with(this));
        // With one span, the staggered grid acts as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            container.scrollToPosition(0);
            }
        });
        // The false argument is passed through to the listener. Here loadMore drives loading, and
        // loadPage is left empty.
        scrollListener = new StaggeredEndlessScrollListener(layoutManager, swipeRefreshLayout, false) {
            @Override
            public void onNotAtTop() {
                toTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void loadPage(int page) {

            }

            @Override
            public void loadMore() {
                // The footer shows a loading message until the response replaces it.
                noticeAdapter.setFooter("正在加载更多");
                loadNotices(this, false);
            }

            @Override
            public void onAtTop() {
                toTopButton.setVisibility(View.GONE);
            }
        };

        container.setLayoutManager(layoutManager);
        container.setAdapter(noticeAdapter);
        container.addOnScrollListener(scrollListener);
        // The first load is a refresh, so it starts from the current time.
        loadNotices(scrollListener, true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotices(scrollListener, true);
                // The spinner is hidden right away, without waiting for the load to finish.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadNotices(final StaggeredEndlessScrollListener listener, final boolean refresh) {
        Date fromDate;
        // Example: with 20 notices shown and no nextFromDate, a load-more starts from the
        // createDate of notice 20. With an empty list, or on refresh, it starts from the current
        // time.
        if (noticeAdapter.getNotices().size() > 0 && !refresh) {
            fromDate = nextFromDate == null ? noticeAdapter.getNotices().get(noticeAdapter.getNotices().size() - 1).getCreateDate() : nextFromDate;
        } else {
            fromDate = new Date();
        }
        // The same string is later saved as the last-seen pin notice date, so only a refresh that
        // started from now records it.
        final String dateString = AppUtils.formatDateTime(fromDate);
        List<FeedType> feedTypes = new ArrayList<>();
        feedTypes.add(FeedType.IMAGE);
        feedTypes.add(FeedType.VIDEO);
        // The lower bound date is fixed, so the server is asked for notices between it and
        // dateString.
        NoticeRequests.findMyNotices(NoticeType.PIN, dateString, "2015-01-01 00:00:00", feedTypes, new ErrorHandlingSubscriber<NoticeListVo>() {
            @Override
            public void onSuccess(NoticeListVo noticeListVo) {
                if (noticeListVo != null) {
                    // Stored even when null; the next load-more then falls back to the last
                    // notice's date.
                    nextFromDate = noticeListVo.getNextFromDate();
                    if (noticeListVo.getNoticeVos() != null && noticeListVo.getNoticeVos().size() >= 0) {
                        List<NoticeVo> noticeVos;
                        // A refresh builds a new list; otherwise new notices are appended to the
                        // adapter's own list in place.
                        if (refresh) {
                            noticeVos = new ArrayList<>();
                        } else {
                            noticeVos = noticeAdapter.getNotices();
                        }
                        if (refresh) {
                            // reset runs only on refresh and before scrolling may be disabled
                            // below, so a list that fits on one page still stops further loading.
                            listener.reset();
                        }
                        // When the server reports no more notices, endless scrolling is turned off
                        // until the next reset.
                        if (!noticeListVo.isHasMore()) {
                            listener.setScrollEnabled(false);
                        }
                            // start and count describe the appended block; for example, 20
                            // existing notices plus 10 new ones give an insert of 10 items at
                            // position 20.
                            int start = noticeVos.size();
                            int count = noticeListVo.getNoticeVos().size();
                            noticeVos.addAll(noticeListVo.getNoticeVos());
                            noticeAdapter.setNotices(noticeVos);
                            // On a logged-in refresh the whole list is redrawn, and the user's
                            // stored status records dateString as the last pin notice date. If no
                            // stored status is found, nothing is saved.
                            if (UserSession.isLoggedIn() && refresh) {
                                noticeAdapter.notifyDataSetChanged();
                                UserStatus status = AppUtils.findUserStatus(UserSession.getUserBasicInfo().getId());
                                if (status != null) {
                                    status.setLastPinNoticeDate(dateString);
                                    AppUtils.saveUserStatus(status);
                                }
                            } else {
                                noticeAdapter.notifyItemRangeInserted(start, count);
                            }
                    }
                    noticeAdapter.setFooter("已全部加载完毕");
                    noticeAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
