package com.velbemex.client.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import com.velbemex.client.media.MediaLibrary;
import com.velbemex.client.playback.LocalPlayback;
import com.velbemex.client.playback.PlayQueue;
import com.velbemex.client.playback.SessionController;

import java.util.ArrayList;

/**
 * Plays the audio lessons. The lesson screens connect through MediaBrowserCompat and drive it
 * through the media session (play from a lesson's media id, pause, seek, skip); the session
 * carries the playback state and the current lesson's metadata. The service keeps itself started
 * while a lesson plays or is paused, so playback outlives the screen, and stops when it stops.
 * LocalPlayback asks it to pause (headphones unplugged) with the "CMD_PAUSE" command.
 */
public class MusicService extends MediaBrowserServiceCompat implements SessionController.SessionListener {

    public static final String ACTION_CMD = "com.example.android.uamp.ACTION_CMD";
    public static final String CMD_NAME = "CMD_NAME";
    public static final String CMD_PAUSE = "CMD_PAUSE";
    private static final String MEDIA_ROOT = "__ROOT__";

    private MediaSessionCompat session;
    private PlayQueue queue;
    private SessionController controller;
    private boolean started;

    @Override
    public void onCreate() {
        super.onCreate();
        MediaLibrary library = MediaLibrary.getInstance();
        session = new MediaSessionCompat(this, "MusicService");
        setSessionToken(session.getSessionToken());
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        queue = new PlayQueue(library, session);
        controller = new SessionController(this, getResources(), library, queue, new LocalPlayback(this, library));
        session.setCallback(controller.getCallback());
        controller.updatePlaybackState(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CMD.equals(intent.getAction()) && CMD_PAUSE.equals(intent.getStringExtra(CMD_NAME))) {
            controller.pauseIfPlaying();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        controller.stopWithError(null);
        session.release();
        super.onDestroy();
    }

    /** Only this app browses the service. */
    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        return getPackageName().equals(clientPackageName) ? new BrowserRoot(MEDIA_ROOT, null) : null;
    }

    /** The lessons are played by media id; the service lists none. */
    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<java.util.List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<>());
    }

    @Override
    public void startNotification() {
        if (!started) {
            started = true;
            startService(new Intent(getApplicationContext(), MusicService.class));
        }
    }

    @Override
    public void updateNotification(PlaybackStateCompat state) {
        session.setPlaybackState(state);
    }

    @Override
    public void stopNotification() {
        if (started) {
            started = false;
            stopSelf();
        }
    }

    @Override
    public void prepareForPlay() {
        session.setActive(true);
        queue.updateMetadata();
    }
}
