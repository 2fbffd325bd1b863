package kt.beldario.activity.feed;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feed detail: a pin opened by id shows its feed; the like button likes it on the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailTest {

    static KtFeedDetailActivity open(long pinId) {
        Application app = RuntimeEnvironment.getApplication();
        KtFeedDetailActivity.Companion.start(app, pinId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(KtFeedDetailActivity.class, intent).setup().get();
    }

    static boolean likes(long userId, long pinId) {
        return TestApp.server().store().where("likes", "pinId", pinId).stream()
                .anyMatch(like -> like.get("userId").getAsLong() == userId);
    }

    @Test
    public void aPinShowsItsFeedAndTheLikeButtonLikesIt() {
        PasswordLogin.as("13800000001", "teacher123");
        KtFeedDetailActivity detail = open(3);
        await(() -> findText(detail.findViewById(R.id.mRecyclerViewTop), "纸盘小鱼手工") != null);

        detail.findViewById(R.id.like_image_view).performClick();
        await(() -> likes(1, 3));
    }
}
