/*
 * Plays one queue item at a time through a single MediaPlayer. Around that player it manages audio
 * focus, a Wi-Fi lock, a headphone-unplug receiver and a one-second progress ticker, and it
 * reports state changes to a PlaybackCallback. play() either resumes a paused player for the same
 * media id or resets the player and prepares the item's URI asynchronously; onPrepared, focus
 * changes and onSeekComplete then drive updatePlayerState, which applies the focus rules and
 * starts or seeks. Whenever a listening period ends (pause, stop, completion or a switch to
 * another media id), its elapsed time is sent as a course record if it exceeds one second.
 * playStartTime, lastEventTime and speedFactor are static, so every instance shares them.
 */
package com.velbemex.client.playback;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Pair;

import app.longimage.Logger;

import com.blankj.utilcode.util.StringUtils;
import com.velbemex.client.Utils.AppConstants;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.entity.ErrorReportVo;
import com.velbemex.client.event.BufferEvent;
import com.velbemex.client.event.PlayProgressEvent;
import com.velbemex.client.media.LessonMediaSource;
import com.velbemex.client.media.MediaLibrary;
import com.velbemex.client.service.MusicService;
import com.yhao.floatwindow.simple.FloatWindowUtils;

import de.greenrobot.event.EventBus;

import app.certificate.RecordHelper;

import java.io.IOException;
import java.util.Date;

import kt.floatcallback.AudioFloatHelper;

