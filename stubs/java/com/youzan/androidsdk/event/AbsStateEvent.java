/*
 * Stand-in for the Youzan shop SDK's page state event (com.youzan.androidsdk.event.AbsStateEvent):
 * the shop page has finished loading.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent {

    public abstract void call(Context context);
}
