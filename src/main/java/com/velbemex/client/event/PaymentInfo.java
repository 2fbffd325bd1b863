/*
 * Carries a paid flag and a pay type; the no-argument constructor leaves them false and null.
 */
package com.velbemex.client.event;

import com.velbemex.client.entity.PayType;

public class PaymentInfo {

    public boolean paid;
    public PayType payType;

    public PaymentInfo() {
    }

    public PaymentInfo(boolean paid, PayType payType) {
        this.paid = paid;
        this.payType = payType;
    }
}
