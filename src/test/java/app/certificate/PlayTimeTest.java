/*
 * Checks that time watched in the lesson player reaches the test back end as courseViews rows for
 * the signed-in user. playerOf seeds a user, signs them in, and points a player at a lesson file
 * served by that back end, with a RecordHelper holding the lesson and schedule ids. Each test then
 * calls the player's state callbacks, moves the Robolectric clock between them, and polls
 * viewsOfMe until the row arrives.
 */
package app.certificate;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.custommedia.JZMediaExo;

import com.google.gson.JsonObject;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.login.ui.PasswordLogin;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kt.widget.video.MyRecordJzvdStd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Play-time tracking: the lesson player's watched spans reach the server as course views. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeTest {

    /**
     * Rows are filtered by the current user id because the back end lives for the whole run and
     * holds rows from other tests' users.
     */
    static List<JsonObject> viewsOfMe() {
        return TestApp.server().store().where("courseViews", "userId", UserSession.getCurrentUserId());
    }

    static MyRecordJzvdStd playerOf(String phone, Long lessonId, Long scheduleId) {
        JsonObject user = new JsonObject();
        user.addProperty("loginId", phone);
        user.addProperty("password", "playpass1");
        TestApp.server().store().insert("users", user);
        // Signing in before building the player means viewsOfMe later filters on this test's own
        // user.
        PasswordLogin.as(phone, "playpass1");
        MyRecordJzvdStd player = new MyRecordJzvdStd(RuntimeEnvironment.getApplication());
        player.setUp(TestApp.server().url() + "/files/lesson-" + lessonId + ".mp4", "", 0, JZMediaExo.class);
        player.setRecordHelper(new RecordHelper(lessonId, scheduleId));
        return player;
    }

    @Test
    public void aWatchedSpanIsSentWhenThePlayerPauses() {
        MyRecordJzvdStd player = playerOf("13900000111", 5L, null);
        player.onStatePlaying();
        // The three seconds played between onStatePlaying and onStatePause are what the assertion
        // below expects as a duration of 3000 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        player.onStatePause();

        await(() -> viewsOfMe().size() == 1);
        assertEquals(5, viewsOfMe().get(0).get("courseLessonId").getAsLong());
        assertEquals(3000, viewsOfMe().get(0).get("duration").getAsLong());
    }

    @Test
    public void spansUnderASecondAddUpAndCompletionSendsWithTheSchedule() {
        MyRecordJzvdStd player = playerOf("13900000112", 6L, 1L);
        player.onStatePlaying();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        player.onStatePause();
        // The 600 ms span is under a second, so nothing may be sent yet, even after half a second
        // of looper time.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(viewsOfMe().isEmpty());

        ShadowSystemClock.advanceBy(Duration.ofMillis(900));
        player.onAutoCompletion();
        await(() -> viewsOfMe().size() == 1);
        // 2000 is the whole clock advance since playing began: 600 ms before the pause, 500 ms
        // idled, and 900 ms before completion.
        assertEquals(2000, viewsOfMe().get(0).get("duration").getAsLong());
        assertEquals(1, viewsOfMe().get(0).get("courseScheduleId").getAsLong());
    }
}
