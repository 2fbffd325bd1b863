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
import cn.jzvd.d_2;

import com.blankj.utilcode.util.LogUtils;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;

/**
 * Player for one page of the short video list. A tap on the video area toggles pause and resume,
 * and startLayout carries the play icon.
 */
public class MyVideoPlayer extends JZVideoPlayerStandard {

    private ImageView startIcon;

    private LinearLayout startLayout;

    private View shortVideoContainer;

    private View pauseIcon;


    public MyVideoPlayer(Context context) {
        super(context);
        // L is a static field, so building any instance sets it to false for every player in the
        // process.
        JZVideoPlayer.L = false;
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        JZVideoPlayer.L = false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void a(Context context) {
        super.a(context);
        shortVideoContainer = findViewById(R.id.shortVideoContainer);
        pauseIcon = findViewById(R.id.shortVideoPauseIcon);

        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        startIcon = (ImageView) findViewById(R.id.iv_start);
        // The icon follows the state before any click. States 1, 3 and -1 share one drawable, and
        // every other state gets the play drawable.
        int state = this.a;
        if (state == 1 || state == 3 || state == -1) {
            startIcon.setBackgroundResource(R.drawable.video_icon_unlike);
        } else if (state == 5) {
            startIcon.setBackgroundResource(R.drawable.video_play_icon);
        } else {
            startIcon.setBackgroundResource(R.drawable.video_play_icon);
        }
        startLayout.setOnClickListener(v -> {
            int state1 = this.a;
            if (state1 == 1 || state1 == 3 || state1 == -1) {
                H();
            } else if (state1 == 5) {
                I();
            } else {
                D();
            }
            // The state is read again after the action so the icon shows the state it produced,
            // not the one before the click.
            int updatedState = this.a;
            if (updatedState == 1 || updatedState == 3 || updatedState == -1) {
                startIcon.setBackgroundResource(R.drawable.video_icon_unlike);
            } else {
                startIcon.setBackgroundResource(R.drawable.video_play_icon);
            }
        });

        // Tapping the video toggles between pause and resume
        ViewClickUtil.setOnDebouncedClickListener(shortVideoContainer, () -> {
            // Taps are ignored while the container is not visible.
            if (shortVideoContainer.getVisibility() == View.VISIBLE) {
                if (this.a == 5) {
                    I();
                    ViewUtils.invisibleView(shortVideoContainer);
                    pauseIcon.setBackgroundResource(R.drawable.short_video_playing);
                } else {
                    H();
                    pauseIcon.setBackgroundResource(R.drawable.short_video_pause);
                    ViewUtils.showView(shortVideoContainer);
                }
            }
        });

    }

    @Override
    public void D() {
        // When b is 2, super.D() is skipped and this sequence runs instead, with startLayout left
        // visible. Every other case hides startLayout.
        if (b == 2) {
            h();
            a();
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(JZVideoPlayer.P,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // Keeps the screen on while this path starts playback.
            d_2.d(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            cn.jzvd.b_2.a(o);
            cn.jzvd.b_2.a(d_2.a(o, p));
            cn.jzvd.b_2.f().a = q;
            w();
            startLayout.setVisibility(View.VISIBLE);
        } else {
            super.D();
            startLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void F() {
    }

    @Override
    public void U() {
        super.U();
        // Posted, so the container is hidden only after U() and the current message have finished.
        post(() -> {
            try {
                ViewUtils.invisibleView(shortVideoContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void a(String url, int screen, Object... objects) {
        if (url.startsWith("http") && !url.contains("127.0.0.1")) {
            String proxyUrl = BPlusApplication.getInstance().getProxyCacheServer().a(url);


            LogUtils.d("result.videoHash cached = " + BPlusApplication.getInstance().getProxyCacheServer().b(url));

            super.a(proxyUrl, screen, objects);
        } else {
            super.a(url, screen, objects);
        }
    }

    public boolean isPausedState() {
        return a == 3;
    }

    @Override
    public void k() {
        W.setVisibility(View.GONE);

        // The current URL is set again with screen 2 or 0, chosen by b, and D() then runs in both
        // cases.
        if (b == 2) {
            q();
            a((String) getCurrentUrl(), 2);
        } else {
            super.k();
            a((String) getCurrentUrl(), 0);
        }
        D();
    }

    @Override
    public void a(int progress, int duration, int currentTimeInt, int totalTimeInt, int ijkCachedDuration, int speed, int fps) {

        super.a(progress, duration, currentTimeInt, totalTimeInt, ijkCachedDuration, speed, fps);

        // A zero duration shows the container, and any other duration hides it.
        if (duration == 0) {
            ViewUtils.showView(shortVideoContainer);
        } else {
            ViewUtils.invisibleView(shortVideoContainer);
        }

    }
}
