/*
 * Shows the result of a payment from the intent extras and offers to retry a failed one. On
 * creation it reads `orderId`, `success` and `cashType`, then shows either the success state with
 * an order-detail button or the failure state with a retry button. A retry asks the server for a
 * prepay record and hands it to Alipay or WeChat. The Alipay result comes back through
 * `resultHandler` on the UI thread and opens a fresh `PayResultActivity` with the new outcome.
 */
package com.velbemex.client.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import rx.schedulers.Schedulers;

public class PayResultActivity extends BaseActivity {
    @BindView(R.id.pay_result_icon)
    ImageView icon;
    @BindView(R.id.pay_result_msg)
    TextView msg;

    @BindView(R.id.check_order_info)
    Button checkOrder;

    @BindView(R.id.continue_pay)
    Button continuePay;

    /**
     * Copied from the `success` extra; it is false when the extra is absent.
     */
    private boolean paySuccess;
    /**
     * Taken from the `orderId` extra. `getLongExtra` gives -1 when it is missing, and that value
     * then flows into the detail lookup and the prepay request.
     */
    private Long orderId;
    /**
     * Either "alipay" or "wxpay" for a retry to proceed; any other value, including null, stops
     * `continuePay` with a toast.
     */
    private String cashType;

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;

    /**
     * Also reached from `onKeyDown` when the back key is pressed.
     */
    @OnClick
    void backToMain() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Opens the order by id alone, using the id from the intent.
     */
    @OnClick
    void checkOrderInfo() {
        OrderDetailActivity.startById(this, orderId);
    }

    /**
     * Disables the button while the prepay request runs and re-enables it on every failure path.
     * After a successful hand-off to Alipay or WeChat, it stays disabled.
     */
    @OnClick
    void continuePay() {
        PayAPI versionAPI = ApiClient.getRetrofit().create(PayAPI.class);
        PayPrepayVo payPrepayVo = new PayPrepayVo();
        payPrepayVo.setEntityId(orderId);
        // The value is checked before any request is sent, so an unsupported type never disables
        // the button.
        if ("alipay".equals(cashType)) {
            payPrepayVo.setCashType(CashType.ALIPAY);
        } else if ("wxpay".equals(cashType)) {
            payPrepayVo.setCashType(CashType.WXPAY);
        } else {
            ToastUtil.success("支持更多支付方式，请下载最新版示例应用！");
            return;
        }
        payPrepayVo.setEntityType(TransactionEntityType.MALL);
        // Requires a logged-in user, because the prepay body carries the current user's id.
        payPrepayVo.setUserId(UserSession.getUserBasicInfo().getId());

        continuePay.setEnabled(false);

        // The request runs on the IO scheduler and its result is delivered on the Android main
        // thread, so the callbacks can change the button directly.
        addSubscription(
                versionAPI.prepay(payPrepayVo).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<PayResultVo>() {
                    @Override
                    public void onSuccess(final PayResultVo payResultVo) {
                        // A non-OK status and any exception thrown while handing off to a provider
                        // both end the same way: a failure toast and the button enabled again.
                        if (payResultVo.getStatusCode() == StatusCode.OK) {
                            try {
                                if (cashType.equals("alipay")) {
                                    final String aliOrderInfo = payResultVo.getAliOrderInfo();

                                    // `payV2` blocks until the Alipay flow returns, so it runs on
                                    // its own thread, and its result map goes back through
                                    // `resultHandler`.
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(PayResultActivity.this);
                                            Map<String, String> result = alipay.payV2(aliOrderInfo, true);

                                            // The handler reads `msg.obj` as the result map; no
                                            // `what` code is set because this handler receives
                                            // only this message.
                                            Message msg = new Message();
                                            msg.obj = result;
                                            resultHandler.sendMessage(msg);
                                        }
                                    };

                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else if (cashType.equals("wxpay")) {
                                    // Writes the order id under `latestOrderId` before opening
                                    // WeChat. `commit` writes synchronously, so the value is
                                    // stored before `sendReq` runs.
                                    SharedPreferences.Editor editor = UserSession.getGlobalPreferences().edit();
                                    editor.putLong("latestOrderId", orderId);
                                    editor.commit();

                                    // Every field of the WeChat request is copied straight from
                                    // the server's prepay response; nothing is computed on the
                                    // device.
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
                                continuePay.setEnabled(true);
                            }
                        } else {
                            ToastUtil.success("支付失败，请稍后再试");
                            continuePay.setEnabled(true);
                        }
                    }

                    // Calls the base error handling first, then re-enables the button so the user
                    // can retry.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        continuePay.setEnabled(true);
                    }
                }));
    }

    /**
     * The handler is created when the activity object is built, so its messages are handled on the
     * UI thread even though the Alipay call runs elsewhere.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Wraps the raw Alipay map so its status and result text can be read by name.
            PayResult payResult = new PayResult((Map) msg.obj);
            // 支付宝返回的支付结果
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();

            Intent intent = new Intent(PayResultActivity.this, PayResultActivity.class);
            intent.putExtra("orderId", orderId);

            // Only the status string "9000" is recorded as success; any other status, including
            // null, produces a failure screen.
            if (TextUtils.equals(resultStatus, "9000")) {
                intent.putExtra("success", true); // 支付成功
            } else {
                intent.putExtra("success", false);
            }

            intent.putExtra("cashType", "alipay");
            PayResultActivity.this.startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);

        // The WeChat API object is created and registered with an app id before any retry can call
        // `sendReq`.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        orderId = intent.getLongExtra("orderId", -1);
        paySuccess = intent.getBooleanExtra("success", false);
        cashType = intent.getStringExtra("cashType");

        // The outcome decides which button exists: on success only order details are shown, on
        // failure only the retry button, enabled.
        if (paySuccess) {
            icon.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.report_reason_selected));
            msg.setText("支付成功！");
            checkOrder.setVisibility(View.VISIBLE);
            continuePay.setVisibility(View.GONE);
        } else {
            icon.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.umeng_socialize_x_button));
            msg.setText("支付失败！");
            checkOrder.setVisibility(View.GONE);

            continuePay.setVisibility(View.VISIBLE);
            continuePay.setEnabled(true);
        }
    }

    /**
     * The back key always goes to the main screen and is consumed, so it never returns to the
     * previous activity. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMain();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
