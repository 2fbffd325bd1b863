/*
 * Player contract used by SessionController: transport operations, position and state access, plus
 * a callback for completion, state changes and errors.
 */
package com.velbemex.client.playback;

import android.support.v4.media.session.MediaSessionCompat;

public interface Playback {
    int getState();

    boolean isConnected();

    boolean isPlaying();

    void pause();

    void stop(boolean notifyListeners);

    int getPosition();

    void setState(int state);

    void play(MediaSessionCompat.QueueItem item);

    void seekTo(int position);

    /**
     * Sets the callback that receives playback events.
     */
    void setCallback(PlaybackCallback callback);

    /**
     * Implementations call back on completion, on every state change and on errors.
     */
    interface PlaybackCallback {

        void onPlaybackComplete();

        void onStateChanged(int state);

        void onError(String error);
    }
}
