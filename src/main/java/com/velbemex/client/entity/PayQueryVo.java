/*
 * Pairs a StatusCode with an OrderState as one serializable result; the only constructor takes
 * both, and neither is checked for null.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class PayQueryVo implements Serializable {

    private static final long serialVersionUID = 3412744411001203050L;

    private StatusCode result;

    private OrderState state;

    public PayQueryVo(StatusCode result, OrderState state) {
        this.result = result;
        this.state = state;
    }

    public StatusCode getResult() {
        return result;
    }

    public OrderState getState() {
        return state;
    }

    public void setResult(StatusCode result) {
        this.result = result;
    }

    public void setState(OrderState state) {
        this.state = state;
    }
}
