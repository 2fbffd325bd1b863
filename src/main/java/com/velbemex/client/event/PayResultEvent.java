package com.velbemex.client.event;

/**
 * Result code of a payment.
 */
public class PayResultEvent {

    public int errCode;

    public PayResultEvent(int errCode) {
        this.errCode = errCode;
    }
}
