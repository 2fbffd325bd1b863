/*
 * Lists the user's cash orders in a paged, pull-to-refresh list and lets the user open, cancel or
 * pay each one. `onCreate` binds the views, attaches the adapter and the scroll-based pager, then
 * requests page 0. Each non-empty page advances `currentPage`. `onRefresh` clears the adapter and
 * starts again from page 0, and it is the common end point after a cancel, a free purchase, a paid
 * online order and an `OrderListRefreshEvent`. Cancel confirmations use a popup that a back press
 * dismisses before the activity closes.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.OrderPayHelper;
import com.velbemex.client.Utils.PaymentManager;
import com.velbemex.client.decoration.MarginItemDecoration;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.adapter.OrdersAdapter;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrderState;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayQueryVo;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.PayType;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.event.OrderCanceledEvent;
import com.velbemex.client.event.OrderListRefreshEvent;
import com.velbemex.client.listener.LinearLoadMoreListener;
import com.velbemex.client.request.MallRequests;
import com.velbemex.client.request.PayRequests;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.widget.pop.BasicFunctionPopWindow;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import app.draft2.WxUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the swipe layout's refresh listener, so a pull-down gesture calls `onRefresh` directly.
 */
public class OrdersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.back)
    View mBack;
    @BindView(R.id.swip_refresh_layout)
    VerticalSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.orders_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.help)
    View mHelp;

    /**
     * Question text shown in the cancel-confirmation popup.
     */
    @BindString(R.string.qna_cancel_order)
    String mQNACancelOrder;

    private LinearLayoutManager layoutManager;
    private LinearLoadMoreListener scrollListener;
    private OrdersAdapter adapter;
    /**
     * Next page index to request. It starts at 0 and is reset to 0 by `onRefresh`. `loadOrders`
     * reads it, and a successful non-empty response increments it.
     */
    private int currentPage;
    /**
     * Returned by `ButterKnife.bind` in `onCreate` and used once in `onDestroy` to clear the view
     * fields.
     */
    private Unbinder unbinder;

    /**
     * Created anew for each cancel request; it is set to null only when dismissed through
     * `onBackPressed` or `onDestroy`.
     */
    private BasicFunctionPopWindow cancelPopWindow;
    private BasicFunctionPopWindow resultPopWindow;

    /**
     * Does nothing for a null context, so callers need no null check before starting the screen.
     */
    public static void launch(Context context) {
        if (context == null) { return; }

        Intent intent = new Intent(context, OrdersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Order matters here: views must be bound before the adapter and layout manager are attached,
     * and the layout manager must exist before `setupScrollListener` hands it to the pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        unbinder = ButterKnife.bind(this);

        adapter = new OrdersAdapter(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(OrdersActivity.this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds a margin decoration of 10 between list items.
        mRecyclerView.addItemDecoration(new MarginItemDecoration(10));
        mRecyclerView.setAdapter(adapter);

        setupScrollListener();
        bindListeners();
        // The first request uses `currentPage` at its default of 0.
        loadOrders();
    }

    /**
     * Unbinding here nulls the view fields, which is why `onRefresh` checks `isDestroyed()` before
     * touching views when a network answer arrives late.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();

        if (cancelPopWindow != null && cancelPopWindow.isShowing()) {
            cancelPopWindow.dismissWithAnimation();
            cancelPopWindow = null;
        }

        if (resultPopWindow != null && resultPopWindow.isShowing()) {
            resultPopWindow.dismissWithAnimation();
            resultPopWindow = null;
        }
    }

    /**
     * Builds the same filter on every call: only cash-paid orders, in the delivered, paid,
     * cancelled, unpaid and error states. The page number is the only input that changes between
     * calls.
     */
    private void loadOrders() {
        List<PayType> payTypes = new ArrayList<>();
        payTypes.add(PayType.CASH);

        List<OrderState> states = new ArrayList<>();
        states.add(OrderState.DELIVERED);
        states.add(OrderState.PAYED);
        states.add(OrderState.CANCEL);
        states.add(OrderState.NOT_PAY);
        states.add(OrderState.ERROR);

        // Appends instead of replacing, so scroll-triggered pages accumulate; only `onRefresh`
        // empties the adapter first.
        ErrorHandlingSubscriber<List<OrdersVo>> ordersSubscriber = new ErrorHandlingSubscriber<List<OrdersVo>>() {
            @Override
            public void onSuccess(List<OrdersVo> data) {
                if (data != null) {
                    adapter.addAllData(data);

                    // An empty page leaves `currentPage` unchanged. For example, if page 0 returns
                    // 10 orders, the counter becomes 1. If page 1 then comes back empty, the next
                    // scroll asks for page 1 again.
                    if (data.size() > 0) {
                        currentPage ++;
                    }
                }
            }
        };

        // Registering the subscription with the base activity ties the request to this activity
        // through `addSubscription`.
        addSubscription(MallRequests.findOrdersByUser(payTypes, states, currentPage, ordersSubscriber));
    }

    /**
     * Back and help use debounced clicks; the three adapter callbacks route each list item's
     * actions to this activity.
     */
    private void bindListeners() {
        ViewClickUtil.setOnDebouncedClickListener(mBack, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                OrdersActivity.this.finish();
            }
        });

        ViewClickUtil.setOnDebouncedClickListener(mHelp, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                showHelp();
            }
        });

        // Tapping an order opens its detail screen with the full `OrdersVo`.
        adapter.setOnItemClickListener(new OrdersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OrdersVo data) {
                OrderDetailActivity.start(OrdersActivity.this, data);
            }
        });

        // An analytics event is logged before the confirmation appears, so it counts cancel taps,
        // not completed cancellations.
        adapter.setOnCancelOrderListener(new OrdersAdapter.OnCancelOrderListener() {
            @Override
            public void onCancelOrder(final OrdersVo data) {
                MobclickAgent.onEvent(getApplicationContext(), "cancelOrderInList");
                showCancelConfirm(data);
            }
        });

        // Logs the analytics event, then picks free or online payment in `payOrder` from the
        // order's outstanding cash.
        adapter.setOnContinuePayListener(new OrdersAdapter.OnContinuePayListener() {
            @Override
            public void onContinuePay(OrdersVo data) {
                MobclickAgent.onEvent(getApplicationContext(), "payOrderInList");
                payOrder(data);
            }
        });
    }

    /**
     * A new popup replaces any previous reference each time. The order is captured so that
     * confirming cancels exactly the tapped item.
     */
    private void showCancelConfirm(final OrdersVo data) {
        cancelPopWindow = new BasicFunctionPopWindow(this, mQNACancelOrder);
        cancelPopWindow.setConfirmListener(new BasicFunctionPopWindow.ConfirmListener() {
            @Override
            public void onConfirm() {
                cancelOrder(data);
            }
        });

        // Showing the popup is posted to the RecyclerView's queue and skipped when the view is
        // already unbound. The popup is centred on the list's parent view.
        if (mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    cancelPopWindow.showAtLocation((View) mRecyclerView.getParent(), Gravity.CENTER, 0, 0);
                }
            });
        }
    }

    /**
     * The pager's own page argument is ignored; `loadOrders` uses `currentPage`, which only
     * advances on non-empty results.
     */
    private void setupScrollListener() {
        scrollListener = new LinearLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int currentPage) {
                loadOrders();
            }
        };

        mRecyclerView.addOnScrollListener(scrollListener);
    }

    private void showHelp() {
        WxUtils.INSTANCE.openCustomerService();
    }

    /**
     * A successful cancel notifies other `EventBus` subscribers and then reloads the list from
     * page 0. A non-OK code shows a failure toast. A null result shows nothing.
     */
    private void cancelOrder(OrdersVo order) {
        ErrorHandlingSubscriber subscriber = new ErrorHandlingSubscriber<MallResult>() {
            @Override
            public void onSuccess(MallResult data) {
                if (data != null) {
                    if (StatusCode.OK.equals(data.getCode())) {
                        ToastUtil.showToast("订单取消成功");
                        EventBus.getDefault().post(new OrderCanceledEvent());
                        onRefresh();
                    } else {
                        ToastUtil.showToast("操作失败，请稍候再试");
                    }
                }
            }
        };

        // Unlike `loadOrders`, this request is not passed to `addSubscription`.
        MallRequests.cancelOrder(order.getId(), subscriber);
    }

    /**
     * Nothing happens for a null order or a null `needPayCash`. `BigDecimal.compareTo` returns
     * only -1, 0 or 1, so the three cases cover every amount: 0.00 gives 0 and the free path,
     * while 12.50 gives 1 and online payment.
     */
    private void payOrder(OrdersVo order) {
        if (order != null && order.getNeedPayCash() != null) {
            int ret = order.getNeedPayCash().compareTo(BigDecimal.ZERO);
            switch (ret) {
                // A negative or zero outstanding amount is settled through the zero-cash request,
                // with no payment provider involved.
                case -1:
                case 0:
                    purchaseFree(order); // 免费购买
                    break;

                case 1:
                    payOnline(order); // 在线支付购买
                    break;
            }
        }
    }

    /**
     * Reports the outcome with a toast and, on an OK code, reloads the list so the order shows its
     * new state.
     */
    private void purchaseFree(final OrdersVo order) {
        ErrorHandlingSubscriber<MallResult> freePayErrorHandler = new ErrorHandlingSubscriber<MallResult>() {
            @Override
            public void onSuccess(MallResult result) {
                if (result != null) {
                    if (StatusCode.OK.equals(result.getCode())) {
                        ToastUtil.showToast("购买成功");
                        onRefresh();
                    } else {
                        ToastUtil.showToast("购买失败");
                    }
                }
            }
        };

        PayRequests.payCashZero(order.getId(), freePayErrorHandler);
    }

    /**
     * Builds a prepay request from the order and hands it to the shared `PaymentManager`, with
     * this activity as the payment context.
     */
    private void payOnline(final OrdersVo order) {
        PaymentManager.getInstance().pay(OrderPayHelper.createPrepayFromOrder(order), this, new PaymentManager.PaymentListener() {
            @Override
            public void onResult(PayResultVo payResultVo, PayQueryVo payQueryVo) {
                // An expired status makes the order unusable, so it is cancelled on the server and
                // the list is refreshed through `cancelOrder`'s success path.
                if (payResultVo != null && StatusCode.EXPIRE.equals(payResultVo.getStatusCode())) {
                    ToastUtil.showToast("订单超时，请重新下单");
                    cancelOrder(order);
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onPaid(long orderId) {
                onRefresh(); // 支付成功后只需要刷新订单列表即可
            }
        });
    }

    /**
     * Follows the `EventBus` `onEvent` naming convention; a posted `OrderListRefreshEvent` reloads
     * the list from page 0.
     */
    public void onEvent(OrderListRefreshEvent event) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A cancel or payment answer may arrive after onDestroy has unbound the views.
        if (isDestroyed()) return;
        // Clearing first and resetting the page to 0 keeps the next response from being appended
        // after stale rows.
        adapter.clearData();
        currentPage = 0;
        loadOrders();
        // The spinner is stopped as soon as the request is sent, not when the response arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A back press with a popup open only closes that popup; the activity closes only when neither
     * popup is showing.
     */
    @Override
    public void onBackPressed() {
        if (cancelPopWindow != null && cancelPopWindow.isShowing()) {
            cancelPopWindow.dismissWithAnimation();
            cancelPopWindow = null;
            return;
        }

        if (resultPopWindow != null && resultPopWindow.isShowing()) {
            resultPopWindow.dismissWithAnimation();
            resultPopWindow = null;
            return;
        }

        super.onBackPressed();
    }
}
