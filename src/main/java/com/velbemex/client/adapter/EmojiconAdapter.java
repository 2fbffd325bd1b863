/*
 * Lists Emojicon entries in an AbsListView through KJAdapter, which inflates chat_item_emoji for
 * each row and calls convert to fill it.
 */
package com.velbemex.client.adapter;

import android.widget.AbsListView;
import android.widget.TextView;

import com.velbemex.client.R;
import com.velbemex.client.entity.Emojicon;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class EmojiconAdapter extends KJAdapter<Emojicon> {

    public EmojiconAdapter(AbsListView view, Collection<Emojicon> mDatas) {
        super(view, mDatas, R.layout.chat_item_emoji);
    }

    /**
     * Each emoji is shown as plain text: its value is written into the itemEmoji TextView.
     */
    @Override
    public void convert(AdapterHolder helper, Emojicon ec, boolean isScrolling) {
        ((TextView) helper.getView(R.id.itemEmoji)).setText(ec.getValue());
    }
}
