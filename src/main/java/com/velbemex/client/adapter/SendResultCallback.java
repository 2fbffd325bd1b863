/*
 * Turns a MallResult into a toast. The OK code gives a sent message, ILLEGAL_EMAIL gives a message
 * that no email was filled in, and any other code gives a retry-later failure message; all three
 * are shown through ToastUtil.success.
 */
package com.velbemex.client.adapter;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.StatusCode;

class SendResultCallback extends ErrorHandlingSubscriber<MallResult> {


    SendResultCallback(OrderListAdapter.OrderViewHolder holder) {
    }

    @Override
    public void onSuccess(MallResult t) {
        String message = t.getCode() == StatusCode.OK ? "发送成功" :
                (t.getCode() == StatusCode.ILLEGAL_EMAIL ? "未填写邮箱，无法兑换" : " 发送失败，请稍后重试");
        ToastUtil.success(message);
    }
}
