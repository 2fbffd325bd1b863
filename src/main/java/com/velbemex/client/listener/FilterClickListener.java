package com.velbemex.client.listener;

/**
 * A filter value was picked in the filter group at xPosition of a list header.
 */
public interface FilterClickListener extends EmptyMarkerListener {
    void onClick(int xPosition, String value);
}
