/*
 * Stand-in for VideoPlayerManager's player wrapper (com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper),
 * as far as the app uses it: the listener type that hears, on the main thread, what the player of a
 * VideoPlayerView did.
 */
package com.volokh.danylo.video_player_manager.ui;

public final class MediaPlayerWrapper {

    private MediaPlayerWrapper() {
    }

    public interface MainThreadMediaPlayerListener {
        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onVideoStoppedMainThread();

        void onErrorMainThread(int what, int extra);
    }
}
