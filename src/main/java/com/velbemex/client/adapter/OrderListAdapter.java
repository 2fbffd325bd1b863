/*
 * Backs the order list screen on top of HeaderRecyclerViewAdapter. setOrders replaces the list and
 * appendOrders adds a page to it, both passing it to setItems while the base class places the
 * header row. Each row is bound by OrderViewHolder.bindOrder, which picks the visible action views
 * and texts from the first item's product type, pay type and state. The adapter then wires the
 * refund and continue-pay buttons to that row's order. Payment goes through PaymentManager only
 * when the context is an OrderListActivity, and refunds cancel the order on the server and drop
 * its row.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.Utils.OrderPayHelper;
import com.velbemex.client.Utils.PaymentManager;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.MallAPI;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrderItemVo;
import com.velbemex.client.entity.OrderState;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayQueryVo;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.PayType;
import com.velbemex.client.entity.ProductEntityType;
import com.velbemex.client.entity.ProductType;
import com.velbemex.client.entity.ProductVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.request.MallRequests;
import com.velbemex.client.ui.activity.OrderListActivity;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;

/**
 * The type arguments are the holder type, a String header, OrdersVo items and a String footer.
 */
public class OrderListAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, String, OrdersVo, String> {
    /**
     * Used to start payment and refresh the list, so it must be the OrderListActivity for those
     * buttons to act.
     */
    private Context context;
    /**
     * The list the rows show; refundPoints removes from it, so it is the same list that is handed
     * to setItems.
     */
    private List<OrdersVo> orders;

    RequestManager requestManager;

