/*
 * Stand-in for the player view of the app's local fork of JiaoZiVideoPlayer 7 (cn.jzvdlocal),
 * with the members that the app calls. It runs on the served JiaoZiVideoPlayer
 * 6.2.12 (cn.jzvd), whose standard player gives the controls, the full screen and the playback.
 */
package cn.jzvdlocal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

public class Jzvd extends JZVideoPlayerStandard {
    /** The state numbers of version 7, as the app compares them. */
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSE = 5;

    /** The player that plays now, or null. */
    public static Jzvd CURRENT_JZVD;

    private JZDataSource dataSource;

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases every player. */
    public static void releaseAllVideos() {
        JZVideoPlayer.releaseAllVideos();
        CURRENT_JZVD = null;
    }

    /** Back pressed: leaves full screen if a player is in it; true when that was done. */
    public static boolean backPress() {
        return JZVideoPlayer.backPress();
    }

    /** The activity pauses: the playing video pauses with it. */
    public static void goOnPlayOnPause() {
        JZVideoPlayer.goOnPlayOnPause();
    }

    /** The activity resumes: a video paused by goOnPlayOnPause plays on. */
    public static void goOnPlayOnResume() {
        JZVideoPlayer.goOnPlayOnResume();
    }

    /**
     * Sets up the url with its title, for the screen (0 normal, 2 full screen), played by a new
     * engine of the given class.
     */
    public void setUp(String url, String title, int screen, Class<? extends JZMediaInterface> mediaInterface) {
        try {
            JZVideoPlayer.setMediaInterface(mediaInterface.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + mediaInterface, e);
        }
        dataSource = new JZDataSource(url, title);
        setUp(url, screen, title);
    }

    /** The cover image shown before playback. */
    public ImageView getPosterImageView() {
        return thumbImageView;
    }

    /** The state, numbered as in version 7 (playing is 4, paused 5). */
    public int getState() {
        return currentState == CURRENT_STATE_PLAYING ? STATE_PLAYING : currentState;
    }

    /** What was set up, or null. */
    public JZDataSource getJzDataSource() {
        return dataSource;
    }

    /** The engine that plays. */
    public JZMediaInterface getMediaInterface() {
        return JZMediaManager.instance().jzMediaInterface;
    }

    /** Starts playing what was set up. */
    @Override
    public void startVideo() {
        super.startVideo();
        CURRENT_JZVD = this;
    }
}
