/*
 * Shows a lesson's images as a full-screen vertical list, with a play/pause control for the lesson
 * audio played by MusicService. onCreate reads the image URLs, start index and lesson id from the
 * intent, fills the list and connects a MediaBrowserCompat. Once connected, connectSession
 * attaches a controller to the activity and, if the session holds different media, clears
 * autoPlay. Later playback-state changes refresh the icon and spinner. playPause reads the shared
 * autoPlay and courseLessonId fields, and onStop and onRestart disconnect and reconnect the
 * browser.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.adapter.FullScreenImageAdapter;
import com.velbemex.client.event.CloseEvent2;
import com.velbemex.client.event.CourseLessonPlayEvent;
import com.velbemex.client.media.MediaLibrary;
import com.velbemex.client.service.MusicService;
import com.velbemex.client.widget.TitleBar;

import java.util.ArrayList;

public class CourseLessonFullScreenActivity extends BaseActivity {

    @BindView(2131300015)
    TitleBar mTitleBar;

    @BindView(2131299519)
    RecyclerView mRecyclerView;

    @BindView(R.id.play_pause)
    ImageView mControl;

    @BindView(2131299391)
    ProgressBar mLoading;

    private ArrayList<String> urls;
    /**
     * Index of the image to scroll to on display; set from the "pos" extra and reset to 0 when a
     * new lesson arrives by event.
     */
    private int position;

    private FullScreenImageAdapter adapter;

    private Drawable pauseIcon;
    private Drawable playIcon;

    private MediaBrowserCompat mediaBrowser;
    /**
     * When true, taps toggle whatever the session is playing; when false, the next tap starts this
     * lesson by id and sets it back to true.
     */
    private boolean autoPlay;
    private MediaLibrary mediaItemLookup;

    /**
     * Holds -1 when the intent lacks the extra; compared as a string against the session's current
     * media id.
     */
    private Long courseLessonId;
    /**
     * Registered on each new controller in connectSession and removed in onStop, so state changes
     * only reach the UI while connected.
     */
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                    updatePlaybackState(state);
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                }
            };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    try {
                        connectSession(mediaBrowser.getSessionToken());
                    } catch (RemoteException e) {
                    }
                }

            };

    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_lesson_full_screen);
        ButterKnife.bind(this);
        pauseIcon = ContextCompat.getDrawable(this, R.drawable.ic_audio_pause);
        playIcon = ContextCompat.getDrawable(this, R.drawable.ic_audio_play);
        autoPlay = true;
        mediaItemLookup = MediaLibrary.getInstance();
        urls = getIntent().getStringArrayListExtra("urls");
        position = getIntent().getIntExtra("pos", 0);
        courseLessonId = getIntent().getLongExtra("courseLessonId", -1L);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mTitleBar.setBackClickListener(() -> finish());
        // Keeps a single browser instance, so onRestart reconnects the same object that onStop
        // disconnected.
        if (mediaBrowser == null) {
            mediaBrowser = new MediaBrowserCompat(BPlusApplication.instance,
                    new ComponentName(BPlusApplication.instance, MusicService.class), connectionCallback, null);
        }
        mediaBrowser.connect();
        showLessons(urls);
    }

    /**
     * Shows the given images; near the end of the list the layout stacks from the end.
     */
    private void showLessons(ArrayList<String> urlList) {
        adapter = new FullScreenImageAdapter(urlList);
        mRecyclerView.setAdapter(adapter);
        // With 10 items, position 6 is below 7 and only scrolls; position 7 or more turns on
        // stack-from-end so the last rows fill the screen. The flag is never turned off, so it
        // stays set for later lessons.
        if (position < adapter.getItemCount() - 3) {
            mRecyclerView.scrollToPosition(position);
        } else {
            layoutManager.setStackFromEnd(true);
            layoutManager.scrollToPosition(position);
        }
    }

    /**
     * Closes the screen when a CloseEvent2 is delivered to it.
     */
    public void onEvent(CloseEvent2 event) {
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mediaBrowser != null) {
            mediaBrowser.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        // Uses the controller attached in connectSession; it is absent if onConnected never ran.
        if (MediaControllerCompat.getMediaController(this) != null) {
            MediaControllerCompat.getMediaController(this).unregisterCallback(controllerCallback);
        }
    }

    @OnClick
    void playPause() {
        // Taps before the session connects, or before it reports a state, do nothing.
        if (MediaControllerCompat.getMediaController(this) == null) {
            return;
        }
        PlaybackStateCompat state = MediaControllerCompat.getMediaController(this).getPlaybackState();
        if (state == null) {
            return;
        }
        MediaControllerCompat.TransportControls controls =
                MediaControllerCompat.getMediaController(this).getTransportControls();
        if (autoPlay) {
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_STOPPED:
                    controls.play();
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                case PlaybackStateCompat.STATE_BUFFERING:
                    controls.pause();
                    break;
                // With no state yet, start this lesson by looking up its media id in the library;
                // any exception from the lookup or the call is caught.
                case PlaybackStateCompat.STATE_NONE:
                    try {
                        controls.playFromMediaId(mediaItemLookup.getMediaItem(courseLessonId.toString()).getMediaId(), null);
                    } catch (Exception e) {
                    }
                    break;
            }
        } else {
            // Reached after connectSession found other media in the session: the tap switches
            // playback to this lesson, and later taps only toggle play and pause.
            controls.playFromMediaId(mediaItemLookup.getMediaItem(courseLessonId.toString()).getMediaId(), null);
            autoPlay = true;
        }
    }

    /**
     * Swaps in a new lesson's images and id; events with no URLs are ignored. autoPlay is left as
     * it is.
     */
    public void onEvent(CourseLessonPlayEvent event) {
        if (event == null) {
            return;
        }
        if (event.urls != null && !event.urls.isEmpty()) {
            position = 0;
            courseLessonId = event.courseLessonId;
            showLessons(event.urls);
        }
    }

    /**
     * Opens this screen with the extras that onCreate reads back: "urls", "pos" and
     * "courseLessonId".
     */
    public static void start(Activity activity,
                             Long courseLessonId,
                             ArrayList<String> urls,
                             int position) {
        Intent intent = new Intent(activity, CourseLessonFullScreenActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("pos", position);
        intent.putExtra("courseLessonId", courseLessonId);
        activity.startActivity(intent);
    }


    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                mLoading.setVisibility(View.INVISIBLE);
                mControl.setImageDrawable(pauseIcon);
                break;
            // Buffering shows the spinner but keeps the current icon; states not listed leave the
            // UI unchanged.
            case PlaybackStateCompat.STATE_BUFFERING:
                mLoading.setVisibility(View.VISIBLE);
                break;
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED:
                mLoading.setVisibility(View.INVISIBLE);
                mControl.setImageDrawable(playIcon);
                break;
        }
    }

    private void connectSession(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = new MediaControllerCompat(BPlusApplication.instance, token);
        mediaController.registerCallback(controllerCallback);
        // A session that is playing some other media id marks this screen as not yet playing its
        // own lesson.
        if (mediaController.getMetadata() != null &&
                !mediaController.getMetadata().getDescription().getMediaId().equals(courseLessonId.toString())) {
            autoPlay = false;
        }
        // Attaching the controller to the activity is what lets playPause and onStop find it
        // through getMediaController(this).
        MediaControllerCompat.setMediaController(this, mediaController);
        // The UI is only synced right away when the session already holds this lesson.
        if (mediaController.getMetadata() != null && autoPlay) {
            updatePlaybackState(mediaController.getPlaybackState());
        }

    }
}
