/*
 * Stand-in for UniversalVideoView's media controller (com.universalvideoview.UniversalMediaController,
 * as the app's fork of it is called): an overlay over the player with a top bar (back button, title)
 * and a bottom bar (play/pause, position, seek bar, length, fullscreen "turn" button). It shows for a
 * while when the player starts or the view is tapped; while shown it follows the position and tells
 * the progress listener. Showing and hiding are posted on EventBus (ControllerShowEvent and
 * ControllerHideEvent). The back button leaves fullscreen.
 */
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.universalvideoview.event.ControllerHideEvent;
import com.universalvideoview.event.ControllerShowEvent;

import java.util.Locale;

import de.greenrobot.event.EventBus;

public class UniversalMediaController extends FrameLayout {

    /** What the controller drives. */
    public interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isFullscreen();

        void setFullscreen(boolean fullscreen);
    }

    /** Told the play position, in milliseconds, while the controller follows it. */
    public interface ProgressListener {
        void onProgress(long position);
    }

    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int PROGRESS_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView title;
    private final ImageButton backButton;
    private final ImageButton playButton;
    private final ImageButton turnButton;
    private final TextView currentTime;
    private final TextView endTime;
    private final SeekBar seekBar;
    private MediaPlayerControl player;
    private ProgressListener progressListener;
    private boolean showing;

    private final Runnable hideRunnable = this::hide;
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public UniversalMediaController(Context context) {
        this(context, (AttributeSet) null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(0x80000000);
        backButton = new ImageButton(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(v -> {
            if (player != null && player.isFullscreen()) {
                player.setFullscreen(false);
            }
        });
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        top.addView(backButton);
        top.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x80000000);
        playButton = new ImageButton(context);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setOnClickListener(v -> togglePlay());
        currentTime = new TextView(context);
        currentTime.setTextColor(Color.WHITE);
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo((int) ((long) player.getDuration() * progress / 1000L));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                show(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show(DEFAULT_TIMEOUT);
            }
        });
        endTime = new TextView(context);
        endTime.setTextColor(Color.WHITE);
        turnButton = new ImageButton(context);
        turnButton.setBackgroundColor(Color.TRANSPARENT);
        turnButton.setOnClickListener(v -> toggleFullscreen());
        bottom.addView(playButton);
        bottom.addView(currentTime);
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bottom.addView(endTime);
        bottom.addView(turnButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        toggleButtons(false);
        updatePlayButton();
        setVisibility(GONE);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePlayButton();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getEndTime() {
        return endTime;
    }

    public View getTurnButton() {
        return turnButton;
    }

    public View getBackButton() {
        return backButton;
    }

    /** The play position, in milliseconds (0 without a player). */
    public long getCurrentTime() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** The length of the video, in milliseconds (0 without a player or before it is known). */
    public long getDurationTime() {
        return player == null ? 0 : Math.max(0, player.getDuration());
    }

    public void setmProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** Shows the controller; it hides itself after timeout milliseconds (0: it stays). */
    public void show(int timeout) {
        if (!showing) {
            showing = true;
            setVisibility(VISIBLE);
            EventBus.getDefault().post(new ControllerShowEvent());
            handler.post(progressRunnable);
        }
        updatePlayButton();
        handler.removeCallbacks(hideRunnable);
        if (timeout > 0) {
            handler.postDelayed(hideRunnable, timeout);
        }
    }

    public void hide() {
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(progressRunnable);
        if (showing) {
            showing = false;
            setVisibility(GONE);
            EventBus.getDefault().post(new ControllerHideEvent());
        }
    }

    /** Back to the first state: hidden, at position 0. */
    public void reset() {
        hide();
        seekBar.setProgress(0);
        currentTime.setText(format(0));
        endTime.setText(format(0));
    }

    /** Shows the turn button as "leave fullscreen" or "enter fullscreen". */
    public void toggleButtons(boolean isFullscreen) {
        turnButton.setImageResource(isFullscreen ? android.R.drawable.ic_menu_close_clear_cancel
                : android.R.drawable.ic_menu_crop);
    }

    public void toggleFullscreen() {
        if (player != null) {
            player.setFullscreen(!player.isFullscreen());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (showing) {
                hide();
            } else {
                show();
            }
        }
        return true;
    }

    private void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        updatePlayButton();
        show();
    }

    private void updatePlayButton() {
        boolean playing = player != null && player.isPlaying();
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            seekBar.setProgress((int) (1000L * position / duration));
        }
        currentTime.setText(format(position));
        endTime.setText(format(Math.max(0, duration)));
        updatePlayButton();
        if (progressListener != null) {
            progressListener.onProgress(position);
        }
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
