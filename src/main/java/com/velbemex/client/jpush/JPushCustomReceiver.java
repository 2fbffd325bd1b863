/*
 * Receives push broadcasts, logs each one with a readable dump of its extras, and opens
 * PushActivity when the user taps a notification. onReceive first calls describeExtras on the
 * intent's bundle and then branches on the intent action; only the notification-opened branch does
 * more than logging. That branch first tries JpushNotificationHandler's parser and, when it
 * returns null, falls back to reading the raw extra JSON with Gson. Exceptions inside onReceive
 * end in an empty outer catch, so a failing broadcast is neither logged nor rethrown.
 */
package com.velbemex.client.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.longimage.Logger;

import com.google.gson.Gson;
import com.velbemex.client.PushActivity;
import com.velbemex.client.entity.PushVo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 *
 */
public class JPushCustomReceiver extends BroadcastReceiver {

    private void openPushActivity(Context context, PushVo.ExtraInfo extra) {
        Logger.error("JIGUANG-Example", " JPushCustomReceiver Get message ! " + extra.toString());
        PushActivity.openFromExtra(context, extra);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If getExtras returns null, describeExtras throws on keySet and the empty outer catch
        // ends the call, so no branch runs.
        try {
            Bundle bundle = intent.getExtras();
            Logger.info("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeExtras(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Logger.info("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.info("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");

                // With an absent or empty extra payload, nothing is opened and only an error is
                // logged.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.error("JIGUANG-Example", "This message has no Extra data");
                } else {

                    // The true argument goes straight to the parser; a non-null result supplies
                    // n_extras and the early return skips the Gson fallback below.
                    PushVo.JpushInfo info = JpushNotificationHandler.Companion.parseNotification(intent, true);
                    if (null != info) {
                        openPushActivity(context, info.n_extras);
                        return;
                    }

                    // Declared outside the try so the catch can log the payload that failed to
                    // parse.
                    String text = "";
                    try {
                        text = bundle.getString("cn.jpush.android.EXTRA");
                        // Gson maps the extra JSON onto PushVo.ExtraInfo; malformed JSON throws
                        // here and is logged by the inner catch instead of reaching the outer one.
                        PushVo.ExtraInfo extra = new Gson().fromJson(text, PushVo.ExtraInfo.class);
                        openPushActivity(context, extra);
                    } catch (Exception e) {
                        Logger.error("JIGUANG-Example", "Get message extra JSON error! " + text);
                    }

                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.info("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the broadcast carries no connection flag.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.debug("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.info("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a multi-line log string with one line per extra key, using typed getters for the
     * notification id and connection flag, and expanding the extra JSON into one line per inner
     * key.
     */
    private static String describeExtras(Bundle extras) {
        // 打印所有的 intent extra 数据
        StringBuilder sb = new StringBuilder();
        for (String key : extras.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + extras.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + extras.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra payload adds no line, only a warning, and the loop moves on to
                // the next key.
                if (TextUtils.isEmpty(extras.getString("cn.jpush.android.EXTRA"))) {
                    Logger.warn("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    // For example a payload of {"a":"1","b":"2"} adds two lines, one per inner
                    // key; a parse failure adds nothing for this key and the loop carries on.
                    JSONObject json = new JSONObject(extras.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\n extras key:" + key + ", value: [" +  myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.error("JIGUANG-Example", "Get message extra JSON error!");
                }

            } else {
                // Any other key goes through the untyped get, so its value prints in its own
                // string form.
                sb.append("\nkey:" + key + ", value:" + extras.get(key));
            }
        }
        return sb.toString();
    }
}
