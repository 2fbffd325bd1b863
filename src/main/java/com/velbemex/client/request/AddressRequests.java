/*
 * Wraps one call, the default delivery address lookup, whose result goes through
 * ViewClickUtil.ioToMainTransformer before it reaches the caller's subscriber.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.AddressAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.AddressVo;

public class AddressRequests {

    /**
     * Built with ApiClient.createService, unlike the request classes that call
     * getRetrofit().create.
     */
    private static final AddressAPI addressApi = ApiClient.createService(AddressAPI.class);


    /**
     * 查询默认收货地址
     *
     * @param subscriber 订阅者
     */
    public static rx.Subscription loadDefaultAddress(final ErrorHandlingSubscriber<AddressVo> subscriber) {
        return addressApi.getDefaultAddress().compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }


}
