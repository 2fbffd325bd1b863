/*
 * Shows the user's own notices, limited to image and video feed types, in a list that refreshes on
 * pull-down and loads older notices when scrolled to the end. onCreateView binds the views, builds
 * an adapter that shows footer text, attaches an end-of-list scroll listener and starts a first
 * refresh load. loadNotices serves all three triggers: it asks for notices older than the last one
 * shown, fetches on an IO thread, and then replaces or appends the list on the main thread. After
 * each successful response it sets the footer to the all-loaded text. An empty page stops scroll
 * loading until a refresh resets the listener, and a non-empty refresh posts the newest notice
 * date on the EventBus.
 */
package com.velbemex.client.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.UserNoticeAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.NoticeAPI;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.NoticeVo;
import com.velbemex.client.event.UserNoticeDateEvent;
import com.velbemex.client.listener.LinearEndlessScrollListener;
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

@Deprecated
public class UserNoticeFragment extends BaseFragment {


    //RecyclerView 带下拉刷新界面

    private Unbinder unbinder;

    /**
     * Owns the notice list and footer text; loadNotices reads the last notice to pick the next
     * start date and writes the merged list back.
     */
    private UserNoticeAdapter adapter;
    /**
     * Bound in onCreateView and cleared by unbind in onDestroyView, so it is valid only between
     * those calls.
     */
    @BindView(R.id.fragment_user_notice_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_user_notice_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_notice, container, false);
        unbinder = ButterKnife.bind(this, root);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        // The adapter receives a Glide request manager tied to the hosting activity.
        adapter = new UserNoticeAdapter(activity, Glide.with(getActivity()));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        final LinearEndlessScrollListener listener = new LinearEndlessScrollListener(layoutManager, swipeRefreshLayout, false) {
            @Override
            public void loadMore() {
                // Shows the "loading more" footer before the request; the success handler later
                // replaces it.
                adapter.setFooter("正在加载更多");
                loadNotices(this, false);
            }

            @Override
            public void loadPage(int page) {
                //Do nothing
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(listener);
        loadNotices(listener, true);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadNotices(listener, true);
                        // The spinner is cleared right after the request is issued, not when the
                        // response arrives.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; a second unbind on the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    private void loadNotices(final LinearEndlessScrollListener listener, final boolean refresh) {
        NoticeAPI api = ApiClient.getRetrofit().create(NoticeAPI.class);
        // The start date comes from the notice list size rather than getItemCount. With 15 notices
        // on a load-more, it is the 15th notice's date; on refresh or with none shown, it is now.
        Date startDate = adapter.getNotices().size() > 0 && !refresh ? adapter.getNotices().get(adapter.getNotices().size() - 1).getCreateDate() : new Date();
        // Only image and video notices are requested, and the type list is rebuilt on every call.
        List<FeedType> types = new ArrayList<>();
        types.add(FeedType.IMAGE);
        types.add(FeedType.VIDEO);
        addSubscription(api.findMyNotice(AppUtils.formatDateTime(startDate), "2015-01-01 00:00:00", types)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<NoticeVo>>() {
                    @Override
                    public void onSuccess(List<NoticeVo> noticeVos) {
                        if (noticeVos != null && noticeVos.size() >= 0) {
                            // A refresh starts a new list so older notices are dropped; load-more
                            // appends into the adapter's list.
                            List<NoticeVo> notices = refresh ? new ArrayList<NoticeVo>() : adapter.getNotices();
                            if (refresh) {
                                listener.reset();
                            }
                            // An empty page switches off scroll loading; on an empty refresh the
                            // adapter keeps its old notices, because setNotices is skipped.
                            if (noticeVos.size() == 0) {
                                listener.setScrollEnabled(false);
                            } else {
                                // With 15 existing and 5 new notices, the insert is reported for
                                // positions 15 to 19.
                                int originalSize = notices.size();
                                int addSize = noticeVos.size();
                                notices.addAll(noticeVos);
                                adapter.setNotices(notices);
                                if (refresh) {
                                    adapter.notifyDataSetChanged();
                                    // 更新头部通知时间
                                    EventBus.getDefault().post(new UserNoticeDateEvent(AppUtils.formatDateTime(notices.get(0).getCreateDate())));
                                } else {
                                    adapter.notifyItemRangeInserted(originalSize, addSize);
                                }
                            }
                        }
                        // Runs after every successful response, empty or not, so the footer always
                        // ends on the all-loaded text; the full redraw that follows also covers
                        // the footer change.
                        adapter.setFooter("已全部加载完毕");
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Stores the index and title in the arguments under "page" and "title"; this class never reads
     * them back.
     */
    public static UserNoticeFragment newInstance(int index, String title) {
        UserNoticeFragment fragment = new UserNoticeFragment();
        Bundle args = new Bundle();
        args.putInt("page", index);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }
}
