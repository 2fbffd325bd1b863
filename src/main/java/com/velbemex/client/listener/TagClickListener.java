package com.velbemex.client.listener;

import com.velbemex.client.entity.Tag;

/**
 * Callback receiving a clicked Tag together with its position.
 */
public interface TagClickListener {
    void onTagClick(Tag tag, int position);
}
