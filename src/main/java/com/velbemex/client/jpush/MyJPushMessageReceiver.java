/*
 * Extends the push SDK's message receiver, logging the name of each overridden callback at error
 * level before handing the call to the superclass. It covers alias, tag, tag-check and
 * mobile-number operation results, a multi-action click and an opened notification. Only the
 * opened-notification log includes the message itself.
 */
package com.velbemex.client.jpush;

import android.content.Context;
import android.content.Intent;

import app.longimage.Logger;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.error("JIGUANG-Example", "onAliasOperatorResult");
        // Calling super after the log keeps the SDK's own handling; each override adds only the
        // log line.
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.error("JIGUANG-Example", "onCheckTagOperatorResult");
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.error("JIGUANG-Example", "onMobileNumberOperatorResult");
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.error("JIGUANG-Example", "onMultiActionClicked : ");
        super.onMultiActionClicked(context, intent);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // The message's toString is logged before the superclass sees it, so the log records the
        // payload as received.
        Logger.error("JIGUANG-Example", "onNotifyMessageOpened : " + notificationMessage.toString());
        super.onNotifyMessageOpened(context, notificationMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.error("JIGUANG-Example", "onTagOperatorResult");
        super.onTagOperatorResult(context, jPushMessage);
    }
}
