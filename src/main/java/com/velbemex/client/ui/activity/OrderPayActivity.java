/*
 * Takes an order id and cash amount from the launching intent, lets the user pick Alipay or WeChat
 * Pay, and on confirm asks PayAPI to prepay that mall order. An OK response is handed to the
 * chosen SDK. Alipay runs payV2 on a new thread and posts its result map to payHandler, which
 * opens PayResultActivity. WeChat receives a PayReq built from the response fields. The two
 * selection flags decide both the cash type sent and which SDK branch runs, and the confirm button
 * stays disabled while a request is in flight.
 */
package com.velbemex.client.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PayAPI;
import com.velbemex.client.entity.CashType;
import com.velbemex.client.entity.PayPrepayVo;
import com.velbemex.client.entity.PayResult;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.entity.TransactionEntityType;
import com.velbemex.client.login.ui.LoginActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderPayActivity extends BaseActivity {
    @BindView(R.id.order_number)
    TextView orderNumber;

    @BindView(R.id.order_price)
    TextView orderPrice;

    @BindView(R.id.alipay_checkbox)
    ImageView alipayCheckbox;

    @BindView(R.id.wechat_pay_checkbox)
    ImageView wechatPayCheckbox;

    @BindView(R.id.btn_confirm_pay)
    Button confirmBtn;

    /**
     * Read once in onCreate, defaulting to -1 when the intent has no orderId extra, and sent both
     * in the prepay request and to the result screen.
     */
    private Long orderId;
    private BigDecimal amount;
    private IWXAPI wxApi;

    /**
     * At most one is true, because each click handler sets one and clears the other; both start
     * false, a state submit rejects with a toast.
     */
    private boolean wechatSelected = false;
    private boolean alipaySelected = false;

    /**
     * Launching from the application context rather than an activity requires
     * FLAG_ACTIVITY_NEW_TASK, the flag set last here.
     */
    private void openLogin() {
        Intent mainIntent = new Intent(this.getApplicationContext(), LoginActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getApplicationContext().startActivity(mainIntent);
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // Every outcome, success or not, opens PayResultActivity with the order id, a success
            // flag and cashType "alipay".
            Intent intent = new Intent(OrderPayActivity.this, PayResultActivity.class);
            intent.putExtra("orderId", orderId);

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                intent.putExtra("success", true);
            } else {
                intent.putExtra("success", false);
            }
            intent.putExtra("cashType", "alipay");
            startActivity(intent);
        }
    };

    @OnClick
    void clickAlipay(){
        alipaySelected = true;
        wechatSelected = false;
        alipayCheckbox.setImageDrawable(
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.report_reason_selected));
        wechatPayCheckbox.setImageDrawable(
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.report_reason_unselected));
    }
    @OnClick
    void clickWechatPay(){
        alipaySelected = false;
        wechatSelected = true;
        alipayCheckbox.setImageDrawable(
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.report_reason_unselected));
        wechatPayCheckbox.setImageDrawable(
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.report_reason_selected));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_pay);
        ButterKnife.bind(this);

        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        // 将该app注册到微信
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        Intent intent = getIntent();
        orderId = intent.getLongExtra("orderId", -1L);
        String cash = intent.getStringExtra("cash");
        // A missing cash extra makes new BigDecimal throw NullPointerException. setScale(2) with
        // no rounding mode pads 12.5 to 12.50, but throws ArithmeticException where digits would
        // be lost, as with 12.345.
        amount = new BigDecimal(cash);
        orderNumber.setText(orderId.toString());
        orderPrice.setText("¥ "+amount.setScale(2));

        confirmBtn.setEnabled(true);
    }

    /**
     * Checks run in order: the double-press guard, then a payment method chosen, then login, and a
     * missing login opens LoginActivity instead of paying. The button is disabled only after all
     * three pass, so early returns leave it enabled.
     */
    @OnClick(R.id.btn_confirm_pay)
    void submit() {
        if (isDoubleBackPress()) {
            return;
        }
        //验证
        if (!wechatSelected && !alipaySelected) {
            ToastUtil.success("请选择支付方式");
            return;
        }
        if (!UserSession.isLoggedIn()) {
            openLogin();
            return;
        }

        confirmBtn.setEnabled(false);

        // 构造支付请求对象
        PayAPI payAPI = ApiClient.getRetrofit().create(PayAPI.class);
        PayPrepayVo prepayVo = new PayPrepayVo();
        prepayVo.setEntityId(orderId);
        if(alipaySelected) {
            prepayVo.setCashType(CashType.ALIPAY);
        }else if(wechatSelected){
            prepayVo.setCashType(CashType.WXPAY);
        }else {
            ToastUtil.success("支持更多支付方式，请下载最新版示例客户端！");
            return;
        }

        prepayVo.setEntityType(TransactionEntityType.MALL);
        prepayVo.setUserId(UserSession.getUserBasicInfo().getId());

        // The prepay call runs on the io scheduler and its callbacks on the main thread, which is
        // what lets them touch confirmBtn.
        addSubscription(payAPI.prepay(prepayVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<PayResultVo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        confirmBtn.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(PayResultVo payResultVo) {
                        // Only StatusCode.OK reaches the SDK; any other code, or an exception
                        // while preparing payment, shows a failure toast and re-enables the
                        // button. After a successful hand-off the button stays disabled.
                        if (payResultVo.getStatusCode() == StatusCode.OK) {
                            try {

                                if (alipaySelected) {
                                    final String aliOrderInfo = payResultVo.getAliOrderInfo();
                                    // payV2 runs on a new thread rather than the main thread; its
                                    // result reaches the UI only through payHandler.
                                    Runnable payRunnable = () -> {
                                        PayTask alipay = new PayTask(OrderPayActivity.this);
                                        Map<String, String> result = alipay.payV2(aliOrderInfo, true);
                                        Message msg = new Message();
                                        msg.obj = result;
                                        payHandler.sendMessage(msg);

                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else if (wechatSelected) {
                                    // The order id is written with commit(), which persists
                                    // synchronously, before the WeChat request is sent.
                                    SharedPreferences.Editor pe = UserSession.getGlobalPreferences().edit();
                                    pe.putLong("latestOrderId", orderId);
                                    pe.commit();

                                    // Every PayReq field is copied from the prepay response; none
                                    // is computed on the client.
                                    PayReq req = new PayReq();
                                    req.appId = payResultVo.getWxAppId();
                                    req.partnerId = payResultVo.getWxPartnerId();
                                    req.prepayId = payResultVo.getWxPrepayId();
                                    req.packageValue = payResultVo.getWxPackageValue();
                                    req.nonceStr = payResultVo.getWxNonceStr();
                                    req.timeStamp = payResultVo.getWxTimestamp();
                                    req.sign = payResultVo.getWxSign();
                                    wxApi.sendReq(req);
                                }
                            } catch (Exception e) {
                                ToastUtil.success("支付失败，请稍后再试");
                                confirmBtn.setEnabled(true);
                            }
                        } else {
                            ToastUtil.success("支付失败，请稍后再试");
                            confirmBtn.setEnabled(true);
                        }
                    }
                }));

    }

}