    public OrderListAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        orders = new ArrayList<>();
        this.requestManager = requestManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int position) {
        View view = getLayoutInflater(parent).inflate(R.layout.component_order_header, parent, false);
        return new OrderHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
        View view = getLayoutInflater(parent).inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(view, requestManager);
    }

    public List<OrdersVo> getOrders() {
        return orders;
    }


    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder view, int position) {
        OrdersVo ordersVo = getItem(position);
        // Data is bound before the listeners, and the listeners are set again on each bind so a
        // recycled holder acts on the order it now shows.
        OrderViewHolder orderViewHolder = (OrderViewHolder) view;
        orderViewHolder.bindOrder(ordersVo);
        bindActions(position, ordersVo, (OrderViewHolder) view);
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder view, int position) {
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder view, int position) {

    }

    /**
     * The listeners capture this row's order and position. The position is passed along, but
     * refundPoints finds the row with indexOf.
     */
    private void bindActions(int position, OrdersVo ordersVo, OrderViewHolder orderViewHolder) {
        bindGiveBackPoints(position, ordersVo, orderViewHolder);
        bindContinuePay(position, ordersVo, orderViewHolder);
    }

    private void bindContinuePay(int position, OrdersVo ordersVo, OrderViewHolder orderViewHolder) {
        ViewClickUtil.setOnDebouncedClickListener(orderViewHolder.continuePay, () -> checkPayStatus(position, ordersVo));

    }

    private void checkPayStatus(int position, OrdersVo ordersVo) {
        // With any other context the click does nothing.
        if (context instanceof OrderListActivity) {
            // OrderPayHelper turns the order into a prepay request, which is paid through the
            // shared PaymentManager instance with this activity.
            PaymentManager.getInstance().pay(OrderPayHelper.createPrepayFromOrder(ordersVo), (OrderListActivity) context, new PaymentManager.PaymentListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onResult(PayResultVo payResultVo, PayQueryVo payQueryVo) {
                    // An expired payment shows a toast, then cancels the order through
                    // refundPoints, which also removes the row once the server has cancelled it.
                    if (payResultVo != null && StatusCode.EXPIRE.equals(payResultVo.getStatusCode())) {
                        ToastUtil.showToast("订单超时，请重新下单");
                        refundPoints(position, ordersVo);
                    }
                }

                @Override
                public void onPaid(long orderId) {
                    // The activity can finish while payment is in progress, so it is checked again
                    // before refreshOrders.
                    if ((context instanceof OrderListActivity) && !((OrderListActivity) context).isFinishing()) {
                        ((OrderListActivity) context).refreshOrders();
                    }
                }
            });
        }
    }


    private void bindGiveBackPoints(int position, OrdersVo ordersVo, OrderViewHolder orderViewHolder) {
        // The refund button cancels this order through refundPoints; the returned subscription is
        // not kept here.
        ViewClickUtil.setOnDebouncedClickListener(orderViewHolder.giveBackPoints, () -> refundPoints(position, ordersVo));
    }

    private LayoutInflater getLayoutInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }


    /**
     * oldSize is taken before addAll so the inserted range starts at the first new item, one row
     * further while the header shows. For example, 10 existing orders plus 5 new ones under the
     * header notifies positions 11 to 15. The parameter shadows the field, so orders.size() here
     * counts only the new orders.
     */
    public void appendOrders(List<OrdersVo> orders) {
        int oldSize = this.orders.size();
        this.orders.addAll(orders);
        setItems(this.orders);
        notifyItemRangeInserted(hasHeader() ? oldSize + 1 : oldSize, orders.size());
    }

    /**
     * The toast and the order's removal from the list run only once the server answers that the
     * order is cancelled; any other answer or a failure tells the user so. The returned
     * subscription lets a caller unsubscribe.
     */
    private Subscription refundPoints(int position, OrdersVo ordersVo) {
        // cancelOrder is given the order id, and the server's answer arrives in the callback
        // below.
        Subscription subscription = MallRequests.cancelOrder(ordersVo.getId(), new ErrorHandlingSubscriber<MallResult>() {
            @Override
            public void onSuccess(MallResult mallResult) {
                if (mallResult == null || !StatusCode.OK.equals(mallResult.getCode())) {
                    ToastUtil.safeToast("操作失败，请稍候再试");
                    return;
                }
                ToastUtil.safeToast("积分退还成功,5~15分钟内到账");
                // The row is found by looking the order up in the current list rather than by the
                // bound position, because earlier removals shift positions. With a header the
                // adapter position is one higher, so index 2 notifies position 3.
                int index = orders.indexOf(ordersVo);
                // If the order is no longer in the list, for example after setOrders replaced it,
                // nothing is removed.
                if (index >= 0) {
                    orders.remove(index);
                    notifyItemRemoved(hasHeader() ? index + 1 : index);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Delegates to ErrorHandlingSubscriber, which does the failure handling.
                super.onError(e);
            }
        });
        return subscription;
    }

    public void setOrders(List<OrdersVo> orders) {
        // The given list becomes this.orders itself, so appendOrders and refundPoints later change
        // the caller's list too.
        setItems(orders);
        this.orders = orders;
        OrderListAdapter.this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // No footer row is built for this list.
        return null;
    }


    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        @BindView(R.id.item_order_coverImg)
        ImageView coverImg;
        @BindView(R.id.item_order_name)
        TextView name;
        @BindView(R.id.item_order_time)
        TextView time;
        @BindView(R.id.item_order_point)
        TextView point;
        @BindView(R.id.item_order_resend)
        TextView resend;
        @BindView(R.id.giveBackPoints)
        View giveBackPoints;
        @BindView(R.id.continuePay)
        View continuePay;
        @BindView(R.id.unPay)
        View unPay;

        @BindView(R.id.functionsP)
        View functionsP;

        private Long orderId;

        public OrderViewHolder(View itemView, RequestManager requestManager) {
            super(itemView);
            this.context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }

        /**
         * orderId is kept for the resend request made by bindResendButton.
         */
        public void bindOrder(OrdersVo ordersVo) {
            this.orderId = ordersVo.getId();
            int coverSize = AppUtils.sp2px(context, 75.0F);
            // The cover, name and points lines are wrapped in try, so an order without an item
            // or a ProductVo leaves them unchanged.
            try {
                ImageLoader.Companion.loadImage(context, ordersVo.getItems().get(0).getProductVo().getImg(), coverSize, coverSize, coverImg);
            } catch (Exception ignore) {

            }
            try {
                name.setText(ordersVo.getItems().get(0).getProductVo().getName().toString());
            } catch (Exception ignore) {

            }
            // createDate is dereferenced below for the order's age, so it must be non-null.
            Date createDate = ordersVo.getCreateDate();
            String createDateNow = AppUtils.formatSlashDate(createDate);
            ViewUtils.setText(createDateNow, time);
            try {
                point.setText(ordersVo.getItems().get(0).getProductVo().getPoints().toString());
            } catch (Exception ignore) {

            }
            // Days elapsed since the order was created
            Date now = new Date();
            long createDateMs = createDate.getTime();
            // Milliseconds since creation are divided by the 86,400,000 ms in a day. The division
            // is on longs, so 45 hours gives 1.0, and adding 0.5 then casting gives days = 1.
            double daysDouble = (now.getTime() - createDateMs) / (24 * 60 * 60 * 1000);
            long days = (long) (daysDouble + 0.5);


            List<OrderItemVo> items = ordersVo.getItems();
            if (items != null && items.size() > 0) {
                OrderItemVo orderItemVo = items.get(0);
                if (orderItemVo != null && orderItemVo.getProductVo() != null) {
                    ProductVo product = orderItemVo.getProductVo();
                    ProductType productType = product.getProductType();
                    PayType payType = product.getPayType();
                    OrderState state = orderItemVo.getState();
                    // Real goods and coupons never show the resend button. Among them, unpaid
                    // cash-and-points orders show the refund, continue-pay and unpaid views with
                    // the date hidden, and all others show the completed state.
                    if (productType == ProductType.REAL ||
                            product.getEntityType() == ProductEntityType.COUPON) {
                        ViewUtils.hideView(resend);
                        if (state == OrderState.NOT_PAY && payType == PayType.CASH_N_POINTS) {
                            ViewUtils.hideView(time);
                            ViewUtils.showViews(functionsP, giveBackPoints, continuePay, unPay);
                        } else {
                            showCompletedState();
                        }
                    } else {
                        // Other products keep the action row. Unpaid cash-and-points orders show
                        // the same three actions with date and resend hidden, and the rest get a
                        // resend button chosen by order age.
                        ViewUtils.showView(functionsP);
                        if (state == OrderState.NOT_PAY && payType == PayType.CASH_N_POINTS) {
                            ViewUtils.hideViews(time, resend);
                            ViewUtils.showViews(giveBackPoints, continuePay, unPay);
                        } else {
                            bindResendButton(days);
                        }
                    }
                } else {
                    // An order whose first item or product is missing shows no action row at all.
                    ViewUtils.hideView(functionsP);
                }
            } else {
                ViewUtils.hideView(functionsP);
            }
        }

        /**
         * Hides the action row and the unpaid marker and shows the date, for orders with nothing
         * left to do.
         */
        public void showCompletedState() {
            ViewUtils.hideViews(functionsP, unPay);
            ViewUtils.showView(time);
        }

        /**
         * Shows the date and resend button and hides the unpaid actions; days decides between a
         * live resend and an expired label.
         */
        public void bindResendButton(long days) {
            ViewUtils.hideViews(giveBackPoints, continuePay, unPay);
            ViewUtils.showViews(time, resend);
            // Under 30 days the button is red and asks the server to send the product for orderId
            // again, reporting the result through SendResultCallback with this holder. For
            // example, an order 29 days old can resend and one 30 days old cannot.
            if (days < 30) {
                resend.setText("重新发送");
                resend.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_red));
                resend.setTextColor(0xffe94653);
                resend.setOnClickListener(v -> {
                    ApiClient.createService(MallAPI.class).sendEProduct(orderId)
                            .compose(ViewClickUtil.ioToMainTransformer()).subscribe(new SendResultCallback(this));
                });
            } else {
                // From 30 days on, the button is grey and not clickable.
                resend.setText("已过期");
                resend.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_grey));
                resend.setTextColor(0xff919191);
                resend.setClickable(false);
                ViewUtils.hideViews();
            }
        }
    }

    /**
     * Header row built from component_order_header; no views are bound in code.
     */
    public static class OrderHeaderViewHolder extends RecyclerView.ViewHolder {

        public OrderHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
