/*
 * Places one-item mall orders for the current user and handles what happens after the server
 * answers. buildOrder builds the order body for payOrder, payOrderWithExpress and startPayment.
 * payOrder and payOrderWithExpress send it through MallRequests.makeOrder; when the answer is OK
 * they show a popup on the calling activity and, a second later, hand the returned order id to
 * PaymentManager for payment. startPayment sends points orders to submitPointsOrder, which chains
 * order creation and points payment and then posts a PaymentInfo event, and hands cash-and-points
 * orders back to the activity. Failed answers from all of these end in showError.
 */
package com.velbemex.client.ui.activity.mall;

import android.app.Activity;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.PaymentManager;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.MallAPI;
import com.velbemex.client.entity.CashType;
import com.velbemex.client.entity.ExpressVo;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrderItemVo;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayType;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.event.PaymentInfo;
import com.velbemex.client.request.MallRequests;
import com.velbemex.client.ui.activity.ProductDetailActivity;
import com.velbemex.client.ui.activity.RealityProductAddressActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import rx.Observable;

public class OrderPayHelper {


    /**
     * Payment only starts when the answer is OK and targetActivity is a ProductDetailActivity or a
     * RealityProductAddressActivity; for any other activity an OK answer does nothing further.
     */
    public static void payOrder(final long productId, final PayType payType, final CashType cashType, final Activity targetActivity, final PaymentManager.PaymentListener listener) {

        ///下单接口
        MallRequests.makeOrder(buildOrder(productId,payType), new ErrorHandlingSubscriber<MallResult>(){
            @Override
            public void onSuccess(MallResult t) {

                if(t!=null&&t.getCode()== StatusCode.OK){

                        if(targetActivity instanceof ProductDetailActivity){
                            ((ProductDetailActivity)targetActivity).showPaidPointPop();
                            ((ProductDetailActivity)targetActivity).getHeaderView().postDelayed((() -> {
                                PaymentManager.getInstance()
                                        .pay(com.velbemex.client.Utils.OrderPayHelper.createPrepayForEntity(t.getOrderId(), cashType), targetActivity, listener);
                            }),1000);
                        }else if(targetActivity instanceof RealityProductAddressActivity){
                            ((RealityProductAddressActivity)targetActivity).showPointPop();
                            ((RealityProductAddressActivity)targetActivity).getHeaderView().postDelayed((() -> {
                                PaymentManager.getInstance()
                                        .pay(com.velbemex.client.Utils.OrderPayHelper.createPrepayForEntity(t.getOrderId(), cashType), targetActivity, listener);
                            }),1000);
                        }
                }else if(t!=null){
                    showError(t);
                }else{
                    ToastUtil.success("发生错误");
                }

            }
        });

    }

    /**
     * Follows the same path as payOrder, except that the express details are attached before
     * sending, so the server receives the delivery data with the order.
     */
    public static void payOrderWithExpress(final long productId, final PayType payType, final ExpressVo express, final CashType cashType, final Activity targetActivity, final PaymentManager.PaymentListener listener) {

       OrdersVo ordersVo = buildOrder(productId,payType);
       ordersVo.setExpressVo(express);
        MallRequests.makeOrder(ordersVo, new ErrorHandlingSubscriber<MallResult>(){
            @Override
            public void onSuccess(MallResult t) {
                if(t!=null&&t.getCode()== StatusCode.OK){

                    if(targetActivity instanceof ProductDetailActivity){
                        ((ProductDetailActivity)targetActivity).showPaidPointPop();
                        ((ProductDetailActivity)targetActivity).getHeaderView().postDelayed((() -> {
                            PaymentManager.getInstance()
                                    .pay(com.velbemex.client.Utils.OrderPayHelper.createPrepayForEntity(t.getOrderId(), cashType), targetActivity, listener);
                        }),1000);
                    }else if(targetActivity instanceof RealityProductAddressActivity){
                        ((RealityProductAddressActivity)targetActivity).showPointPop();
                        ((RealityProductAddressActivity)targetActivity).getHeaderView().postDelayed((() -> {
                            PaymentManager.getInstance()
                                    .pay(com.velbemex.client.Utils.OrderPayHelper.createPrepayForEntity(t.getOrderId(), cashType), targetActivity, listener);
                        }),1000);
                    }
                }else if(t!=null){
                    showError(t);
                }else{
                    ToastUtil.success("发生错误");
                }

            }
        });

    }

