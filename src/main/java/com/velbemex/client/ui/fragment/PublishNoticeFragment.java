/*
 * Lists the logged-in user's notices for image and video feeds, with pull-to-refresh,
 * endless-scroll paging and a back-to-top button. loadNotices is the single path for data. When
 * logged out it shows the login layout. Otherwise it requests the notices older than a cursor date
 * and either appends them to the shared notices list or replaces it on refresh. It then switches
 * between the list and the follow-more layout depending on whether any notices exist. EventBus
 * registration in onCreateView is paired with unregistration in onDestroyView, and notice events
 * trigger a refresh.
 */
package com.velbemex.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.adapter.MyNoticeListAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.NoticeAPI;
import com.velbemex.client.event.NoticeRefreshEvent;
import com.velbemex.client.event.NoticeUpdateEvent;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.NoticeType;
import com.velbemex.client.entity.NoticeVo;
import com.velbemex.client.entity.NoticesCount;
import com.velbemex.client.listener.EndlessScrollListener;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.ui.activity.UserRecommendActivity;
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
    已弃用
 */
@Deprecated
public class PublishNoticeFragment extends BaseFragment{


	/**
	 * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
	 */
	private Unbinder unbinder;
	@BindView(R.id.fragment_notice_publish_btn_toTop)
	ImageView toTopButton;

	@BindView(R.id.fragment_notice_publish_container)
	RecyclerView recyclerView;


	@BindView(R.id.fragment_notice_publish_swipe_layout)
	SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.fragment_notice_publish_layout)
	FrameLayout frameLayout;

	@BindView(R.id.login_layout)
	RelativeLayout loginLayout;

	@BindView(R.id.follow_more_layout)
	LinearLayout followMoreLayout;

	private MyNoticeListAdapter adapter;

	private EndlessScrollListener scrollListener;


	/**
	 * Accumulates every page loaded so far. The createDate of its last element is the cursor for
	 * the next page.
	 */
	private List<NoticeVo> notices = new ArrayList<>();

	@OnClick
	void clickLogin(){
		// Starts LoginActivity through the host activity with FLAG_ACTIVITY_NEW_TASK set.
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@OnClick
	void clickFollowMore() {
		Intent intent = new Intent(activity, UserRecommendActivity.class);
		activity.startActivity(intent);
	}

	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_notice_publish,container,false);
		unbinder = ButterKnife.bind(this,v);
		EventBus.getDefault().register(this);

		swipeRefreshLayout.setColorSchemeResources(R.color.common_red);

		// Item width is the screen width minus AppUtils.dp2px(activity, 24). If that returns 72 on
		// a 1080-pixel screen, the width is 1008.
		adapter = new MyNoticeListAdapter(activity, ScreenUtil.getScreenWidth() - AppUtils.dp2px(activity,24.0F));
		adapter.setHeader(new NoticesCount());
		LinearLayoutManager llm = new LinearLayoutManager(activity);

		toTopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recyclerView.scrollToPosition(0);
			}
		});
		// onLoadMore shows a loading footer and fetches the next page without clearing. onHide and
		// onShow toggle the back-to-top button. onLoadPage is empty, so page numbers are not used.
		scrollListener = new EndlessScrollListener(llm,swipeRefreshLayout,false) {
			@Override
			public void onLoadPage(int page) {
			}

			@Override
			public void onLoadMore() {
				adapter.setFooter("正在加载更多");
				loadNotices( this,false);
			}

			@Override
			public void onHide() {
				toTopButton.setVisibility(View.GONE);
			}

			@Override
			public void onShow() {
				toTopButton.setVisibility(View.VISIBLE);
			}
		};

		recyclerView.setLayoutManager(llm);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(scrollListener);

		// The first load uses refresh mode, so the list and the scroll listener start clean.
		loadNotices( scrollListener,true);



		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadNotices( scrollListener,true);
				// The spinner is stopped as soon as the request starts, not when its data arrives.
				swipeRefreshLayout.setRefreshing(false);
			}
		});


		return v;
	}

	/**
	 * The listener is passed in so that refresh can reset its paging state and an empty page can
	 * mark the end of the data.
	 */
	private void loadNotices(final EndlessScrollListener listener, final boolean refresh){
		if( UserSession.isLoggedIn() ) {
			frameLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);

			final ErrorHandlingSubscriber<List<NoticeVo>> subscriber = new ErrorHandlingSubscriber<List<NoticeVo>>() {
				@Override
				public void onNext(List<NoticeVo> noticeVos) {
					if (noticeVos != null && noticeVos.size() >= 0) {
						// On refresh, the old items and paging state are dropped before the new
						// page is added, so the first page replaces the list instead of appending
						// to it.
						if (refresh) {
							notices.clear();
							listener.reset();
						}

						//检测是否结束
						if (noticeVos.size() == 0) {
							// An empty page ends paging, and the adapter is not updated in that
							// case.
							listener.setHasMore(false);
						} else {
							notices.addAll(noticeVos);
							adapter.updateNotices(notices);
						}

					}

					// With no notices at all, the list area is hidden and the prompt to follow
					// more users is shown instead.
					if (notices.size() == 0) {
						if( swipeRefreshLayout != null) {
							frameLayout.setVisibility(View.GONE);
						}
						if( followMoreLayout != null) {
							followMoreLayout.setVisibility(View.VISIBLE);
						}
					}else{
						if( swipeRefreshLayout != null) {
							frameLayout.setVisibility(View.VISIBLE);
						}
						if( followMoreLayout != null) {
							followMoreLayout.setVisibility(View.GONE);
						}
						// After every non-empty page the footer is switched to the all-loaded
						// text, replacing the loading footer set in onLoadMore.
						adapter.setFooter("已全部加载完毕");
						adapter.notifyDataSetChanged();
					}


				}
			};

			// The cursor is the last notice's createDate only when appending to a non-empty list;
			// otherwise it is the current time. For example, a load-more with 20 notices uses
			// notices.get(19).getCreateDate(), while a refresh uses new Date().
			String currentDate = AppUtils.formatDate(notices.size() > 0 && !refresh ?
					notices.get(notices.size() - 1).getCreateDate() :
					new Date());
			NoticeAPI api = ApiClient.getRetrofit().create(NoticeAPI.class);
			// Limits the query to image and video feed notices.
			List<FeedType> feedTypes = new ArrayList<>();
			feedTypes.add(FeedType.IMAGE);
			feedTypes.add(FeedType.VIDEO);

			// The lower bound is a fixed date string, so paging is bounded only by the moving
			// upper cursor.
			addSubscription(api.findMyNoticeByTypeWithFeedType(NoticeType.FEED, currentDate, "2015-01-01 00:00:00", feedTypes)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(subscriber));
		}else{
			// Logged out: no request is made, and the list is swapped for the login prompt.
			frameLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);

		}

	}



	/**
	 * 取消事件监听
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Views are unbound and event delivery is stopped together, so events arriving after this
		// point cannot reach cleared view fields.
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(NoticeRefreshEvent event) {
		// Reloads only while logged in. NoticeUpdateEvent below reloads unconditionally, and in
		// that case loadNotices itself shows the login layout when logged out.
		if( UserSession.isLoggedIn()) {
			loadNotices(scrollListener, true);
		}
	}

	public void onEvent(NoticeUpdateEvent event) {
		loadNotices( scrollListener,true);
	}



}
