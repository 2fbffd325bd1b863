package com.velbemex.client.listener;

/**
 * An entry of a menu was tapped; menu is its index.
 */
public interface OnMenuClickListener {
    void onMenuClick(int menu);
}