    /**
     * 开始支付
     */
    public static void startPayment(long productId, PayType payType, ProductDetailActivity activity){
        MallAPI mallAPI = ApiClient.createService(MallAPI.class);

        OrdersVo ordersVo = buildOrder(productId, payType);

        // Only POINTS and CASH_N_POINTS are handled; any other pay type, including null, builds
        // the order and stops there.
        if(payType == PayType.POINTS){
            submitPointsOrder(payType, mallAPI, ordersVo);
        }else if(payType == PayType.CASH_N_POINTS){
            // For cash plus points the built order is not sent here; the activity's payWithCash
            // takes over the flow.
            activity.payWithCash();
        }
    }

    /**
     * makeOrder runs first, and payByPoints runs with the new order id only when creation returns
     * OK, so the subscriber gets exactly one MallResult: either the payment answer or the creation
     * failure.
     */
    public static void submitPointsOrder(PayType payType, MallAPI mallAPI, OrdersVo ordersVo) {
        mallAPI.makeOrder(ordersVo)
                .flatMap((t) -> {
                    if(t.getCode() == StatusCode.OK) {
                        MallAPI mallAPI1 = ApiClient.createService(MallAPI.class);
                        return mallAPI1.payByPoints(t.getOrderId());
                    }else {
                        // Wraps the failed creation result in a one-value Observable, so flatMap
                        // passes it downstream unchanged and it reaches onSuccess like a payment
                        // answer.
                        return Observable.create((Observable.OnSubscribe<MallResult>) o -> o.onNext(t));
                    }
                })
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(new ErrorHandlingSubscriber<MallResult>() {
                    @Override
                    public void onSuccess(MallResult t) {
                        // On OK a PaymentInfo(true, payType) event is posted on the default
                        // EventBus for its subscribers; the success toast appears only when
                        // payType is null.
                        if(t.getCode() == StatusCode.OK){
                            if(payType == null){
                                ToastUtil.success("兑换成功, 可在个人页面点击卡券验收");
                            }
                            EventBus.getDefault().post(new PaymentInfo(true, payType));
                        }else {
                            showError(t);
                        }
                    }
                });
    }

    /**
     * Each order has exactly one item with count 1. For example, buildOrder(42, PayType.POINTS)
     * gives items [{productId 42, count 1}] with pay type POINTS. The user id is read from
     * UserSession at call time, not when the helper loads.
     */
    public static OrdersVo buildOrder(long productId, PayType payType) {
        OrderItemVo order = new OrderItemVo();
        order.setCount(1);
        order.setProductId(productId);
        List<OrderItemVo> orders = new ArrayList<>();
        orders.add(order);
        OrdersVo ordersVo = new OrdersVo();
        ordersVo.setItems(orders);
        ordersVo.setPayType(payType);
        ordersVo.setUserId(UserSession.getCurrentUserId());
        return ordersVo;
    }

    /**
     * Compares the code against known status codes from top to bottom and shows the first matching
     * message. Any other code falls through to "发生错误 " plus the code's toString, so t and its code
     * must be non-null.
     */
    public static void showError(MallResult t){
        ToastUtil.success(t.getCode()==StatusCode.NOT_LOGIN?"用户未登录":
        t.getCode()==StatusCode.NO_SUCH_USER?"该用户不存在":
                t.getCode()==StatusCode.MALL_NOT_ENOUGH_INSTOCK?"库存不足，无法兑换":
                        t.getCode()==StatusCode.MALL_PRODUCT_NOT_ONSALE?"商品未上架":
                                t.getCode()==StatusCode.MALL_SECKILL_NOT_START?"秒杀还未开始":
                                        t.getCode()==StatusCode.MALL_NOT_ENOUGH_POINTS?"积分不足，无法兑换":
                                                t.getCode()==StatusCode.ILLEGAL_USER?"非法用户":
                                                        t.getCode()==StatusCode.MALL_ERROR_PAYTYPE?"支付方式出错":
                                                                t.getCode()==StatusCode.MALL_ORDER_ALREADY_CANCELED?"订单已取消":
                                                                        t.getCode()==StatusCode.MALL_ORDER_ALREADY_PAID?"订单已支付":
                                                                                t.getCode()==StatusCode.MALL_NO_SUCH_ORDER?"未查找到订单":
                                                                                        t.getCode()==StatusCode.MALL_ORDER_STATE_ERROR?"订单状态出错":
                                                                                                t.getCode()==StatusCode.MALL_EPRODUCT_OVER_ONE_MONTH?"订单已过期":
                                                                                                        t.getCode()==StatusCode.ILLEGAL_EMAIL?"无效的邮箱":
                                                                                                                "发生错误 "+t.getCode().toString());
    }
}
