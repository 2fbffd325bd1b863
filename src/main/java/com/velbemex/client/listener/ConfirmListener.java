/*
 * Single no-argument callback that implementers run when a confirmation occurs.
 */
package com.velbemex.client.listener;

public interface ConfirmListener {

    void onConfirm();

}
