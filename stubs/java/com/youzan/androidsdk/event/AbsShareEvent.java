/*
 * Stand-in for the Youzan shop SDK's share request (com.youzan.androidsdk.event.AbsShareEvent): the
 * shop page wants something shared.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {

    public abstract void call(Context context, GoodsShareModel shareModel);
}
