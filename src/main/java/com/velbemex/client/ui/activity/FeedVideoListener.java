/*
 * Receives playback callbacks from the video player on the feed detail screen, while keeping a
 * reference to that activity.
 */
package com.velbemex.client.ui.activity;

import android.media.MediaPlayer;

import androidx.annotation.Nullable;

import app.longimage.Logger;

import com.universalvideoview.UniversalExoPlayer;

/**
 * Only the fullscreen-change callback does anything, passing a message to Logger.log. Every other
 * player callback is empty.
 */
class FeedVideoListener implements UniversalExoPlayer.VideoViewCallback {
    /**
     * Kept from the constructor, though no callback here reads it yet.
     */
    final FeedDetailActivity activity;

    FeedVideoListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // Logs true when the player enters fullscreen and false when it leaves, for example
        // "onScaleChange isFullscreen:true".
        Logger.log("onScaleChange isFullscreen:" + isFullscreen);
    }

    @Override
    public void onPictureInPicture() {

    }

    @Override
    public void onPause(MediaPlayer mp) {

    }

    @Override
    public void onStart(MediaPlayer mp) {

    }

    /**
     * The player may pass null here, which is harmless since the body does nothing.
     */
    @Override
    public void onComplete(@Nullable MediaPlayer mp) {

    }
}
