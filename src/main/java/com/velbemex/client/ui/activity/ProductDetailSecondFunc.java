/*
 * A stateless Rx step that hands a Boolean to the product screen's second-result handler and
 * passes it on unchanged.
 */
package com.velbemex.client.ui.activity;

import rx.functions.Func1;

/**
 * The private constructor leaves INSTANCE as the only instance.
 */
public final class ProductDetailSecondFunc implements Func1 {
    public static final ProductDetailSecondFunc INSTANCE = new ProductDetailSecondFunc();

    private ProductDetailSecondFunc() {

    }

    @Override
    public final Object call(Object obj) {
        // Input must be a Boolean, or the cast throws ClassCastException.
        Boolean value = (Boolean) obj;
        ProductDetailActivity.handleSecondResult(value);
        return value;
    }
}
