/*
 * Stand-in for the player view of the app's VideoPlayerManager fork
 * (com.volokh.danylo.video_player_manager.ui.VideoPlayerView), built like UniversalVideoView on the
 * platform's VideoView. Its media player listeners hear, on the main thread, when the video is ready,
 * has finished, was stopped or failed; on a failure it keeps the position it had reached. The owner's
 * fullscreen listener hears when the view enters and leaves fullscreen.
 */
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerView extends UniversalVideoView {

    /** Told when the view enters and leaves fullscreen. */
    public interface FullscreenExitListener {
        void onFullscreenEnter();

        void onFullscreenExit();
    }

    /** Told when the view's video starts and stops playing. */
    public interface PlaybackStateListener {
        void onPlaybackStarted();

        void onPlaybackStopped();
    }

    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> mediaPlayerListeners = new ArrayList<>();
    private FullscreenExitListener fullscreenExitListener;
    private int positionOnError;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        mediaPlayerListeners.add(listener);
    }

    public void setMediaPlayerListenr(FullscreenExitListener listener) {
        fullscreenExitListener = listener;
    }

    /** Back to the start before a new video: nothing loaded, no failure position. */
    public void resetPlayer() {
        closePlayer();
        positionOnError = 0;
    }

    /** Stops playing; the listeners hear that the video was stopped. */
    public void stop() {
        closePlayer();
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : new ArrayList<>(mediaPlayerListeners)) {
            listener.onVideoStoppedMainThread();
        }
    }

    /** The position reached when the last failure came. */
    public int getCurrentPositionOnError() {
        return positionOnError;
    }

    @Override
    protected void onPlayerPrepared(MediaPlayer player) {
        super.onPlayerPrepared(player);
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : new ArrayList<>(mediaPlayerListeners)) {
            listener.onVideoPreparedMainThread();
        }
    }

    @Override
    protected void onPlayerCompleted(MediaPlayer player) {
        super.onPlayerCompleted(player);
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : new ArrayList<>(mediaPlayerListeners)) {
            listener.onVideoCompletionMainThread();
        }
    }

    @Override
    protected void onPlayerError(int what, int extra) {
        positionOnError = getCurrentPosition();
        super.onPlayerError(what, extra);
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : new ArrayList<>(mediaPlayerListeners)) {
            listener.onErrorMainThread(what, extra);
        }
    }

    @Override
    protected void onScaleChanged(boolean isFullscreen) {
        super.onScaleChanged(isFullscreen);
        if (fullscreenExitListener != null) {
            if (isFullscreen) {
                fullscreenExitListener.onFullscreenEnter();
            } else {
                fullscreenExitListener.onFullscreenExit();
            }
        }
    }
}
