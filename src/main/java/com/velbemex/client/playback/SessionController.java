/*
 * Bridges MediaSession transport commands to a Playback and a PlayQueue, and turns every playback
 * change into a PlaybackStateCompat for a SessionListener that drives notifications. The
 * constructor registers this object as the playback's callback, so each onStateChanged or onError
 * from the player lands in updatePlaybackState. MediaCallback translates play, pause, seek, skip
 * and stop commands into queue selection and playback calls; with the feature switch on, it also
 * mirrors them to the floating window through FloatWindowUtils and AudioFloatHelper. A reported
 * STOPPED state is reset at once to 0 and position 0.
 */
package com.velbemex.client.playback;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;

import app.longimage.Logger;

import com.velbemex.client.Utils.AppConstants;
import com.velbemex.client.event.PlayCompleteEvent;
import com.velbemex.client.media.MediaLibrary;
import com.velbemex.client.ui.activity.CourseLessonDetailActivity;

import de.greenrobot.event.EventBus;

import com.yhao.floatwindow.simple.FloatWindowUtils;

import kt.floatcallback.AudioFloatCallback;
import kt.floatcallback.AudioFloatHelper;
import kt.beldario.activity.KtVideoCourseLessonActivity;
import kt.beldario.activity.memberids.KtMemberCourseNeoAct;
import kt.beldario.activity.memberids.KtRequiredLessonDetailAct;

public class SessionController implements Playback.PlaybackCallback {
    private Playback playback;
    private MediaLibrary mediaSource;
    private SessionListener sessionListener;
    private MediaCallback mediaCallback;
    private PlayQueue queue;

    /**
     * The player reports to this object from construction on, so events raised by later play calls
     * all reach updatePlaybackState.
     */
    public SessionController(SessionListener sessionListener, Resources resources, MediaLibrary source, PlayQueue queue, Playback playback) {
        this.mediaSource = source;
        this.sessionListener = sessionListener;
        this.queue = queue;
        this.mediaCallback = new MediaCallback();
        this.playback = playback;
        this.playback.setCallback(this);
    }

    private long getPlaybackActions() {
        // The pause action is offered only while playback is playing or pending; the other four
        // actions are always offered.
        if (playback.isPlaying()) {
            return PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE;
        } else {
            return PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY;
        }
    }

    public Playback getPlayback() {
        return playback;
    }

    public void pauseIfPlaying() {
        // The notification is stopped only when something was actually paused.
        if (playback.isPlaying()) {
            playback.pause();
            sessionListener.stopNotification();
        }
    }

    public void playCurrentItem() {
        // Does nothing when the queue has no current item; otherwise the listener gets
        // prepareForPlay before the player receives the item.
        MediaSessionCompat.QueueItem currentMusic = queue.getCurrentItem();
        if (currentMusic != null) {
            sessionListener.prepareForPlay();
            playback.play(currentMusic);
        }
    }

    @Override
    public void onError(String error) {
        updatePlaybackState(error);
    }

    public interface SessionListener {
        void startNotification();

        void updateNotification(PlaybackStateCompat state);

        void stopNotification();

        void prepareForPlay();
    }

    public MediaSessionCompat.Callback getCallback() {
        return mediaCallback;
    }

    public void stopWithError(String error) {
        // stop(true) first triggers onStateChanged, so a STOPPED update runs before this call's
        // update. That second update then carries the error, or, with null, the state 0 left by
        // the reset.
        playback.stop(true);
        sessionListener.stopNotification();
        updatePlaybackState(error);
    }

    public void updatePlaybackState(String error) {
        // Stays PLAYBACK_POSITION_UNKNOWN only when there is no connected playback.
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        if (playback != null && playback.isConnected()) {
            position = playback.getPosition();
        }
        Logger.debug("updatePlaybackState: " + position);
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(getPlaybackActions());
        int state = playback.getState();
        // If there is an error message, send it to the playback state:
        if (error != null) {
            stateBuilder.setErrorMessage(error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        // Playback speed is always reported as 1.0, and the timestamp is the elapsed realtime of
        // this update.
        stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());
        // Set the activeQueueItemId if the current index is valid.
        MediaSessionCompat.QueueItem currentMusic = queue.getCurrentItem();
        if (currentMusic != null) {
            stateBuilder.setActiveQueueItemId(currentMusic.getQueueId());
        }
        sessionListener.updateNotification(stateBuilder.build());
        // The notification is started for playing and paused states; it is stopped only by callers
        // such as pauseIfPlaying and stopWithError.
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            sessionListener.startNotification();
        }
        // STOPPED is turned into state 0 and a rewind to 0. Because the state is no longer STOPPED
        // afterwards, the follow-up update from stopWithError does not repeat the reset.
        if (state == PlaybackStateCompat.STATE_STOPPED) {
            playback.setState(0);
            playback.seekTo(0);
        }
    }

