/*
 * Shows a paged, pull-to-refresh list of orders fetched through MallAPI.findOrderByUser, filtered
 * to three pay types and two order states. onCreate sets up a one-column staggered grid, the
 * adapter and an endless-scroll listener, then requests page 0. Later pages arrive through the
 * listener's loadPage, and a swipe calls refreshOrders; all three paths go through loadOrders. Its
 * response callback replaces the orders, appends them, or stops paging. It then switches between
 * the list and an empty-state image according to how many orders the adapter holds.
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
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.adapter.OrderListAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.MallAPI;
import com.velbemex.client.entity.OrderState;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayType;
import com.velbemex.client.listener.StaggeredEndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
    @BindView(R.id.activity_order_list_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.activity_order_list_container)
    RecyclerView container;
    @BindView(R.id.empty_order_list)
    ImageView emptyOrderList;

    /**
     * Used by both the initial load and refreshOrders, so a refresh resets the same listener the
     * RecyclerView scrolls with.
     */
    private StaggeredEndlessScrollListener scrollListener;
    private OrderListAdapter adapter;

    /**
     * Reloads page 0 in refresh mode; setRefreshing(false) runs as soon as loadOrders returns,
     * without waiting for the response callback.
     */
    public void refreshOrders() {
        loadOrders(0, scrollListener, true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @OnClick
    void back(){
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        adapter = new OrderListAdapter(this, Glide.with(this));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // The third argument's meaning belongs to StaggeredEndlessScrollListener; this screen
        // fills in loadPage, which passes the page number to loadOrders in append mode, and leaves
        // loadMore empty.
        scrollListener = new StaggeredEndlessScrollListener(layoutManager, swipeRefreshLayout, true) {
            @Override
            public void loadMore() {
            }

            @Override
            public void loadPage(int page) {
                loadOrders(page, this, false);
            }
        };
        //recycler view
        container.setLayoutManager(layoutManager);
        container.setAdapter(adapter);
        container.addOnScrollListener(scrollListener);
        //load orders
        loadOrders(0, scrollListener, true);

        swipeRefreshLayout.setOnRefreshListener(this::refreshOrders);
    }

    /**
     * Builds the filter lists anew on each call and registers the request through addSubscription.
     * For example, after page 0 returns 10 orders, a page 1 with 0 orders leaves 10 shown and
     * turns scroll loading off.
     */
    private void loadOrders(int page, final StaggeredEndlessScrollListener listener, boolean refresh) {
        MallAPI mallAPI = ApiClient.getRetrofit().create(MallAPI.class);
        List<PayType> payTypes = new ArrayList<>();
        payTypes.add(PayType.POINTS);
        payTypes.add(PayType.ACTION);
        payTypes.add(PayType.CASH_N_POINTS);
        List<OrderState> orderStates = new ArrayList<>();
        orderStates.add(OrderState.DELIVERED);
        orderStates.add(OrderState.PAYED);
        addSubscription(
                mallAPI.findOrderByUser(payTypes, orderStates,page)
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(new ErrorHandlingSubscriber<List<OrdersVo>>() {
                            @Override
                            public void onSuccess(List<OrdersVo> orders) {
                                if (orders != null && orders.size() >= 0) {
                                    if (refresh) {
                                        listener.reset();
                                        adapter.setOrders(orders);
                                    } else if (!refresh && orders.size() == 0) {
                                        listener.setScrollEnabled(false);
                                    } else if (!refresh && orders.size() > 0) {
                                        adapter.appendOrders(orders);
                                    }

                                }
                                // Runs even when the response list is null, so visibility follows
                                // the adapter's running total rather than this page alone; a
                                // non-empty list also gets a header set.
                                if(adapter.getOrders().size() > 0){
                                    adapter.setHeader("header");
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    emptyOrderList.setVisibility(View.GONE);
                                }else{
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    emptyOrderList.setVisibility(View.VISIBLE);
                                }
                            }
                        })
        );
    }
}
