/*
 * Lists the user's LIKE notices for image and video feeds in a single-column staggered list,
 * paging back in time with a date cursor. The first load and pull-to-refresh ask for notices from
 * the current time, replace the list, and save that time as the user's last-read like-notice date.
 * Scrolling near the end calls loadMore, which asks for notices older than nextFromDate or, when
 * that is null, the last shown notice. A button scrolls back to the top and is shown only while
 * the list is away from the top.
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
import com.velbemex.client.adapter.MyLikeNoticeListAdapter;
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

public class LikeNoticeListActivity extends BaseActivity{
    private StaggeredEndlessScrollListener scrollListener;

    @BindView(R.id.activity_like_notice_list_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private MyLikeNoticeListAdapter adapter;

    @BindView(R.id.activity_like_notice_list_container)
    RecyclerView container;

    @BindView(R.id.activity_like_notice_list_btn_toTop)
    ImageView toTopButton;

    /**
     * Cursor returned by the last response; when set it is used instead of the last notice's
     * createDate for the next page.
     */
    private Date nextFromDate;

    /**
     * Wired by the view binding to a view looked up by a literal id; it behaves like the system
     * back key.
     */
    @OnClick
    void back(){
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // A window feature must be requested before content is set, so this runs before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.activity_like_notice_list);
        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);

        adapter = new MyLikeNoticeListAdapter(this, Glide.with(this));

        // One span laid out vertically (orientation 1 is VERTICAL), with gap handling 0, which is
        // GAP_HANDLING_NONE.
        final StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, 1);
        mLayoutManager.setGapStrategy(0);

        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.scrollToPosition(0);
            }
        });
        // loadPage is left empty here; paging is driven only by loadMore, which passes this
        // listener on so the response can disable or reset it.
        scrollListener = new StaggeredEndlessScrollListener(mLayoutManager, swipeRefreshLayout, false) {
            @Override
            public void loadPage(int page) {

            }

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
                // The footer shows the loading text before the request and is replaced by the
                // all-loaded text when a response arrives.
                adapter.setFooter("正在加载更多");
                loadNotices(this, false);
            }
        };

        container.setLayoutManager(mLayoutManager);
        container.setAdapter(adapter);

        container.addOnScrollListener(scrollListener);

        loadNotices(scrollListener, true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                loadNotices(scrollListener, true);
                // Refreshing is switched off right after the request starts, so the spinner
                // disappears before the data comes back.
                swipeRefreshLayout.setRefreshing(false);
            }


        });
    }

    private void loadNotices(StaggeredEndlessScrollListener scrollListener, boolean refresh) {
        Date date;
        // Example: with 20 notices shown, no refresh and nextFromDate null, the request starts at
        // the createDate of notice 20; a refresh or an empty list always starts from now.
        if(adapter.getNotices().size()>0 && !refresh){
            date = nextFromDate==null?adapter.getNotices().get(adapter.getNotices().size()-1).getCreateDate():nextFromDate;
        }else{
            date = new Date();
        }
        String date2Sever = AppUtils.formatDateTime(date);
        List<FeedType> types = new ArrayList<>();
        types.add(FeedType.IMAGE);
        types.add(FeedType.VIDEO);
        // The formatted start date and a fixed lower-bound string bound the query; only IMAGE and
        // VIDEO feed types are asked for.
        NoticeRequests.findMyNotices(NoticeType.LIKE, date2Sever, "2015-01-01 00:00:00", types,
                new ErrorHandlingSubscriber<NoticeListVo>(){
                    @Override
                    public void onSuccess(NoticeListVo noticeListVo) {
                        if (noticeListVo != null) {

                            // Overwritten on every non-null response, so a null cursor makes the
                            // next page fall back to the last notice's date.
                            nextFromDate = noticeListVo.getNextFromDate();
                            if (noticeListVo.getNoticeVos() != null && noticeListVo.getNoticeVos().size() >= 0) {
                                List<NoticeVo> noticeVoList;
                                // A refresh builds a fresh list; a page load appends to the
                                // adapter's own list in place.
                                if (refresh) {
                                    noticeVoList = new ArrayList<NoticeVo>();
                                } else {
                                    noticeVoList = adapter.getNotices();
                                }
                                if (refresh) {
                                    // reset runs before the hasMore check, so a refresh that
                                    // reports nothing more still ends with scrolling disabled.
                                    scrollListener.reset();
                                }
                                if (noticeListVo.isHasMore() == false) {
                                    scrollListener.setScrollEnabled(false);
                                }
                                {
                                    // Example: 20 notices shown and 10 arrive, so s is 20, e is
                                    // 10, and notifyItemRangeInserted(20, 10) is used when not
                                    // refreshing.
                                    int s = noticeVoList.size();
                                    int e = noticeListVo.getNoticeVos().size();
                                    noticeVoList.addAll(noticeListVo.getNoticeVos());

                                    adapter.setNotices(noticeVoList);
                                    if (refresh) {
                                        adapter.notifyDataSetChanged();
                                        // remember when the like notices were last read
                                        UserStatus userStatus = AppUtils.findUserStatus(UserSession.getUserBasicInfo().getId());
                                        // If no stored status exists for the user, the read date
                                        // is not saved; date2Sever is the refresh start time.
                                        if (userStatus != null) {
                                            userStatus.setLastLikeNoticeDate(date2Sever);
                                            AppUtils.saveUserStatus(userStatus);
                                        }
                                    } else {
                                        adapter.notifyItemRangeInserted(s, e);
                                    }
                                }

                            }
                            // Set after every non-null response, whatever hasMore says, followed
                            // by a full redraw.
                            adapter.setFooter("已全部加载完毕");
                            adapter.notifyDataSetChanged();

                        }
                    }
                }
        );
    }
}
