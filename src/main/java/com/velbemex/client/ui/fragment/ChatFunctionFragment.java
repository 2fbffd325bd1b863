/*
 * Chat menu panel with two entries, images and photo. Clicks on either entry go through the base
 * fragment's widgetClick and are reported to an optional OnMenuClickListener as index 0 for images
 * or 1 for photo.
 */
package com.velbemex.client.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velbemex.client.R;
import com.velbemex.client.listener.OnMenuClickListener;

import org.kymjs.kjframe.ui.SupportFragment;

public class ChatFunctionFragment extends SupportFragment {

    private LinearLayout imagesButton;

    private LinearLayout photoButton;


    private OnMenuClickListener listener;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no layout params from the container are applied.
        return View.inflate(getActivity(), R.layout.chat_item_menu, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        imagesButton = (LinearLayout)parentView.findViewById(R.id.chat_menu_images);

        photoButton = (LinearLayout)parentView.findViewById(R.id.chat_menu_photo);


        // The fragment itself is the click listener, and the base class routes its clicks to
        // widgetClick.
        imagesButton.setOnClickListener(this);

        photoButton.setOnClickListener(this);


    }

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Compared by identity with the stored buttons. Clicks from any other view report nothing.
        if(v == imagesButton){
            notifyMenuSelected(0);

        }else if( v == photoButton){
            notifyMenuSelected(1);
        }


    }


    /**
     * Does nothing when no listener has been set, so clicks before setListener are dropped.
     */
    private void notifyMenuSelected(int menu){
        if( listener != null ) {
            listener.onMenuClick(menu);
        }
    }
}
