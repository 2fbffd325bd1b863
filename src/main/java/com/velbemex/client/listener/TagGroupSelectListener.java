package com.velbemex.client.listener;

import com.velbemex.client.entity.Tag;
import com.velbemex.client.ui.component.TagGroup;

/**
 * Selection callback that passes the TagGroup the tag came from, plus the tag and its position.
 */
public interface TagGroupSelectListener {

    void onTagSelected(TagGroup sourceTagGroup, Tag tag, int position);
}
