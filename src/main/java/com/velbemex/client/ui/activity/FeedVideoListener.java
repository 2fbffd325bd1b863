package com.velbemex.client.ui.activity;

import android.media.MediaPlayer;

import androidx.annotation.Nullable;

import app.longimage.h_2;

import com.universalvideoview.UniversalExoPlayer;

/**
 * Only the fullscreen-change callback does anything, passing a message to h_2.b. Every other
 * player callback is empty.
 */
class FeedVideoListener implements UniversalExoPlayer.d_2 {
    final FeedDetailActivity activity;

    FeedVideoListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(boolean isFullscreen) {
        h_2.b("onScaleChange isFullscreen:" + isFullscreen);
    }

    @Override
    public void a() {

    }

    @Override
    public void a(MediaPlayer mp) {

    }

    @Override
    public void b(MediaPlayer mp) {

    }

    @Override
    public void c(@Nullable MediaPlayer mp) {

    }
}
