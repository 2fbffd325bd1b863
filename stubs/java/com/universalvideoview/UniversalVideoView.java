/*
 * Stand-in for UniversalVideoView (com.universalvideoview.UniversalVideoView, as the app's fork of it
 * is called), built on the platform's VideoView, which does the decoding and playing. It adds what the
 * app uses: a UniversalMediaController, a fullscreen state that the callback hears of, the callback's
 * start, pause and buffering calls, and the player state as a number (the VideoView states: -1 error,
 * 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed).
 */
package com.universalvideoview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView implements UniversalMediaController.MediaPlayerControl {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Told of fullscreen changes and of the player's start, pause and buffering. */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPictureInPicture();

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private UniversalMediaController mediaController;
    private VideoViewCallback callback;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer mediaPlayer;
    private boolean fullscreen;
    private int currentState = STATE_IDLE;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(player -> {
            mediaPlayer = player;
            currentState = STATE_PREPARED;
            onPlayerPrepared(player);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(player);
            }
        });
        super.setOnCompletionListener(player -> {
            currentState = STATE_PLAYBACK_COMPLETED;
            onPlayerCompleted(player);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(player);
            }
        });
        super.setOnErrorListener((player, what, extra) -> {
            currentState = STATE_ERROR;
            onPlayerError(what, extra);
            return onErrorListener != null && onErrorListener.onError(player, what, extra);
        });
        super.setOnInfoListener((player, what, extra) -> {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.onBufferingStart(player);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.onBufferingEnd(player);
            }
            return false;
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.toggleButtons(fullscreen);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setVideoPath(String path) {
        currentState = STATE_PREPARING;
        super.setVideoPath(path);
    }

    @Override
    public void start() {
        // Unlike UniversalVideoView, which starts the player, sets STATE_PLAYING and calls onStart
        // only once the player is prepared, this stub does all three on every call, even before
        // preparing, when mediaPlayer is still null and the callback gets null; pause likewise
        // calls onPause each time.
        super.start();
        currentState = STATE_PLAYING;
        onPlayerStarted(mediaPlayer);
        if (mediaController != null) {
            mediaController.show();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (currentState == STATE_PLAYING || currentState == STATE_PREPARED) {
            currentState = STATE_PAUSED;
        }
        onPlayerPaused(mediaPlayer);
    }

    /** Stops playing and lets the player go. */
    public void closePlayer() {
        stopPlayback();
        mediaPlayer = null;
        currentState = STATE_IDLE;
    }

    public int getCurrentState() {
        return currentState;
    }

    /** The picture fills the view the same way either way here. */
    public void setFitXY(boolean fitXY) {
    }

    /** The owner turns the screen itself (see setFullscreen(boolean, int)). */
    public void setAutoRotation(boolean autoRotation) {
    }

    @Override
    public boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        setFullscreen(fullscreen, fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Enters or leaves fullscreen; subclasses turn the screen to the orientation given. */
    public void setFullscreen(boolean fullscreen, int screenOrientation) {
        // This stub ignores screenOrientation, whereas UniversalVideoView passes it to the
        // activity as its requested orientation, so no setFullscreen call here turns the screen.
        this.fullscreen = fullscreen;
        if (mediaController != null) {
            mediaController.toggleButtons(fullscreen);
        }
        onScaleChanged(fullscreen);
    }

    protected void onPlayerPrepared(MediaPlayer player) {
    }

    protected void onPlayerStarted(MediaPlayer player) {
        if (callback != null) {
            callback.onStart(player);
        }
    }

    protected void onPlayerPaused(MediaPlayer player) {
        if (callback != null) {
            callback.onPause(player);
        }
    }

    protected void onPlayerCompleted(MediaPlayer player) {
    }

    protected void onPlayerError(int what, int extra) {
    }

    protected void onScaleChanged(boolean isFullscreen) {
        if (callback != null) {
            callback.onScaleChange(isFullscreen);
        }
    }
}