    @Override
    public void onPlaybackComplete() {
        stopWithError(null);
        EventBus.getDefault().post(new PlayCompleteEvent());
        Logger.debug("-------------- onCompletion ----------");
        if (AppConstants.featureSwitchP) {
            FloatWindowUtils.Companion.sendProgress(AudioFloatHelper.Companion.getInstance().getDuration(), AudioFloatHelper.Companion.getInstance().getDuration());
            AudioFloatHelper.Companion.getInstance().setSeekPosition(0L);
        }
    }

    @Override
    public void onStateChanged(int state) {
        updatePlaybackState(null);
    }

    private class MediaCallback extends MediaSessionCompat.Callback {
        @Override
        public void onCustomAction(@NonNull String action, Bundle extras) {
            Logger.debug("onCustomAction");

        }

        @Override
        public void onPause() {
            Logger.debug("onPause");
            // Pauses through pauseIfPlaying, then, with the feature switch on, sends the paused
            // state to the floating window with the current title and art.
            pauseIfPlaying();
            if (AppConstants.featureSwitchP) {
                FloatWindowUtils.Companion.sendState(3, AudioFloatHelper.Companion.requireInstance(true).getTitle(), AudioFloatHelper.Companion.requireInstance(true).getAlbumArtUri());
            }
        }

        @Override
        public void onPlay() {
            Logger.debug("onPlay");
            queue.getCurrentItem();
            // Plays whatever the queue already holds as current; nothing happens if it holds none.
            playCurrentItem();
            if (AppConstants.featureSwitchP) {
                FloatWindowUtils.Companion.sendState(2, AudioFloatHelper.Companion.requireInstance(true).getTitle(), AudioFloatHelper.Companion.requireInstance(true).getAlbumArtUri());
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            Logger.debug("onPlayFromMediaId " + mediaId);
            // Selects the item before playing so playCurrentItem picks it up, then loads its
            // metadata into the floating window.
            queue.setCurrentQueueItem(mediaId);
            playCurrentItem();
            startFloatWindow(mediaId);
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            Logger.debug("onPlayFromSearch");
        }

        @Override
        public void onPrepareFromMediaId(String mediaId, Bundle extras) {
            // Selects the item and prepares the floating window without starting playback.
            super.onPrepareFromMediaId(mediaId, extras);
            queue.setCurrentQueueItem(mediaId);
            startFloatWindow(mediaId);
        }

        @Override
        public void onSeekTo(long position) {
            Logger.debug("onSeekTo" + position);
            playback.seekTo((int) position);
        }

        @Override
        public void onSkipToNext() {
            Logger.debug("onSkipToNext");
            // When the queue cannot move by one, playback stops with a "Cannot skip" error; queue
            // metadata is refreshed in both cases.
            if (queue.skipQueuePosition(1)) {
                playCurrentItem();
            } else {
                stopWithError("Cannot skip");
            }
            queue.updateMetadata();
        }

        @Override
        public void onSkipToPrevious() {
            Logger.debug("onSkipToPrevious");
            if (queue.skipQueuePosition(-1)) {
                playCurrentItem();
            } else {
                stopWithError("Cannot skip");
            }
            queue.updateMetadata();
        }

        @Override
        public void onSkipToQueueItem(long id) {
            Logger.debug("onSkipToQueueItem");
        }

        @Override
        public void onStop() {
            Logger.debug("onStop");
            // Stops without an error, then, with the feature switch on, updates the floating
            // window state.
            stopWithError(null);
            if (AppConstants.featureSwitchP) {
                FloatWindowUtils.Companion.sendState(3, AudioFloatHelper.Companion.getInstance().getTitle(), AudioFloatHelper.Companion.getInstance().getAlbumArtUri());
            }
        }
    }

    /**
     * 开始浮动窗口
     */
    private void startFloatWindow(String mediaId) {
        // Metadata is loaded into AudioFloatHelper whether or not the feature switch is on. The
        // window is shown, with the given activity classes, only when the switch is on.
        AudioFloatHelper.Companion.requireInstance(true).applyMetadata(mediaSource.getMetadata(mediaId));
        if (AppConstants.featureSwitchP) {
            FloatWindowUtils.Companion.show(new AudioFloatCallback(), CourseLessonDetailActivity.class, KtVideoCourseLessonActivity.class, KtMemberCourseNeoAct.class, KtRequiredLessonDetailAct.class);
            FloatWindowUtils.Companion.sendState(2, AudioFloatHelper.Companion.requireInstance(true).getTitle(), AudioFloatHelper.Companion.requireInstance(true).getAlbumArtUri());
        }
    }
}
