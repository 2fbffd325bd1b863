/*
 * Two calls to YouzanAPI: initYouzanToken requests auth info with no input, and youzanLogin sends
 * an open user id holder. Both deliver a YouzanAuthInfoVo through
 * ViewClickUtil.ioToMainTransformer and return the Subscription.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.YouzanAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.YouzanAuthInfoVo;
import com.velbemex.client.entity.YouzanLoginLogoutVo;

public class YouzanRequests {
    private static final YouzanAPI youzanApi;

    static {
        youzanApi = ApiClient.getRetrofit().create(YouzanAPI.class);
    }


    public static rx.Subscription initYouzanToken( final ErrorHandlingSubscriber<YouzanAuthInfoVo> subscriber) {
       return youzanApi.initToken()
                .compose(ViewClickUtil.<YouzanAuthInfoVo>ioToMainTransformer())
                .subscribe(subscriber);
    }



    /**
     * loginLogoutVo is passed on unchanged; nothing here checks that its open_user_id is set.
     */
    public static rx.Subscription youzanLogin( YouzanLoginLogoutVo loginLogoutVo,final ErrorHandlingSubscriber<YouzanAuthInfoVo> subscriber){
        return  youzanApi.login(loginLogoutVo).compose(ViewClickUtil.<YouzanAuthInfoVo>ioToMainTransformer())
                .subscribe(subscriber);
    }

}
