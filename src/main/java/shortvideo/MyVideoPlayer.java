/*
 * This extends the JZ standard player for a paged short-video screen. It turns off saved progress,
 * sends remote URLs through the app's proxy cache server, and keeps a start button and a
 * tap-to-pause overlay (shortVideoContainer) in line with currentState. When playback completes,
 * it sets up and starts the same URL again. startVideo branches on currentScreen: for 2 it
 * prepares the texture view, audio focus and media manager itself, and for any other value it
 * defers to the library. Library callbacks (onStatePlaying, setProgressAndText, onAutoCompletion)
 * drive the overlay's visibility, and taps on the video surface are forwarded to the overlay's
 * click listener.
 */
package shortvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZUtils;

import com.blankj.utilcode.util.LogUtils;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;

public class MyVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Its background follows currentState: the video_icon_unlike drawable for states 1, 3 and -1,
     * and the play drawable for every other state.
     */
    private ImageView startIcon;

    private LinearLayout startLayout;

    /**
     * This overlay's visibility also marks the pause toggle. It is shown after a pause or while
     * duration is 0, and hidden after a resume, on playing, or once a nonzero duration is
     * reported.
     */
    private View shortVideoContainer;

    private View pauseIcon;


    public MyVideoPlayer(Context context) {
        super(context);
        // SAVE_PROGRESS is a static flag on JZVideoPlayer, so setting it here affects every player
        // in the process, not only this one. Both constructors set it, so either way of creating
        // the view turns progress saving off.
        JZVideoPlayer.SAVE_PROGRESS = false;
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        JZVideoPlayer.SAVE_PROGRESS = false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void init(Context context) {
        // super.init runs first because the lookups below search the layout that the library's
        // init sets up.
        super.init(context);
        shortVideoContainer = findViewById(R.id.shortVideoContainer);
        pauseIcon = findViewById(R.id.shortVideoPauseIcon);

        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        startIcon = (ImageView) findViewById(R.id.iv_start);
        // The state 5 branch and the final else pick the same drawable, so only states 1, 3 and -1
        // get a different icon; for example, state 0 shows video_play_icon.
        int state = this.currentState;
        if (state == 1 || state == 3 || state == -1) {
            startIcon.setBackgroundResource(R.drawable.video_icon_unlike);
        } else if (state == 5) {
            startIcon.setBackgroundResource(R.drawable.video_play_icon);
        } else {
            startIcon.setBackgroundResource(R.drawable.video_play_icon);
        }
        // The action is chosen from the state before the click: 1, 3 or -1 pause, 5 resumes, and
        // anything else starts the video.
        startLayout.setOnClickListener(v -> {
            int state1 = this.currentState;
            if (state1 == 1 || state1 == 3 || state1 == -1) {
                goOnPlayOnPause();
            } else if (state1 == 5) {
                goOnPlayOnResume();
            } else {
                startVideo();
            }
            // currentState is read again after the action, so the icon reflects the state it
            // produced. For example, if a resume from state 5 leaves the state at 3, the icon
            // switches to video_icon_unlike.
            int updatedState = this.currentState;
            if (updatedState == 1 || updatedState == 3 || updatedState == -1) {
                startIcon.setBackgroundResource(R.drawable.video_icon_unlike);
            } else {
                startIcon.setBackgroundResource(R.drawable.video_play_icon);
            }
        });

        // Tapping the video toggles between pause and resume
        ViewClickUtil.setOnDebouncedClickListener(shortVideoContainer, () -> {
            // Taps are ignored while the container is not visible, but for those on the video while
            // it plays or is paused: the container is hidden then, and they come through
            // onClickUiToggle.
            if (shortVideoContainer.getVisibility() == View.VISIBLE || this.currentState == 3 || this.currentState == 5) {
                // State 5 resumes and hides the overlay. Any other state that passed the guard
                // pauses and shows it. For example, with the overlay visible and the state at 3,
                // the tap calls goOnPlayOnPause.
                if (this.currentState == 5) {
                    goOnPlayOnResume();
                    ViewUtils.invisibleView(shortVideoContainer);
                    pauseIcon.setBackgroundResource(R.drawable.short_video_playing);
                } else {
                    goOnPlayOnPause();
                    pauseIcon.setBackgroundResource(R.drawable.short_video_pause);
                    ViewUtils.showView(shortVideoContainer);
                }
            }
        });

    }

    @Override
    public void startVideo() {
        // For screen 2, the library's start steps are done by hand: create and attach the texture
        // view, request transient audio focus with the library's shared listener, keep the screen
        // on, and hand the data sources and list position to JZMediaManager. It then ends with
        // onStatePreparing and leaves the start layout visible, whereas the other branch hides it.
        if (currentScreen == 2) {
            initTextureView();
            addTextureView();
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(JZVideoPlayer.onAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            cn.jzvd.JZMediaManager.setDataSource(dataSourceObjects);
            // currentUrlMapIndex selects which entry of dataSourceObjects becomes the current
            // source.
            cn.jzvd.JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            cn.jzvd.JZMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
            startLayout.setVisibility(View.VISIBLE);
        } else {
            super.startVideo();
            startLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This overrides the library's controls toggle without calling super, so a tap on the surface
     * pauses or resumes through the overlay's debounced listener instead.
     */
    @Override
    public void onClickUiToggle() {
        // A tap on the video's surface, which the hidden container leaves uncovered.
        shortVideoContainer.performClick();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // The overlay is hidden in a posted runnable, which runs after super.onStatePlaying has
        // returned. Any exception it throws is printed and swallowed.
        post(() -> {
            try {
                ViewUtils.invisibleView(shortVideoContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        if (url.startsWith("http") && !url.contains("127.0.0.1") && BPlusApplication.getInstance().getProxyCacheServer() != null) {
            String proxyUrl = BPlusApplication.getInstance().getProxyCacheServer().getProxyUrl(url);


            // The isCached result is only logged; it has no effect on which URL is used.
            LogUtils.d("result.videoHash cached = " + BPlusApplication.getInstance().getProxyCacheServer().isCached(url));

            super.setUp(proxyUrl, screen, objects);
        } else {
            super.setUp(url, screen, objects);
        }
    }

    /**
     * Returns true only when currentState is 3. ShortVideoAct uses it to avoid restarting the page
     * that has snapped into place.
     */
    public boolean isPausedState() {
        return currentState == 3;
    }

    @Override
    public void onAutoCompletion() {
        // The thumbnail is hidden first. Each branch then re-sets the current URL with a screen
        // value that matches the branch (2 or 0), and startVideo runs again, so a finished video
        // plays from the start. Because setUp is this class's override, the URL passes through the
        // proxy check again. getCurrentUrl must return a String or the cast throws.
        thumbImageView.setVisibility(View.GONE);

        if (currentScreen == 2) {
            onStateAutoComplete();
            setUp((String) getCurrentUrl(), 2);
        } else {
            super.onAutoCompletion();
            setUp((String) getCurrentUrl(), 0);
        }
        // startVideo picks its branch from currentScreen after the setUp call above.
        startVideo();
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {

        super.setProgressAndText(progress, position, duration);

        // A duration of 0 shows the overlay and any other duration hides it. This runs on every
        // progress update after the library has drawn its own progress.
        if (duration == 0) {
            ViewUtils.showView(shortVideoContainer);
        } else {
            ViewUtils.invisibleView(shortVideoContainer);
        }

    }
}
