/*
 * Single callback receiving a boxed Long id, which allows null.
 */
package com.velbemex.client.listener;

public interface IdCallback {
    void onIdSelected(Long id);
}
