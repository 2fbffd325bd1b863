/*
 * A stateless Rx step that forwards a Boolean to the product screen's static pay callback, then
 * passes it on unchanged.
 */
package com.velbemex.client.ui.activity;

import rx.functions.Func1;

/**
 * Raw Func1, so input arrives as Object; callers share the single INSTANCE.
 */
public final class ProductDetailFirstFunc implements Func1 {
    public static final ProductDetailFirstFunc INSTANCE = new ProductDetailFirstFunc();

    private ProductDetailFirstFunc() {

    }

    @Override
    public final Object call(Object obj) {
        // A non-Boolean input throws ClassCastException here.
        Boolean value = (Boolean) obj;
        ProductDetailActivity.payCallback(value);
        return value;
    }
}
