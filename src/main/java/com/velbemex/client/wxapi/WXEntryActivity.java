/*
 * An activity that WeChat's SDK launches to deliver login results and in-app messages. onCreate
 * and onNewIntent both pass the incoming intent to IWXAPI.handleIntent, which calls back onReq,
 * onResp or the message hooks. For a successful SendAuth login, onResp exchanges the code for an
 * access token through KtWechatApiHelper and leaves finishing to WXAccessTokenCallback. Every
 * other response clears the static pendingCallback and finishes; cancel, denied and unsupported
 * also notify it first. Messages carrying extInfo either open an API-host URL in the web screen or
 * forward a subscribe-message result to the server.
 */
package com.velbemex.client.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.longimage.Logger;

import app.callback.WechatLoginCallback;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.account.view.StatusMessages;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.event.WxNoticeEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;

import kt.api.helper.KtWechatApiHelper;
import kt.api.helper.WxRelateHelper;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;

/**
 * 微信授权页面
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

	/**
	 * A static slot for the login listener; each handled outcome fires it at most once and then
	 * nulls it, so a later response cannot reach a stale listener.
	 */
	public static WechatLoginCallback pendingCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		IWXAPI api = WXAPIFactory.createWXAPI(BPlusApplication.instance, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
		// Brings the app's own launch entry to the front.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// setIntent comes first so that getIntent below returns the new intent rather than the one
		// the activity was started with.
		setIntent(intent);
		IWXAPI api = WXAPIFactory.createWXAPI(BPlusApplication.instance, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if(msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)){
				WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			if(!TextUtils.isEmpty(obj.extInfo)){
				// Takes everything after the first '=', so "url=X" gives "X" even when X itself
				// contains '=', and opens it only if AppUtils.isApiHost accepts it.
				if(obj.extInfo.startsWith("url=")){

					int indexofEquel = obj.extInfo.indexOf("=");
					if(indexofEquel>0 && obj.extInfo.length() > (indexofEquel+1)){
						try{
							String url = obj.extInfo.substring(indexofEquel+1,obj.extInfo.length());
							if(!TextUtils.isEmpty(url) && AppUtils.isApiHost(url)){

								KtWebEntity entity = new KtWebEntity();
								entity.setUrl(url);
								KtWebAct.Companion.start(this,entity);
							}
						}catch (Exception e){

						}
					}
				}else{

					// Otherwise extInfo is read as a query string: the segment after the first '?'
					// is split on '&' and then '='. For example, "p?a=1&b=&c" keeps only a→1,
					// because a pair with no '=' or with an empty key or value is skipped.
					String[] split = obj.extInfo.split("\\?");

					if(split.length<2){
						return ;
					}

					if(TextUtils.isEmpty(split[1])){
						return;
					}

					String paramString = split[1];

					String[] params = paramString.split("&");

					HashMap<String,String> paramsMap = new HashMap<>();
					for(int i=0; i<params.length;i++){
						String[] split1 = params[i].split("=");

						if(split1.length < 2 || TextUtils.isEmpty(split1[0]) || TextUtils.isEmpty(split1[1])){
							continue;
						}
						paramsMap.put(split1[0],split1[1]);
					}
					
					if(paramsMap.size()==0){
						return;
					}
					// Only subscribe-message results are forwarded; the five fields are sent as
					// they are, null where absent, and an OK status posts WxNoticeEvent on the
					// default EventBus.
					if("subscribemessage".equals(paramsMap.get("wx_internal_resptype"))){

						String openid = paramsMap.get("openid");
						String templateId = paramsMap.get("template_id");
						String action = paramsMap.get("action");
						String result = paramsMap.get("reserved");
						String scene = paramsMap.get("scene");

						WxRelateHelper.Instance.sendWechatSubMessage(openid, templateId, action, scene, result, new ErrorHandlingSubscriber<StatusCode>() {
							@Override
							public void onSuccess(StatusCode statusCode) {
								ToastUtil.safeToast(StatusMessages.getStatusMessage(statusCode));
								if(StatusCode.OK == statusCode){
									EventBus.getDefault().post(new WxNoticeEvent());
								}
							}
						});
					}
				}
			}

		}
	}
	@Override
	public void onReq(BaseReq baseReq) {
		// Incoming requests are only logged, not handled.
		Logger.log("wechat call failed" +baseReq.toString());
	}

	@Override
	public void onResp(final BaseResp baseResp) {
		switch (baseResp.errCode){
			case BaseResp.ErrCode.ERR_OK: {
				// Only auth responses start the token exchange; this branch does not call finish,
				// because WXAccessTokenCallback finishes the activity when the request ends.
				if (baseResp instanceof SendAuth.Resp){
					runOnUiThread(() -> {
						SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
						// The insertion-ordered map keeps appid, secret, code and grant_type in
						// that order, both for the request and for the error report.
						HashMap<String, String> params = new LinkedHashMap<>();
						// step 1
						params.put("appid", "YOUR_WECHAT_APP_ID");
						// step 2
						params.put("secret", "YOUR_WECHAT_APP_SECRET");
						// step 3
						params.put("code", authResp.code);
						params.put("grant_type", "authorization_code");

						KtWechatApiHelper.Companion.getAccessToken(params, new WXAccessTokenCallback(WXEntryActivity.this, params));
					});
				}
				// This success toast appears for every successful response, before any token
				// exchange has completed.
				ToastUtil.safeToast(BPlusApplication.instance.getString(R.string.errcode_success));
				break;
			}
			case BaseResp.ErrCode.ERR_USER_CANCEL:{
				// A cancel is reported through onCancel rather than onError.
				if (pendingCallback != null) {
					pendingCallback.onCancel();
					pendingCallback = null;
				}
				ToastUtil.safeToast(BPlusApplication.instance.getString(R.string.errcode_cancel));
				finish();
				break;
			}
			case BaseResp.ErrCode.ERR_AUTH_DENIED:{
				if (pendingCallback != null){
					String errMsg = "授权被拒绝";
					pendingCallback.onError(errMsg, new Error(errMsg));
					pendingCallback = null;
				}
				ToastUtil.safeToast(BPlusApplication.instance.getString(R.string.errcode_deny));
				finish();
				break;
			}
			// An unsupported response reuses the denial message string for both the callback and
			// the toast.
			case BaseResp.ErrCode.ERR_UNSUPPORT:{
				String errMsg = BPlusApplication.instance.getString(R.string.errcode_deny);
				if (pendingCallback != null){
					pendingCallback.onError(errMsg, new Error(errMsg));
					pendingCallback = null;
				}
				ToastUtil.safeToast(errMsg);
				finish();
				break;
			}
			default:{
				ToastUtil.safeToast(BPlusApplication.instance.getString(R.string.errcode_unknown));
				// Unknown codes clear the pending listener without notifying it.
				pendingCallback = null;
				finish();
			}
		}
	}
}
