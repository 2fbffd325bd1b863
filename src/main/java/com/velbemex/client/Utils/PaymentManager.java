/*
 * Runs a mall payment through Alipay or WeChat Pay, then polls the server until the order is
 * confirmed paid or reaches a final state. pay stores the activity and routes by cash type, and
 * both paths first ask the server to prepay and then launch the SDK. Alipay's result returns
 * through resultHandler, and WeChat's through the EventBus PayResultEvent using pendingBundle;
 * both lead to queryPayResult, which retries with growing delays. Each outcome ends in
 * onPaySuccess or notifyResult, which close the progress dialog and cancel the query
 * subscriptions. State lives in the single instance, so a second pay call replaces the stored
 * activity and, for WeChat, the pending bundle.
 */
package com.velbemex.client.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PayAPI;
import com.velbemex.client.entity.CashType;
import com.velbemex.client.entity.OrderState;
import com.velbemex.client.entity.PayPrepayVo;
import com.velbemex.client.entity.PayQueryVo;
import com.velbemex.client.entity.PayResult;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.entity.TransactionEntityType;
import com.velbemex.client.event.PayResultEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class PaymentManager {
    private static final PaymentManager instance = new PaymentManager();
    /**
     * Handles the Alipay result. msg.obj is the SDK's result map, and the data Bundle carries
     * EntityId and the listener as packed in payByAlipay.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            Bundle data = msg.getData();
            PaymentListener listener = (PaymentListener)data.getSerializable("listener");

            Long entityId = data.getLong("EntityId");
            if (entityId == null){
                notifyResult(listener, null, null);
            }
            payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();

            // A fresh result restarts the count, so polling begins again from the first delay.
            retryCount = 0;
            // On 9000 the listener hears onSuccess at once and the order is queried after 100 ms.
            // 6001 is reported as a cancelled order. Any other status still queries, so the final
            // state comes from the server's answer.
            if (TextUtils.equals(resultStatus, "9000")) {
                showProgressDialog();
                listener.onSuccess();
                new Handler().postDelayed(()->queryPayResult(entityId,listener),100L);
            } else if (TextUtils.equals(resultStatus, "6001")) {
                notifyResult(listener, null, new PayQueryVo(null, OrderState.CANCEL));
            } else {
                new Handler().postDelayed(()->queryPayResult(entityId,listener),100L);
            }
        }
    };
    private int retryCount;
    /**
     * The delay in seconds before each repeat query, indexed by retryCount - 1. Its nine entries
     * match the nine repeats allowed by the retryCount < 10 check.
     */
    private int[] retryDelays = new int[]{1,2,3,5,8,13,13,13,13};
    private ProgressDialog progressDialog;
    /**
     * Set by pay and cleared only when a shown progress dialog is dismissed. The dialog needs it,
     * and cancelling the dialog finishes this activity.
     */
    private Activity activity;
    /**
     * Holds every query subscription made; notifyResult and onPaySuccess unsubscribe all of them.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Holds the entity id and listener of the WeChat payment under way, which are read when the
     * result event arrives.
     */
    private Bundle pendingBundle;

    private PaymentManager () {
        // The singleton registers itself once for PayResultEvent and is not unregistered here.
        EventBus.getDefault().register(this);
    }

    public void onEvent(PayResultEvent resultEvent) {
        // Does nothing unless a WeChat payment has set pendingBundle. Error codes outside the
        // three handled cases are ignored, so the listener hears nothing.
        if (pendingBundle != null){
            PaymentListener listener = (PaymentListener)pendingBundle.getSerializable("listener");
            if (listener != null){
                // 微信支付返回码：0 成功，-2 用户取消，-1 错误
                switch (resultEvent.errCode) {
                    case 0:
                        Long entityId = pendingBundle.getLong("EntityId");
                        retryCount = 0;
                        showProgressDialog();
                        new Handler().postDelayed(()->queryPayResult(entityId,listener),100L);
                        break;
                    case -2:
                        notifyResult(listener, null, new PayQueryVo(null, OrderState.CANCEL));
                        break;
                    case -1:
                        notifyResult(listener, null, null);
                        break;
                }
            }
        }

    }

    private void showProgressDialog() {
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, null, "确认支付结果中，请稍候...");
            progressDialog.setCancelable(true);
            // Cancelling the wait finishes the paying activity; polling already under way is not
            // stopped here.
            progressDialog.setOnCancelListener((d) -> {
                progressDialog.dismiss();
                activity.finish();
            });
        }
    }

    public static final PaymentManager getInstance() {
        return instance;
    }

    /**
     * Asks the server to prepay. On OK, the returned order string goes to the Alipay SDK on a new
     * thread and its result is posted to resultHandler; otherwise the listener gets the server's
     * PayResultVo.
     */
    private void payByAlipay(PayPrepayVo prepayVo, final Activity activity, PaymentListener listener) {

        ApiClient.getRetrofit().create(PayAPI.class)
                .prepay(prepayVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(new ErrorHandlingSubscriber<PayResultVo>() {

                    @Override
                    public void onSuccess(PayResultVo payResultVo) {
                        if (payResultVo.getStatusCode() == StatusCode.OK) {
                            try {
                                final String orderInfo = payResultVo.getAliOrderInfo();
                                // 必须异步调用
                                Runnable payRunnable = () -> {
                                    PayTask alipay = new PayTask(activity);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.obj = result;
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("EntityId", prepayVo.getEntityId());
                                    bundle.putSerializable("listener", listener);
                                    msg.setData(bundle);
                                    resultHandler.sendMessage(msg);
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }catch (Exception e){
                                notifyResult(listener,payResultVo,null);
                            }
                        } else {
                            notifyResult(listener, payResultVo, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure inside the base error handler is ignored, so the listener is
                        // still told of the error.
                        try {
                            super.onError(e);
                        }catch (Exception ex){

                        }
                        notifyResult(listener, null,null);
                    }
                });
    }

    /**
     * Uses the same prepay step. On OK, the entity id and listener are parked in pendingBundle
     * before the request goes out, because the outcome arrives later through onEvent rather than
     * as a return value.
     */
    private void payByWechat(PayPrepayVo prepayVo, final Activity activity, PaymentListener listener) {

        ApiClient.getRetrofit().create(PayAPI.class)
                .prepay(prepayVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(new ErrorHandlingSubscriber<PayResultVo>() {
                    @Override
                    public void onSuccess(PayResultVo payResultVo) {
                        if (payResultVo.getStatusCode() == StatusCode.OK) {
                            try{
                                pendingBundle = new Bundle();
                                pendingBundle.putLong("EntityId", prepayVo.getEntityId());
                                pendingBundle.putSerializable("listener", (Serializable) listener);

                                PayReq request = new PayReq();
                                request.appId = payResultVo.getWxAppId();// 应用ID
                                request.partnerId = payResultVo.getWxPartnerId();// 商户号
                                request.prepayId = payResultVo.getWxPrepayId();// 预支付交易会话ID
                                request.packageValue = payResultVo.getWxPackageValue();// 扩展字段
                                request.nonceStr = payResultVo.getWxNonceStr(); // 随机字符串
                                request.timeStamp = payResultVo.getWxTimestamp();// 时间戳
                                request.sign = payResultVo.getWxSign();// 签名
                                // 启动微信支付界面
                                BPlusApplication.instance.wxApi.sendReq(request);
                            }catch (Exception e){
                                notifyResult(listener,payResultVo,null);
                            }
                        } else {
                            notifyResult(listener, payResultVo, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            super.onError(e);
                        }catch (Exception ex){

                        }
                        notifyResult(listener, null, null);
                    }
                });
    }

    /**
     * The payment is confirmed: close the dialog, stop the remaining queries, show a toast, then
     * pass the entity id to onPaid.
     */
    private void onPaySuccess(Long entityId, PaymentListener listener) {
        dismissProgressDialog();
        unsubscribeAll(subscriptions);
        ToastUtil.showToast("支付成功");
        if (listener != null) {
            listener.onPaid(entityId);
        }
    }

    /**
     * Only ALIPAY and WXPAY start a payment. Other cash types clear the stored activity, and a
     * null prepayVo or activity does nothing; in either case the listener is not called.
     */
    public void pay(PayPrepayVo prepayVo, Activity activity, PaymentListener listener) {
        this.activity = activity;
        if (prepayVo != null && activity != null) {
            CashType cashType = prepayVo.getCashType();
            if (CashType.ALIPAY.equals(cashType)) {
                payByAlipay(prepayVo, activity, listener);
            } else if (CashType.WXPAY.equals(cashType)) {
                payByWechat(prepayVo, activity, listener);
            } else {
                this.activity = null;
            }
        }
    }

    /**
     * Increments retryCount before each query. PAYED or DELIVERED counts as success. NOT_PAY
     * schedules another query after retryDelays[retryCount - 1] seconds until the tenth query; any
     * other state, or NOT_PAY on the tenth query, goes to the listener. For example, the wait is 1
     * s after query 1 and 13 s after query 9, so ten queries span about 71 s plus the first 100
     * ms.
     */
    private void queryPayResult(Long entityId, PaymentListener listener) {
        retryCount++;
        Subscription subscription = ApiClient.getRetrofit().create(PayAPI.class)
                .query(entityId, TransactionEntityType.MALL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<PayQueryVo>() {

                    @Override
                    public void onSuccess(PayQueryVo payQueryVo) {
                        if (payQueryVo.getState() == OrderState.DELIVERED || payQueryVo.getState() == OrderState.PAYED) {
                            onPaySuccess(entityId, listener);
                        }else {
                            if (payQueryVo.getState() == OrderState.NOT_PAY){
                                if (retryCount < 10){
                                    new Handler().postDelayed(()->queryPayResult(entityId, listener),retryDelays[retryCount -1] * 1000 );
                                }else {
                                    notifyResult(listener, null,payQueryVo);
                                }
                            }else {
                                notifyResult(listener, null,payQueryVo);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query is final: the listener gets onResult with both values
                        // null.
                        notifyResult(listener, null, null);
                        super.onError(e);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The common exit for every outcome except a confirmed payment. payResultVo is set for prepay
     * failures and payQueryVo for a known order state, including the locally built CANCEL; both
     * are null for network or SDK errors.
     */
    private void notifyResult(PaymentListener listener, PayResultVo payResultVo, PayQueryVo payQueryVo) {
        dismissProgressDialog();
        unsubscribeAll(subscriptions);
        if (listener != null) {
            listener.onResult(payResultVo, payQueryVo);
        }
    }

    private void dismissProgressDialog() {
        // Clearing activity here ties it to the dialog; when no dialog was shown, the activity
        // reference stays set.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            activity = null;
        }
    }

    private void unsubscribeAll(List<Subscription> subscriptions) {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    /**
     * The listener is Serializable so it can be stored in a Bundle. onSuccess fires only when
     * Alipay reports 9000, before server confirmation; onPaid fires only after confirmation, and
     * onResult covers every other end.
     */
    public interface PaymentListener extends Serializable {

        void onSuccess();

        void onResult(PayResultVo payResultVo, PayQueryVo payQueryVo);

        void onPaid(long orderId);
    }
}
