package com.velbemex.client.listener;

/**
 * A tag of the category categoryId was picked; tagName is the tag now selected.
 */
public interface OnTagClickListener {
    void onClick(int categoryId, String tagName);
}
