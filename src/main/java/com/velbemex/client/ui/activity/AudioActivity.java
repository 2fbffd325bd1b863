/*
 * Starting playback calls startService on MusicService, while stopping only posts an
 * AudioStopRequestEvent, leaving the actual stop to whichever subscriber handles that event.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.event.AudioPauseEvent;
import com.velbemex.client.event.AudioStartEvent;
import com.velbemex.client.event.AudioStopRequestEvent;
import com.velbemex.client.event.AudioStopEvent;
import com.velbemex.client.event.AudioPlayingEvent;
import com.velbemex.client.event.AudioErrorEvent;
import com.velbemex.client.service.MusicService;

import de.greenrobot.event.EventBus;

/**
 * Test screen for MusicService, the audio player service. The button labels change to show which
 * playback event arrived last.
 */
public class AudioActivity extends BaseActivity {
    @BindView(R.id.audio_start)
    Button startBtn;
    @BindView(R.id.audio_stop)
    Button stopBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        ButterKnife.bind(this);
    }

    /**
     * greenrobot EventBus finds onEvent methods by name and parameter type, and delivers to them
     * only while this instance is registered.
     */
    public void onEvent(AudioPlayingEvent event) {
        startBtn.setText("start1");
    }

    @OnClick
    void start() {
        Intent intent = new Intent(this, MusicService.class);
        // Any exception from startService is printed and swallowed, so a failed start leaves the
        // labels unchanged.
        try {
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick
    void stop() {
        EventBus.getDefault().post(new AudioStopRequestEvent());
    }

    public void onEvent(AudioStopEvent event) {
        stopBtn.setText("stop1");
    }

    public void onEvent(AudioErrorEvent event) {
        stopBtn.setText("stop3");
    }

    public void onEvent(AudioPauseEvent event) {
        stopBtn.setText("stop2");
    }

    public void onEvent(AudioStartEvent event) {
        startBtn.setText("start2");
    }
}
