/*
 * Pauses Glide image requests for the context while the list is dragged or settling, and resumes
 * them once scrolling goes idle.
 */
package com.velbemex.client.listener;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollGlideRequestListener extends RecyclerView.OnScrollListener {
    final Context context;
    public ScrollGlideRequestListener(Context context) {
        this.context = context;
    }
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if(context==null){
            return;
        }
        // Any exception from Glide.with or the pause/resume calls is swallowed, so a failed call
        // leaves request state as it was.
        try {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                com.bumptech.glide.Glide.with(context).resumeRequests();
            } else {
                com.bumptech.glide.Glide.with(context).pauseRequests();
            }
        }catch (Exception ex){
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
