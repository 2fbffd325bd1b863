/*
 * Two cash payment channels, ALIPAY and WXPAY, carrying no further data.
 */
package com.velbemex.client.entity;

public enum CashType {
    ALIPAY, WXPAY;
}
