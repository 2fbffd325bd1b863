/*
 * A stateless Rx step that hands a Boolean to the product screen's fourth-result handler and
 * passes it on unchanged.
 */
package com.velbemex.client.ui.activity;

import rx.functions.Func1;

/**
 * The private constructor leaves INSTANCE as the only instance.
 */
public final class ProductDetailFourthFunc implements Func1 {
    public static final ProductDetailFourthFunc INSTANCE = new ProductDetailFourthFunc();

    private ProductDetailFourthFunc() {

    }

    @Override
    public final Object call(Object obj) {
        // Input must be a Boolean, or the cast throws ClassCastException.
        Boolean value = (Boolean) obj;
        ProductDetailActivity.handleFourthResult(value);
        return value;
    }
}
