/*
 * Describes one order line: a product id and quantity, a schedule id, the product's details and
 * the line's state.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * One line of an order: the product and how many of it.
 */
public class OrderItemVo implements Serializable {

    private Long productId;
    /**
     * count is a primitive int and defaults to 0.
     */
    private int count;
    /**
     * scheduleId has a setter but no getter, so this class never reads it back.
     */
    private Long scheduleId;
    private ProductVo productVo;
    private OrderState state;

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public ProductVo getProductVo() {
        return productVo;
    }

    public OrderState getState() {
        return state;
    }
}
