/*
 * Maps an order state onto a purchase result message and builds PayPrepayVo requests for mall
 * payments. Both builders tag the entity as MALL and fill in the current session's user id; one
 * reads the id and cash type from an order, the other takes them as arguments.
 */
package com.velbemex.client.Utils;

import android.widget.TextView;

import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.entity.CashType;
import com.velbemex.client.entity.OrderState;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayPrepayVo;
import com.velbemex.client.entity.TransactionEntityType;

public class OrderPayHelper {

    /**
     * Resolved once when the class is initialized, so BPlusApplication.instance must already be
     * set by then.
     */
    public static final String boughtSuccessMessage = BPlusApplication.instance.getString(R.string.bought_success);
    public static final String boughtFailMessage = BPlusApplication.instance.getString(R.string.bought_fail);

    public static void showOrderState(OrderState state, TextView statusTipsTxt) {
        if (state != null) {
            // PAYED and DELIVERED show success; NOT_PAY or a null state leave the text untouched;
            // any other state shows failure.
            if (state.equals(OrderState.PAYED) || state.equals(OrderState.DELIVERED)) {
                AppUtils.setTextIfNotEmpty(boughtSuccessMessage, statusTipsTxt);
            } else if (!OrderState.NOT_PAY.equals(state)) {
                AppUtils.setTextIfNotEmpty(boughtFailMessage, statusTipsTxt);
            }
        }
    }

    public static PayPrepayVo createPrepayFromOrder(OrdersVo order) {
        PayPrepayVo prepayVo = new PayPrepayVo();
        prepayVo.setCashType(order.getCashType());
        prepayVo.setEntityType(TransactionEntityType.MALL);
        prepayVo.setEntityId(order.getId());
        prepayVo.setUserId(UserSession.getCurrentUserId());
        return prepayVo;
    }


    /**
     * 创建 prepayVo
     * @param orderId 订单id
     * @param cashType 类型
     * @return prepayVo
     */
    public static PayPrepayVo createPrepayForEntity (long orderId, CashType cashType) {
        PayPrepayVo prepayVo = new PayPrepayVo();
        prepayVo.setEntityType(TransactionEntityType.MALL);
        prepayVo.setEntityId(orderId);
        prepayVo.setCashType(cashType);
        prepayVo.setUserId(UserSession.getCurrentUserId());
        return prepayVo;
    }

}
