/*
 * Shows a two-entry chat menu and turns taps into index callbacks. initWidget finds the two rows
 * and registers this fragment as their click handler. widgetClick maps the images row to 0 and the
 * photo row to 1, then forwards that index through notifyMenuSelected to the listener given by
 * setListener.
 */
package com.velbemex.client.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velbemex.client.R;
import com.velbemex.client.listener.EmojiPickListener;

import org.kymjs.kjframe.ui.SupportFragment;

public class ChatMenuFragment extends SupportFragment {
    private LinearLayout imagesView;
    private LinearLayout photoView;
    private EmojiPickListener listener;

    public void setListener(EmojiPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.chat_item_menu, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        imagesView = (LinearLayout) parentView.findViewById(R.id.chat_menu_images);
        photoView = (LinearLayout) parentView.findViewById(R.id.chat_menu_photo);

        imagesView.setOnClickListener(this);
        photoView.setOnClickListener(this);

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v == imagesView) {
            notifyMenuSelected(0);
        } else if (v == photoView) {
            notifyMenuSelected(1);
        }
    }


    /**
     * A selection is dropped when no listener has been set, so setListener has to be called before
     * taps have any effect.
     */
    private void notifyMenuSelected(int index) {
        if (listener != null) {
            listener.onPageChanged(index);
        }
    }
}
