/*
 * Shows orders in a RecyclerView, with one of two row layouts. Unpaid orders (state NOT_PAY) get
 * view type 1 and the prepare layout, and all other orders get type 2 and the done layout. Each
 * layout has a separate variant for API 21 and up. onBindViewHolder fills the row from the product
 * of the order's first item, then wires debounced clicks for the whole row, the cancel button and
 * the continue-pay button. Listeners should be set before rows are bound, because bindActions only
 * attaches handlers for listeners that are non-null at bind time.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.OrderPayHelper;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.entity.OrderItemVo;
import com.velbemex.client.entity.OrderState;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.ProductVo;

import java.math.BigDecimal;
import java.util.List;

import app.image.ImageLoader;

public class OrdersAdapter extends BaseAdapter<OrdersAdapter.ViewHolder, OrdersVo> {

    /**
     * Row tap listener. While it is null, bindActions attaches no handler to the row's parent
     * view.
     */
    private OnItemClickListener itemClickListener2;
    private OnCancelOrderListener cancelOrderListener;
    private OnContinuePayListener continuePayListener;

    public OrdersAdapter(Context context) {
        super(context);
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener2) {
        this.itemClickListener2 = itemClickListener2;
    }

    @Override
    public int getItemViewType(int position) {
        // The order and its state must be non-null here, because equals is called on the state.
        OrdersVo vo=datas.get(position);
        if (vo.getState().equals(OrderState.NOT_PAY)){
            return 1;
        }
        return 2;
    }

    /**
     * Only the first item's product is shown. With no items, a null first item or a null product,
     * the title, price, status and icon are left untouched.
     */
    private void bindItems(ViewHolder holder, OrdersVo vo) {
        List<OrderItemVo> items=vo.getItems();
        if(items!=null&&items.size()>0){
            OrderItemVo item=items.get(0);
            if (item!=null){
                ProductVo productVo=item.getProductVo();
                if (productVo!=null){
                    bindProduct(holder,vo,vo.getState(),productVo);
                }
            }
        }

    }

    public void setOnCancelOrderListener(OnCancelOrderListener cancelOrderListener) {
        this.cancelOrderListener = cancelOrderListener;
    }


    @Override
    public OrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // getItemViewType only ever returns 1 or 2, and these cases mirror it.
        View rowView=null;
        switch (i){
            case 1:
                // API 21 (LOLLIPOP) and later get the _v21 layout, and older devices get the plain
                // one.
                rowView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? inflateView(R.layout.item_order_prepare_v21, viewGroup) : inflateView(R.layout.item_order_prepare, viewGroup);
                break;
            case 2:
                rowView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? inflateView(R.layout.item_order_done_v21, viewGroup) : inflateView(R.layout.item_order_done, viewGroup);
                break;
        }
        return new OrdersAdapter.ViewHolder(rowView);
    }

    public void setOnContinuePayListener(OnContinuePayListener continuePayListener) {
        this.continuePayListener = continuePayListener;
    }

    @Override
    public void onBindViewHolder(OrdersAdapter.ViewHolder holder, int position) {
        OrdersVo vo=datas.get(position);
        // A null order skips both content and click wiring for this row.
        if (vo == null || holder == null) {
            return;
        }
        bindItems(holder,vo);
        bindActions(holder,vo);
    }

    private void bindActions(ViewHolder holder, OrdersVo vo) {
        if (holder.mCancelOrder != null && cancelOrderListener != null) {
            // The lambda captures this row's order, so a tap reports the order that was bound when
            // the handler was set.
            ViewClickUtil.setOnDebouncedClickListener(holder.mCancelOrder, (ViewClickUtil.ClickAction) () -> cancelOrderListener.onCancelOrder(vo));
        }
        if (holder.mParent != null && itemClickListener2 != null) {
            ViewClickUtil.setOnDebouncedClickListener(holder.mParent, (ViewClickUtil.ClickAction) () -> itemClickListener2.onItemClick(vo));
        }
        if (holder.mContinuePay != null && continuePayListener != null) {
            ViewClickUtil.setOnDebouncedClickListener(holder.mContinuePay, (ViewClickUtil.ClickAction) () -> continuePayListener.onContinuePay(vo));
        }
    }

    /**
     * The price is rounded half-up to two decimals before display. For example, 12.345 becomes
     * 12.35 and 5 becomes 5.00. A null needPayCash leaves the money text as it was.
     */
    private void bindProduct(OrdersAdapter.ViewHolder holder, OrdersVo vo, OrderState state, ProductVo product) {
        AppUtils.setTextIfNotEmpty(product.getName(), holder.mOrdersTitle);
        BigDecimal needPayCash=vo.getNeedPayCash();
        if(needPayCash!=null){
            // setScale returns a new BigDecimal, so the order's own value is not changed.
            needPayCash = needPayCash.setScale(2, BigDecimal.ROUND_HALF_UP);
            AppUtils.setTextIfNotEmpty(""+needPayCash, holder.mOrdersMoney);
        }
        // OrderPayHelper turns the order state into the status text.
        OrderPayHelper.showOrderState(state, holder.mOrdersStatus);
        ImageLoader.Companion.loadImage(context, product.getImg(), holder.mOrdersIcon);

    }

    public interface OnItemClickListener {
        void onItemClick(OrdersVo vo);
    }

    public interface OnCancelOrderListener {
        void onCancelOrder(OrdersVo vo);
    }

    public interface OnContinuePayListener {
        void onContinuePay(OrdersVo vo);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.parent)
        View mParent;
        @Nullable
        @BindView(R.id.orders_icon)
        ImageView mOrdersIcon;
        @Nullable
        @BindView(R.id.orders_title)
        TextView mOrdersTitle;
        @Nullable
        @BindView(R.id.orders_money)
        TextView mOrdersMoney;
        @Nullable
        @BindView(R.id.orders_status)
        TextView mOrdersStatus;
        @Nullable
        @BindView(R.id.continue_pay)
        TextView mContinuePay;
        @Nullable
        @BindView(R.id.cancel_order)
        TextView mCancelOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind runs the generated OrdersAdapter$ViewHolder_ViewBinding, which
            // fills the fields below from itemView.
            ButterKnife.bind(this, itemView);
        }

    }

}
