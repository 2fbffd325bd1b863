/*
 * Stand-in for the player view of the app's UniversalVideoView fork (com.universalvideoview.UniversalExoPlayer),
 * built like UniversalVideoView on the platform's VideoView. Its own callback hears fullscreen changes
 * and the player's start, pause and completion. It keeps the size the app wants the picture at.
 */
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class UniversalExoPlayer extends UniversalVideoView {

    /** Told of fullscreen changes and of the player's start, pause and completion. */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPictureInPicture();

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onComplete(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback exoCallback;
    private int wantWidth;
    private int wantHeight;

    public UniversalExoPlayer(Context context) {
        super(context);
    }

    public UniversalExoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalExoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        exoCallback = callback;
    }

    /** The size the picture is to be shown at; the view takes it where it has no size of its own. */
    public void setWantSize(int width, int height) {
        wantWidth = width;
        wantHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public int getWantW() {
        return wantWidth;
    }

    public int getWantH() {
        return wantHeight;
    }

    /** The picture keeps its aspect ratio either way here. */
    public void setAdjustViewBounds(boolean adjustViewBounds) {
    }

    /** Stops playing and lets the player go; the state goes back to idle. */
    public void release(boolean clearTargetState) {
        closePlayer();
    }

    @Override
    protected void onPlayerStarted(MediaPlayer player) {
        super.onPlayerStarted(player);
        if (exoCallback != null) {
            exoCallback.onStart(player);
        }
    }

    @Override
    protected void onPlayerPaused(MediaPlayer player) {
        super.onPlayerPaused(player);
        if (exoCallback != null) {
            exoCallback.onPause(player);
        }
    }

    @Override
    protected void onPlayerCompleted(MediaPlayer player) {
        super.onPlayerCompleted(player);
        if (exoCallback != null) {
            exoCallback.onComplete(player);
        }
    }

    @Override
    protected void onScaleChanged(boolean isFullscreen) {
        super.onScaleChanged(isFullscreen);
        if (exoCallback != null) {
            exoCallback.onScaleChange(isFullscreen);
        }
    }
}
