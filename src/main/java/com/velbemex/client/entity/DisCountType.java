/*
 * String constants for discount kinds; the two DISCOUNT names hold DEDUCTION values.
 */
package com.velbemex.client.entity;

public class DisCountType {

    public static final String DISCOUNT = "DEDUCTION";

    public static final String DISCOUNT_ABOVE = "DEDUCTION_ABOVE";

    public static final String EXCHANGE = "EXCHANGE";
}
