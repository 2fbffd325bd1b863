/*
 * Callback set for an emoji picker that covers page changes, clicks and long clicks on emoji or
 * face icons, and sending a text string.
 */
package com.velbemex.client.listener;

import com.velbemex.client.entity.Emojicon;
import com.velbemex.client.entity.Faceicon;

public interface EmojiPickListener {
    void onPageChanged(int page);
    void onEmojiconClicked(Emojicon emojicon);
    void onFaceiconClicked(Faceicon faceicon);
    void onEmojiconLongClicked(Emojicon emojicon);
    void send(String content);
}
