package com.velbemex.client.listener;

/**
 * A list row was tapped.
 */
public interface OnItemClickListener {
    void onClick(int position);
}
