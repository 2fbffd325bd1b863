/*
 * Binds one video's views to a play tap: the constructor stores the cover, play button, player
 * view, hash name, layout and media controller, and each click hands all of them, with the tapped
 * view, to FeedDetailActivity.setupVideoController, which does the work.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.volokh.danylo.video_player_manager.ui.UniversalMediaController;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * The play button over a video of the (pre-Lollipop) feed detail: starts that video through
 * FeedDetailActivity.setupVideoController.
 */
class VideoPlayClickListener implements View.OnClickListener {
    private final FeedDetailActivity activity;
    private final ImageView videoCover;
    private final ImageView playButton;
    private final VideoPlayerView videoPlayerView;
    private final String hashName;
    private final FrameLayout videoLayoutView;
    private final UniversalMediaController mediaController;

    /**
     * Package-private, so only classes in this package can create the listener; every reference is
     * fixed at construction.
     */
    VideoPlayClickListener(FeedDetailActivity activity, ImageView videoCover, ImageView playButton, VideoPlayerView videoPlayerView,
                           String hashName, FrameLayout videoLayoutView, UniversalMediaController mediaController) {
        this.activity = activity;
        this.videoCover = videoCover;
        this.playButton = playButton;
        this.videoPlayerView = videoPlayerView;
        this.hashName = hashName;
        this.videoLayoutView = videoLayoutView;
        this.mediaController = mediaController;
    }

    @Override
    public void onClick(View v) {
        // The tapped view goes along as the last argument; the listener keeps no other state, so
        // repeated taps pass the same views each time.
        activity.setupVideoController(videoCover, playButton, videoPlayerView, hashName, videoLayoutView, mediaController, v);
    }
}
