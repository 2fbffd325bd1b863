/*
 * Shows system notices in a list that refreshes on pull-down and loads older notices when scrolled
 * to the end. onCreateView binds the views, wires the adapter and an end-of-list scroll listener,
 * and starts a first refresh load. Initial load, pull-to-refresh and scroll-to-end all go through
 * loadNotices, which pages backward by date: it asks for notices older than the last one shown,
 * fetches on an IO thread, and then either replaces the list or appends to it on the main thread.
 * An empty page stops scroll loading until the next refresh resets the listener. A non-empty
 * refresh also posts the newest notice date on the EventBus.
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

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.SystemNoticeAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.NoticeAPI;
import com.velbemex.client.entity.NoticeVo;
import com.velbemex.client.event.NoticeDateEvent;
import com.velbemex.client.listener.LinearEndlessScrollListener;
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

@Deprecated
public class SystemNoticeFragment extends BaseFragment {


    //RecyclerView 带下拉刷新界面

    private Unbinder unbinder;

    /**
     * Owns the displayed notice list; loadNotices reads its last item to pick the next start date
     * and writes the merged list back into it.
     */
    private SystemNoticeAdapter adapter;
    /**
     * Bound in onCreateView and cleared by unbind in onDestroyView, so it is only usable between
     * those two callbacks.
     */
    @BindView(R.id.fragment_system_notice_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_system_notice_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_system_notice, container, false);
        // Keep the Unbinder for onDestroyView; the bind must happen before the bound fields are
        // used below.
        unbinder = ButterKnife.bind(this, root);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        adapter = new SystemNoticeAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Passing this listener into loadNotices lets the response handler reset it or switch off
        // scroll loading.
        final LinearEndlessScrollListener listener = new LinearEndlessScrollListener(layoutManager, swipeRefreshLayout, false) {
            @Override
            public void loadMore() {
                loadNotices(this, false);
            }

            // Pages here are chosen by date, not by number, so the page-number callback is left
            // empty.
            @Override
            public void loadPage(int page) {
                //Do nothing
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(listener);
        // The first load counts as a refresh, so it starts from the current time and clears the
        // listener state.
        loadNotices(listener, true);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadNotices(listener, true);
                        // The spinner is cleared as soon as the request is issued, without waiting
                        // for the response.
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
        // On load-more with, say, 20 notices shown, the start date is the 20th notice's creation
        // date, so the next page continues from there. On refresh or an empty list it is the
        // current time.
        Date startDate = adapter.getItemCount() > 0 && !refresh ? adapter.getNotices().get(adapter.getItemCount() - 1).getCreateDate() : new Date();
        // The request runs on the IO scheduler and its result arrives on the main thread, where
        // the adapter may be changed.
        addSubscription(api.findSystemNotice(AppUtils.formatDateTime(startDate), "2015-01-01 00:00:00")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<NoticeVo>>() {
                    @Override
                    public void onSuccess(List<NoticeVo> noticeVos) {
                        if (noticeVos != null && noticeVos.size() >= 0) {
                            // A refresh builds a new list so old notices are dropped; load-more
                            // appends into the adapter's own list.
                            List<NoticeVo> notices = refresh ? new ArrayList<NoticeVo>() : adapter.getNotices();
                            if (refresh) {
                                // Resetting before the result is applied clears any scroll loading
                                // that an earlier empty page had switched off.
                                listener.reset();
                            }
                            if (noticeVos.size() == 0) {
                                // An empty page means there is nothing older, so load-more stops.
                                // On an empty refresh the adapter keeps its previous list, because
                                // setNotices is not called.
                                listener.setScrollEnabled(false);
                            } else {
                                // The size before addAll is the insert position: with 20 existing
                                // and 10 new notices, items 20 to 29 are reported as inserted.
                                int originalSize = notices.size();
                                int addSize = noticeVos.size();
                                notices.addAll(noticeVos);
                                adapter.setNotices(notices);
                                // A refresh replaces every item, so the whole adapter is notified,
                                // and the first notice's date is sent as the header time.
                                if (refresh) {
                                    adapter.notifyDataSetChanged();
                                    // 更新头部通知时间
                                    EventBus.getDefault().post(new NoticeDateEvent(AppUtils.formatDateTime(notices.get(0).getCreateDate())));
                                } else {
                                    adapter.notifyItemRangeInserted(originalSize, addSize);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Puts the index and title in the arguments under "page" and "title"; nothing in this class
     * reads them back.
     */
    public static SystemNoticeFragment newInstance(int index, String title) {
        SystemNoticeFragment fragment = new SystemNoticeFragment();
        Bundle args = new Bundle();
        args.putInt("page", index);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }
}
