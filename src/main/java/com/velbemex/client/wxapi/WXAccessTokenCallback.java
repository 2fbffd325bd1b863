/*
 * Receives the outcome of the WeChat access-token request that WXEntryActivity starts once an
 * authorization code arrives, and passes it to the static WXEntryActivity.pendingCallback. Every
 * path notifies that callback if it is set, clears it so it cannot fire twice, and finishes the
 * activity. A reply that lacks either openid or access_token counts as a failure. It is reported
 * with the request parameters minus the secret and shown to the user in a toast.
 */
package com.velbemex.client.wxapi;

import com.alibaba.fastjson.JSON;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.entity.ErrorReportVo;
import com.velbemex.client.entity.WXAccessTokenInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.parceler.guava.base.Strings;

/**
 * 微信授权回调类
 */
class WXAccessTokenCallback extends ErrorHandlingSubscriber<WXAccessTokenInfo> {
    final WXEntryActivity activity;
    /**
     * The raw request parameters, kept only to build the error report.
     */
    final HashMap params;

    WXAccessTokenCallback(WXEntryActivity activity, HashMap params) {

        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onError(Throwable e) {

        // The base subscriber does its own error handling first.
        super.onError(e);

        if (WXEntryActivity.pendingCallback != null){
            WXEntryActivity.pendingCallback.onError("获取 AccessToken 失败", e);
            WXEntryActivity.pendingCallback = null;
        }

        activity.finish();
    }

    @Override
    public void onSuccess(WXAccessTokenInfo wxAccessTokenInfo) {

        // A reply can arrive without a transport error yet carry no token; if either field is null
        // or empty, it takes the failure route.
        if (Strings.isNullOrEmpty(wxAccessTokenInfo.getOpenid())
                || Strings.isNullOrEmpty(wxAccessTokenInfo.getAccess_token())) {
            ErrorReportVo vo = new ErrorReportVo();
            vo.setErrorCode("wx_getAccessToken_error_3");
            // 上报时去掉应用密钥
            HashMap reportedParams = new LinkedHashMap(params);
            reportedParams.remove("secret");
            vo.setErrorMsg("params:" + reportedParams.toString() + ", WXAccessTokenInfo:" + JSON.toJSONString(wxAccessTokenInfo) );
            AppUtils.reportError(vo);
            ToastUtil.safeToast("授权失败," + wxAccessTokenInfo.getErrcode() + "," +wxAccessTokenInfo.getErrmsg());
            if (WXEntryActivity.pendingCallback != null){
                WXEntryActivity.pendingCallback.onError("获取 AccessToken 失败",
                        new IllegalStateException("授权失败," + wxAccessTokenInfo.getErrcode() + "," + wxAccessTokenInfo.getErrmsg()));
                WXEntryActivity.pendingCallback = null;
            }
            activity.finish();
            return;
        }

        if (WXEntryActivity.pendingCallback != null){
            WXEntryActivity.pendingCallback.onSuccess(wxAccessTokenInfo);
            WXEntryActivity.pendingCallback = null;
        }

        activity.finish();
    }
}
