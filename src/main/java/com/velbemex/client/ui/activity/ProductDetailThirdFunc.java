/*
 * A stateless Rx step that hands a Boolean to the product screen's third-result handler and passes
 * it on unchanged.
 */
package com.velbemex.client.ui.activity;

import rx.functions.Func1;

/**
 * The private constructor leaves INSTANCE as the only instance.
 */
public final class ProductDetailThirdFunc implements Func1 {
    public static final ProductDetailThirdFunc INSTANCE = new ProductDetailThirdFunc();

    private ProductDetailThirdFunc() {

    }

    @Override
    public final Object call(Object obj) {
        // Input must be a Boolean, or the cast throws ClassCastException.
        Boolean value = (Boolean) obj;
        ProductDetailActivity.handleThirdResult(value);
        return value;
    }
}