public class LocalPlayback implements Playback, AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Internal focus levels held in audioFocusState: full focus, focus lost but allowed to duck,
     * or focus lost without ducking. The state starts at no focus without ducking until
     * requestAudioFocus is granted.
     */
    private static final int AUDIO_FOCUSED = 2;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    /**
     * Volume applied to both channels while ducking; updatePlayerState restores VOLUME_NORMAL once
     * full focus returns.
     */
    private static final float VOLUME_DUCK = 0.2F;
    private static final float VOLUME_NORMAL = 1.0F;
    private final AudioManager audioManager;
    private final Context context;
    private PlaybackCallback callback;
    private int audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
    /**
     * Holds PlaybackStateCompat STATE_* values; it starts at STATE_NONE and can also be
     * overwritten from outside through setState.
     */
    private int playbackState;
    /**
     * Id of the item last passed to play. Reports parse it with Long.valueOf, so reporting needs a
     * numeric id.
     */
    private volatile String currentMediaId;
    /**
     * Last known position in milliseconds. getPosition returns it while no player exists, and
     * updatePlayerState uses it as the seek target when resuming.
     */
    private volatile int position;
    private final MediaLibrary musicProvider;
    /**
     * Guards against registering or unregistering the noisy receiver twice, since
     * Context.unregisterReceiver throws for a receiver that is not registered.
     */
    private volatile boolean receiverRegistered;
    /**
     * Taken from the item's genre extra in play. When it is non-empty and
     * LessonMediaSource.parseMediaId yields a pair, that pair's second element is sent as the
     * schedule id.
     */
    private volatile String scheduleDesc;
    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private MediaPlayer mediaPlayer;
    private final WifiManager.WifiLock wifiLock;
    // Whether playback should start or resume once the player is ready or focus comes back.
    private boolean playWhenReady;
    /**
     * Wall-clock milliseconds when the current listening period began; null means no period is
     * open, so a pause, stop or completion reports nothing.
     */
    public static Long playStartTime;
    public static Long lastEventTime;
    /**
     * Multiplies the elapsed milliseconds before they are reported, except on stop: 10000 ms at
     * 1.1 is sent as 11000. setPlaybackSpeed can only raise it, and onCompletion resets it to 1.1.
     */
    public static float speedFactor = 1.1F;

    /**
     * No MediaPlayer is created here; play creates it lazily through initMediaPlayer.
     */
    public LocalPlayback(Context context, MediaLibrary musicProvider) {
        this.context = context;
        this.musicProvider = musicProvider;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Held from prepareAsync in play until releasePlayer, which pause and stop both reach, so
        // network streaming keeps the radio awake while an item loads or plays.
        this.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "uAmp_lock");
        this.playbackState = PlaybackStateCompat.STATE_NONE;
    }

    /**
     * Self-rescheduling ticker. Each message posts a PlayProgressEvent (and, with the feature
     * switch on, feeds the floating window) only while the player is playing. updatePlayerState
     * starts it; pause and onCompletion cancel it by removing the same message code.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int getCurrentPos = getPosition();
                int duration = getDuration();
                EventBus.getDefault().post(new PlayProgressEvent(getCurrentPos, duration));
                Logger.debug("getCurrentPosHandler: " + getCurrentPos + " / " + duration);
                if (AppConstants.featureSwitchP) {
                    FloatWindowUtils.Companion.sendProgress(getCurrentPos, duration);
                    AudioFloatHelper.Companion.getInstance().setSeekPosition(getCurrentPos);
                }
            }
            // The tick is rescheduled even when nothing is playing, so the loop keeps running
            // every second until removeMessages cancels it.
            progressHandler.sendEmptyMessageDelayed(123, 1000);
        }
    };

    /**
     * Applies the current focus level to the player. Without focus it pauses; with duckable or
     * full focus it sets the volume and, if playback is pending, starts the player or seeks first.
     * It runs after prepare, after each focus change and when play resumes the same paused item,
     * and it always notifies the callback and restarts the ticker.
     */
    private void updatePlayerState() {
        if (audioFocusState == AUDIO_NO_FOCUS_NO_DUCK) {
            // If we don't have audio focus, and can't duck, we have to pause,
            if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                pause();
            }
        } else {  // we have audio focus:
            if (audioFocusState == AUDIO_NO_FOCUS_CAN_DUCK) {
                if (mediaPlayer != null) {
                    // We're permitted to play, but only if we 'duck', ie: play softly
                    mediaPlayer.setVolume(VOLUME_DUCK, VOLUME_DUCK);
                }
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(VOLUME_NORMAL, VOLUME_NORMAL);
                }
            }
            // If we were playing when we lost focus, we need to resume playing.
            if (playWhenReady) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    Logger.debug("configMediaPlayerState : " + position + " / " + mediaPlayer.getCurrentPosition() + " / " + mediaPlayer.getDuration());
                    // A player already at the saved position starts at once. Otherwise it seeks,
                    // and because the state becomes BUFFERING, onSeekComplete starts it. Example:
                    // a position of 30000 restored from the floating window on a freshly prepared
                    // player at 0 leads to seekTo(30000), then a start in onSeekComplete.
                    if (position == mediaPlayer.getCurrentPosition()) {
                        mediaPlayer.start();
                        playbackState = PlaybackStateCompat.STATE_PLAYING;
                    } else {
                        mediaPlayer.seekTo(position);
                        playbackState = PlaybackStateCompat.STATE_BUFFERING;
                    }
                } else {
                    mediaPlayer.seekTo(position);
                    playbackState = PlaybackStateCompat.STATE_BUFFERING;
                }
                // Clearing the flag stops a later focus change from restarting playback by itself.
                // The new playStartTime opens a fresh reporting period from the moment playback
                // really resumes.
                playWhenReady = false;
                playStartTime = System.currentTimeMillis();
            }
        }
        if (callback != null) {
            callback.onStateChanged(playbackState);
        }
        // Removing pending ticks before posting keeps a single tick chain alive; without it, every
        // call would add another chain and progress would post several times a second.
        progressHandler.removeMessages(123);
        progressHandler.sendEmptyMessageDelayed(123, 0);
    }

    /**
     * Creates the player once and registers this class for every player event. Later calls reset
     * it to the idle state so play can set a new data source; the listeners stay attached across
     * resets.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Make sure the media player will acquire a wake-lock while
            // playing. If we don't do that, the CPU might go to sleep while the
            // song is playing, causing playback to stop.
            mediaPlayer.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            // We want the media player to notify us when it's ready preparing,
            // and when it's done playing:
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        } else {
            mediaPlayer.reset();
        }
    }

    /**
     * Gives focus back only when it is fully held, and drops to no focus only if the system grants
     * the abandon. In a ducking state nothing is abandoned.
     */
    private void abandonAudioFocus() {
        if (audioFocusState == AUDIO_FOCUSED && audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    private void registerNoisyReceiver() {
        if (!receiverRegistered) {
            context.registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    /**
     * If the system denies the request, the state is left unchanged, so updatePlayerState later
     * keeps the player from starting (or pauses it) while playWhenReady stays set for a future
     * gain.
     */
    private void requestAudioFocus() {
        if (audioFocusState != AUDIO_FOCUSED) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusState = AUDIO_FOCUSED;
            }
        }
    }

    private void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public int getState() {
        return playbackState;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady || (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                audioFocusState = AUDIO_FOCUSED;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                audioFocusState = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ? AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS_NO_DUCK;
                if (playbackState == PlaybackStateCompat.STATE_PLAYING && audioFocusState == AUDIO_NO_FOCUS_NO_DUCK) {
                    playWhenReady = true;
                }
                break;
            default:
                break;
        }
        updatePlayerState();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        EventBus.getDefault().post(new BufferEvent(percent));
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        lastEventTime = System.currentTimeMillis();
        // Periods of one second or less are not reported: ending 900 ms after playStartTime sends
        // nothing, while 1500 ms sends (long)(1500 * 1.1F) = 1650.
        if (playStartTime != null && lastEventTime - playStartTime > 1000) {
            Logger.info("record pause duration" + (lastEventTime - playStartTime));
            Pair scheduleMetaPair = LessonMediaSource.parseMediaId(scheduleDesc);
            if (!StringUtils.isEmpty(scheduleDesc) && scheduleMetaPair != null) {
                AppUtils.sendCourseRecordWithSchedule(Long.valueOf(currentMediaId), (Long) scheduleMetaPair.second, (long) ((lastEventTime - playStartTime) * speedFactor), "from = LocalPlayback-oncomplete", RecordHelper.Companion.createPostEventAction(Long.valueOf(currentMediaId), (Long) scheduleMetaPair.second));
            } else {
                AppUtils.sendCourseRecord(Long.valueOf(currentMediaId), (long) ((lastEventTime - playStartTime) * speedFactor), "from = LocalPlayback-oncomplete", RecordHelper.Companion.createPostEventAction(Long.valueOf(currentMediaId), 0L));
            }
        }
        speedFactor = 1.1F;
        playStartTime = null;
        if (callback != null) {
            callback.onPlaybackComplete();
        }
        progressHandler.removeMessages(123);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        if (callback != null) {
            callback.onError("MediaPlayer error " + i + " (" + i2 + ")");
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Logger.debug("onPrepared");
        updatePlayerState();
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        position = mediaPlayer.getCurrentPosition();
        Logger.debug("onSeekComplete : " + position);
        if (playbackState == PlaybackStateCompat.STATE_BUFFERING) {
            this.mediaPlayer.start();
            playbackState = PlaybackStateCompat.STATE_PLAYING;
        }
        if (callback != null) {
            callback.onStateChanged(playbackState);
        }
    }

    @Override
    public void pause() {
        Logger.info("record pause" + currentMediaId + " " + AppUtils.formatDateTime(new Date()));
        lastEventTime = System.currentTimeMillis();
        if (playStartTime != null && lastEventTime - playStartTime > 1000) {
            Logger.info("record pause duration" + (lastEventTime - playStartTime));
            Pair scheduleMetaPair = LessonMediaSource.parseMediaId(scheduleDesc);
            if (!StringUtils.isEmpty(scheduleDesc) && scheduleMetaPair != null) {
                AppUtils.sendCourseRecordWithSchedule(Long.valueOf(currentMediaId), (Long) scheduleMetaPair.second, (long) ((lastEventTime - playStartTime) * speedFactor), "from = LocalPlayback-pause", null);
            } else {
                AppUtils.sendCourseRecord(Long.valueOf(currentMediaId), (long) ((lastEventTime - playStartTime) * speedFactor), "from = LocalPlayback-pause", null);
            }
        }
        playStartTime = null;
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            // Pause media player.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                position = mediaPlayer.getCurrentPosition();
            }
            // while paused, retain the MediaPlayer but release the Wi-Fi lock
            releasePlayer(false);
        } else {
            playWhenReady = false;
        }
        playbackState = PlaybackStateCompat.STATE_PAUSED;
        if (callback != null) {
            callback.onStateChanged(playbackState);
        }
        unregisterNoisyReceiver();
        progressHandler.removeMessages(123);
    }

    @Override
    public void stop(boolean notifyListeners) {
        Logger.info("record stop" + currentMediaId + " " + AppUtils.formatDateTime(new Date()));
        lastEventTime = System.currentTimeMillis();
        if (playStartTime != null && lastEventTime - playStartTime > 1000) {
            Logger.info("record stop duration" + (lastEventTime - playStartTime));
            Pair scheduleMetaPair = LessonMediaSource.parseMediaId(scheduleDesc);
            if (!StringUtils.isEmpty(scheduleDesc) && scheduleMetaPair != null) {
                AppUtils.sendCourseRecordWithSchedule(Long.valueOf(currentMediaId), (Long) scheduleMetaPair.second, (lastEventTime - playStartTime), "from = LocalPlayback-stop", null);
            } else {
                try {
                    AppUtils.sendCourseRecord(Long.valueOf(currentMediaId), (lastEventTime - playStartTime), "from = LocalPlayback-stop", null);
                } catch (Exception e) {
                    ErrorReportVo vo = new ErrorReportVo();
                    vo.setErrorCode("record_crash");
                    vo.setErrorMsg("mScheduleDesc=" + scheduleDesc + "; " + "mCurrentMediaId=" + currentMediaId);
                    AppUtils.reportError(vo);
                }
            }
        }
        playStartTime = null;

        // The callback runs before the player is released, so SessionController's update reads the
        // live position, and its seekTo(0) reset still reaches the player.
        playbackState = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners && callback != null) {
            callback.onStateChanged(playbackState);
        }
        // Keep the current media position.
        position = getPosition();
        // Give up Audio focus
        abandonAudioFocus();
        unregisterNoisyReceiver();
        // Relax all resources
        releasePlayer(true);
    }

    public int getDuration() {
        // Returns 0 when no player exists.
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return position;
    }


    @TargetApi(23)
    public void setPlaybackSpeed(float speed) {
        try {
            PlaybackParams myPlayBackParams = mediaPlayer.getPlaybackParams();
            if (isPlaying()) {
                myPlayBackParams.setSpeed(speed);
                mediaPlayer.setPlaybackParams(myPlayBackParams);
            } else {
                myPlayBackParams.setSpeed(speed);
                mediaPlayer.setPlaybackParams(myPlayBackParams);
                playbackState = PlaybackStateCompat.STATE_BUFFERING;
                mediaPlayer.pause();
                pause();
            }
            // speedFactor only rises here: setting 1.5 makes it 1.5, and a later 1.0 leaves it at
            // 1.5 until onCompletion resets it.
            if (speed > speedFactor) {
                speedFactor = speed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setState(int state) {
        this.playbackState = state;
    }

    @Override
    public void play(MediaSessionCompat.QueueItem item) {
        playWhenReady = true;
        requestAudioFocus();
        registerNoisyReceiver();
        String mediaId = item.getDescription().getMediaId();
        if (item.getDescription().getExtras() != null) {
            scheduleDesc = item.getDescription().getExtras().getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        }
        Logger.debug("play schedule_desc" + item.getDescription().toString() + scheduleDesc);
        // TextUtils.equals treats two nulls as equal, so the first play with a null id does not
        // count as a change.
        boolean mediaHasChanged = !TextUtils.equals(mediaId, currentMediaId);
        if (mediaHasChanged) {
            // record stop previous duration
            if (currentMediaId != null) {
                Logger.info("record stop " + currentMediaId + " " + AppUtils.formatDateTime(new Date()));
                lastEventTime = System.currentTimeMillis();
                if (playStartTime != null && lastEventTime - playStartTime > 1000) {
                    Logger.info("record stop duration " + (lastEventTime - playStartTime));
                    Pair scheduleMetaPair = LessonMediaSource.parseMediaId(scheduleDesc);
                    if (!StringUtils.isEmpty(scheduleDesc) && scheduleMetaPair != null) {
                        AppUtils.sendCourseRecordWithSchedule(Long.valueOf(currentMediaId), (Long) scheduleMetaPair.second, (long) ((lastEventTime - playStartTime) * speedFactor), "from = LocalPlayback-play", null);
                    } else {
                        AppUtils.sendCourseRecord(Long.valueOf(currentMediaId), (long) ((lastEventTime - playStartTime) * speedFactor), "from = LocalPlayback-play", null);
                    }
                }
            }
            // A new item starts at 0 unless the floating window supplies a seek position below.
            position = 0;
            currentMediaId = mediaId;
        }
        // A positive seek position from AudioFloatHelper overrides position for the same item too.
        // The progress ticker keeps that value current, and SessionController resets it to 0 on
        // completion.
        int fromPosition = (int) AudioFloatHelper.Companion.getInstance().getSeekPosition();
        if (fromPosition > 0) {
            position = fromPosition;
            Logger.debug("play progress " + position);
        }
        // The period opens now, before the player is ready; updatePlayerState sets it again when a
        // resume actually starts.
        playStartTime = System.currentTimeMillis();
        Logger.debug("record play" + currentMediaId + " " + AppUtils.formatDateTime(new Date()));
        // Quick resume needs three things: the paused state, the same media id and an existing
        // player. Any other case reloads, which also covers a player released by stop.
        if (playbackState == PlaybackStateCompat.STATE_PAUSED && !mediaHasChanged && mediaPlayer != null) {
            updatePlayerState();
        } else {
            playbackState = PlaybackStateCompat.STATE_STOPPED;
            // Keeps the player object (initMediaPlayer resets it for reuse) but drops the Wi-Fi
            // lock before the lock is taken again below.
            releasePlayer(false);
            String source = musicProvider.getMetadata(item.getDescription().getMediaId()).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
            try {
                initMediaPlayer();
                playbackState = PlaybackStateCompat.STATE_BUFFERING;
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // setDataSource throws IOException for an unreachable source, which the catch
                // below turns into an onError callback while the state stays BUFFERING.
                mediaPlayer.setDataSource(source);
                //Playback speed
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        PlaybackParams myPlayBackParams = mediaPlayer.getPlaybackParams();
                        // The speed is set before preparation on API 23 and above; any failure is
                        // ignored so preparation goes on at normal speed.
                        myPlayBackParams.setSpeed(0.99F);
                        mediaPlayer.setPlaybackParams(myPlayBackParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returns at once; onPrepared continues the flow once the source is ready.
                mediaPlayer.prepareAsync();
                wifiLock.acquire();
                if (callback != null) {
                    callback.onStateChanged(playbackState);
                }
            } catch (IOException ex) {
                if (callback != null) {
                    callback.onError(ex.getMessage());
                }
            }
        }
    }

    @Override
    public void seekTo(int position) {
        Logger.debug("seekTo" + position);
        if (mediaPlayer == null) {
            this.position = position;
        } else {
            if (mediaPlayer.isPlaying()) {
                playbackState = PlaybackStateCompat.STATE_BUFFERING;
            }
            mediaPlayer.seekTo(position);
            if (callback != null) {
                callback.onStateChanged(playbackState);
            }
        }
    }

    @Override
    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    private void releasePlayer(boolean releaseMediaPlayer) {
        // With true, the player is reset, released and dropped, and pending playback is cancelled.
        // With false, only the Wi-Fi lock is released, so a paused player can resume without
        // preparing again.
        if (releaseMediaPlayer && mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playWhenReady = false;
        }
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * ************************
     * *********Receiver********
     * *************************
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Headphones were unplugged. Instead of pausing directly, this sends the pause command
            // to MusicService so the pause goes through the service's command handling; a failure
            // to start the service is only printed.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && isPlaying()) {

                Intent i = new Intent(context, MusicService.class);
                i.setAction("com.example.android.uamp.ACTION_CMD");
                i.putExtra("CMD_NAME", "CMD_PAUSE");
                try {
                    LocalPlayback.this.context.startService(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };
}
