/*
 * Robolectric tests load videos through VideoLoader, whose callbacks fill a list that await polls,
 * then open one via the video tab's companion starter and MediaPick.open. Each waits until the
 * pager's first page shows the video's title before tapping a control on it. liked reads the store
 * under its lock to check the server-side effect of a tap.
 */
package shortvideo;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static kt.beldario.activity.MediaPick.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.entity.VideoViewVo;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.ArrayList;
import java.util.List;

import kt.beldario.fragment.mainfragments.homeFragments.KtVideoChildFragment;
import kt.widget.pop.favorite.FavoriteStarPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shortvideo.api.VideoLoader;

/** Short videos: the video tab's first video opens in the pager, which the viewer likes. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

    /**
     * True when any likes row for the pin belongs to the user; scanned under the store's lock.
     */
    static boolean liked(long userId, long pinId) {
        synchronized (TestApp.server().store()) {
            for (JsonObject like : TestApp.server().store().where("likes", "pinId", pinId)) {
                if (like.get("userId").getAsLong() == userId) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void theTabsVideoOpensInThePagerAndIsLiked() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        List<VideoViewVo> tab = new ArrayList<>();
        // The subscriber fills the list from its callback, so the test waits until it is
        // non-empty.
        VideoLoader.loadVideos(0, new ErrorHandlingSubscriber<List<VideoViewVo>>() {
            @Override
            public void onSuccess(List<VideoViewVo> data) {
                tab.addAll(data);
            }
        });
        await(() -> !tab.isEmpty());
        VideoViewVo video = tab.get(0);
        // The star toggles, so the state before the tap is recorded and the test holds whether or
        // not a like was seeded.
        boolean likedBefore = liked(3, video.pinId);

        KtVideoChildFragment.Companion.openVideo(app, video);
        ShortVideoAct pager = open(ShortVideoAct.class, shadowOf(app).getNextStartedActivity());
        RecyclerView pages = pager.findViewById(R.id.rv_page2);
        await(() -> pages.getChildCount() > 0 && findText(pages, video.title) != null);

        pages.getChildAt(0).findViewById(R.id.starIcon).performClick();
        // Waits for the like to change, then checks it flipped rather than merely changed.
        await(() -> liked(3, video.pinId) != likedBefore);
        assertEquals(!likedBefore, liked(3, video.pinId));
    }

    @Test
    public void aVideoWhoseAuthorIsGoneOpensTheCollectPop() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        JsonObject pin = new JsonObject();
        synchronized (TestApp.server().store()) {
            // Copies feed 4 and drops its id and folder so the insert gives the copy a new id; its
            // author is set to 987654.
            JsonObject feed = TestApp.server().store().find("feeds", 4).deepCopy();
            feed.remove("id");
            feed.remove("folderId");
            feed.addProperty("authorId", 987654);
            TestApp.server().store().insert("feeds", feed);
            // Insert puts the new id into the object passed in, which is read back here.
            pin.addProperty("feedId", feed.get("id").getAsLong());
            pin.addProperty("userId", 2);
            TestApp.server().store().insert("pins", pin);
        }
        List<VideoViewVo> found = new ArrayList<>();
        // Loads the video by the new pin's id.
        VideoLoader.loadVideoById(pin.get("id").getAsLong(), new ErrorHandlingSubscriber<VideoViewVo>() {
            @Override
            public void onSuccess(VideoViewVo data) {
                found.add(data);
            }
        });
        await(() -> !found.isEmpty());
        VideoViewVo video = found.get(0);

        KtVideoChildFragment.Companion.openVideo(app, video);
        ShortVideoAct pager = open(ShortVideoAct.class, shadowOf(app).getNextStartedActivity());
        RecyclerView pages = pager.findViewById(R.id.rv_page2);
        await(() -> pages.getChildCount() > 0 && findText(pages, video.title) != null);

        pages.getChildAt(0).findViewById(R.id.collect).performClick();
        // Tapping collect must open a FavoriteStarPop, and it must be showing.
        await(() -> shadowOf(app).getLatestPopupWindow() instanceof FavoriteStarPop
                && shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
