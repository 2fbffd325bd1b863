/*
 * Shows the current user's comment notices in a single-column list that pages backwards in time. A
 * refresh, at start or from pull-to-refresh, asks the server for notices older than now and
 * replaces the list. Scrolling near the end calls loadMore, which asks for notices older than a
 * cursor and appends them. Both paths share the cursor lastDate, which each response sets. The
 * endless-scroll listener is reset on refresh and disabled once the server reports no more pages.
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
import com.velbemex.client.adapter.MyCommentNoticeListAdapter;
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

public class CommentNoticeListActivity extends BaseActivity {

	@BindView(R.id.activity_comment_notice_list_swipe_refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.activity_comment_notice_list_container)
	RecyclerView container;
	@BindView(R.id.activity_comment_notice_list_btn_toTop)
	ImageView toTopButton;

	private MyCommentNoticeListAdapter adapter;
	private StaggeredEndlessScrollListener scrollListener;
	/**
	 * Paging cursor taken from the last response; it stays null until the first response arrives.
	 */
	private Date lastDate;

	@OnClick
	void back(){
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set, or Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_notice_list);
		ButterKnife.bind(this);

		swipeRefreshLayout.setColorSchemeResources(R.color.common_red);

		adapter = new MyCommentNoticeListAdapter(this, Glide.with(this));

		final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.VERTICAL);
		// With gap handling off, the single column keeps its items in place instead of rearranging
		// them during scroll.
		manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        toTopButton.setOnClickListener(v -> container.scrollToPosition(0));

		scrollListener = new StaggeredEndlessScrollListener(manager, swipeRefreshLayout, false) {
			@Override
			public void loadPage(int page) {

			}

			@Override
			public void loadMore() {
				// Shows a loading footer, then fetches the next older page in append mode.
				adapter.setFooter("正在加载更多");
				CommentNoticeListActivity.this.loadNotices(this, false);
			}

			@Override
			public void onNotAtTop() {
				toTopButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAtTop() {
				toTopButton.setVisibility(View.GONE);
			}
		};

		container.setLayoutManager(manager);

		container.setAdapter(adapter);
		container.addOnScrollListener(scrollListener);
		// The first load runs as a refresh, so it starts from the current time.
		loadNotices(scrollListener, true);

		swipeRefreshLayout.setOnRefreshListener(() -> {
			loadNotices(scrollListener, true);
			swipeRefreshLayout.setRefreshing(false);
		});

	}

	/**
	 * Picks the upper date of the query, then merges the response into the adapter: the list is
	 * replaced on refresh and extended otherwise.
	 */
	private void loadNotices(StaggeredEndlessScrollListener listener, boolean refresh) {
		Date date;
        // When appending with 10 notices loaded and lastDate null, the tenth notice's create date
        // is used; a set lastDate takes priority; a refresh or an empty list starts from now.
        if (adapter.getNotices().size() > 0 && !refresh) {
            date = lastDate == null ? adapter.getNotices().get(adapter.getNotices().size() - 1).getCreateDate() : lastDate;
        } else {
			date = new Date();
        }
		final String dateTime = AppUtils.formatDateTime(date);
		List<FeedType> fromFeedTypes = new ArrayList<>();
		fromFeedTypes.add(FeedType.IMAGE);
		fromFeedTypes.add(FeedType.VIDEO);
		// Asks only for comment notices from image and video feeds, between the chosen date and
		// the fixed lower bound.
		NoticeRequests.findMyNotices(NoticeType.COMMENT, dateTime, "2015-01-01 00:00:00",fromFeedTypes,
				new ErrorHandlingSubscriber<NoticeListVo>() {
					@Override
					public void onSuccess(NoticeListVo v) {
						if (v != null) {
							// Stored before the list is touched, so the next loadMore starts where
							// this page ended.
							lastDate = v.getNextFromDate();
							if (v.getNoticeVos() != null && v.getNoticeVos().size() >= 0) {
								List<NoticeVo> notices;
								if (refresh) {
									notices = new ArrayList<>();
								} else {
									notices = adapter.getNotices();
								}
								if (refresh) {
									listener.reset();
								}
								if (!v.isHasMore()) {
									listener.setScrollEnabled(false);
								}
									// With 20 shown and 10 received, the insert notice covers
									// positions 20 to 29.
									int originSize = notices.size();
									int size = v.getNoticeVos().size();
									notices.addAll(v.getNoticeVos());
									adapter.setNotices(notices);
									if (refresh) {
										adapter.notifyDataSetChanged();

										// Only a refresh records its query time as the user's last
										// comment-notice date and saves it.
										UserStatus userStatus = AppUtils.findUserStatus(UserSession.getCurrentUserId());
										if (userStatus != null) {
											userStatus.setLastCommentNoticeDate(dateTime);
											AppUtils.saveUserStatus(userStatus);
										}
									} else {
										adapter.notifyItemRangeInserted(originSize, size);
									}
							}
							// Every non-null response ends with the all-loaded footer and a full
							// redraw.
							adapter.setFooter("已全部加载完毕");
							adapter.notifyDataSetChanged();
						}
					}
				});
	}
}
