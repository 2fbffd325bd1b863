/*
 * Lists mall-type notices fetched through NoticeRequests.findMyNotices, with pull-to-refresh,
 * scroll-driven loading of more entries, and a jump-to-top button whose visibility the scroll
 * listener toggles. Each request asks for notices created between a fixed lower bound and an upper
 * date. A refresh uses the current time as that upper date. Loading more uses the cursor the
 * server returned last or, failing that, the last shown notice's date. Responses replace or extend
 * the adapter's list, and a refresh also records its upper date in the stored user status.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.adapter.SystemNoticeAdapter;
import com.velbemex.client.entity.NoticeListVo;
import com.velbemex.client.entity.NoticeType;
import com.velbemex.client.entity.NoticeVo;
import com.velbemex.client.entity.UserStatus;
import com.velbemex.client.listener.LinearEndlessScrollListener;
import com.velbemex.client.request.NoticeRequests;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderNoticeListActivity extends BaseActivity {
    @BindView(R.id.activity_order_notice_list_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.activity_order_notice_list_container)
    RecyclerView recyclerView;
    @BindView(R.id.activity_order_notice_list_btn_toTop)
    ImageView toTopButton;

    /**
     * Cursor taken from each response's getNextFromDate; it survives refreshes but is read only
     * when appending, and when it is null the last notice's createDate is used instead.
     */
    private Date nextFromDate;

    private SystemNoticeAdapter adapter;


    @OnClick
    void back(){
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_notice_list);
        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        adapter = new SystemNoticeAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        // The false flag's meaning belongs to LinearEndlessScrollListener; here loadMore drives
        // appending, loadPage is left empty, and the at-top callbacks hide or show the jump
        // button.
        LinearEndlessScrollListener scrollListener = new LinearEndlessScrollListener(layoutManager, swipeRefreshLayout, false) {
            @Override
            public void onNotAtTop() {
                toTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAtTop() {
                toTopButton.setVisibility(View.GONE);
            }

            @Override
            public void loadMore() {
                loadNotices(this, false);
            }

            @Override
            public void loadPage(int page) {
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        //load notices
        loadNotices(scrollListener, true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // As with the initial load, the spinner is cleared right after the request is
                // issued, not when it completes.
                loadNotices(scrollListener, true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadNotices(final LinearEndlessScrollListener listener, boolean refresh) {

        Date fromDate;
        // Any refresh, or paging from an empty list, starts from the current time. Example: with
        // 15 notices shown and no cursor, fromDate becomes the 15th notice's createDate.
        if(adapter.getItemCount() > 0 && !refresh){
            fromDate = nextFromDate==null?adapter.getNotices().get(adapter.getItemCount()-1).getCreateDate():nextFromDate;
        }else {
            fromDate = new Date();
        }
        String maxCreateDate = AppUtils.formatDateTime(fromDate);
        // Fixed lower bound for every query, so the window always runs from this timestamp up to
        // maxCreateDate.
        String minCreateDate = "2015-01-01 00:00:00";
        NoticeRequests.findMyNotices(NoticeType.MALL,
                maxCreateDate, minCreateDate, null, new ErrorHandlingSubscriber<NoticeListVo>() {
                    @Override
                    public void onSuccess(NoticeListVo noticeListVo) {
                        if (noticeListVo != null) {
                            nextFromDate = noticeListVo.getNextFromDate();
                            if (noticeListVo.getNoticeVos() != null && noticeListVo.getNoticeVos().size() >= 0) {
                                // On refresh a new list replaces the old contents; otherwise the
                                // adapter's own list is extended in place.
                                List<NoticeVo> tmpList = refresh?new ArrayList<NoticeVo>():adapter.getNotices();
                                if(refresh){
                                    listener.reset();
                                }
                                // When hasMore is false, scroll loading is stopped; this
                                // response's notices are still added.
                                if(!noticeListVo.isHasMore()){
                                    listener.setScrollEnabled(false);
                                }
                                {
                                    // The size before adding gives the insertion point: with 20
                                    // notices shown and 10 arriving, positions 20 through 29 are
                                    // reported as inserted.
                                    int positionStart = tmpList.size();
                                    int length = noticeListVo.getNoticeVos().size();
                                    tmpList.addAll(noticeListVo.getNoticeVos());
                                    adapter.setNotices(tmpList);
                                    if(refresh){
                                        adapter.notifyDataSetChanged();
                                        //更新最新订单通知日期
                                        UserStatus userStatus = AppUtils.findUserStatus(UserSession.getUserBasicInfo().getId());
                                        // Skipped when no status is stored for the current user;
                                        // otherwise this refresh's upper bound, as a formatted
                                        // date-time string, is saved as the latest order-notice
                                        // date.
                                        if(userStatus != null){
                                            userStatus.setLastOrderNoticeDate(maxCreateDate);
                                            AppUtils.saveUserStatus(userStatus);
                                        }
                                    }else {
                                        adapter.notifyItemRangeInserted(positionStart, length);
                                    }

                                }
                            }
                        }
                    }
                });
    }
}
