/*
 * Stand-in for the Youzan shop SDK's login request (com.youzan.androidsdk.event.AbsAuthEvent): the
 * shop page asks the app for its user; needLogin says whether a signed-in user is required.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {

    public abstract void call(Context context, boolean needLogin);
}
