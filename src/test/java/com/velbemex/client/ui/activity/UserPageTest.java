package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Another user's page: it shows the user and follows or unfollows it, and opens the user's fans and published pins. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    static boolean follows(long userId, long followeeId) {
        return TestApp.server().store().where("follows", "userId", userId).stream()
                .anyMatch(row -> row.get("followeeId").getAsLong() == followeeId);
    }

    @Test
    public void anotherUsersPageFollowsTheUserAndListsItsFans() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        UserActivity.start(app, 2);
        UserActivity page = Robolectric.buildActivity(UserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> findText(page.findViewById(R.id.user_fragment_user_name), "李晓园长") != null);

        page.findViewById(R.id.user_fragment_follow_btn).performClick();
        await(() -> follows(3, 2));

        page.findViewById(R.id.user_fragment_follower_count_layout).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        UserFansActivity fans = Robolectric.buildActivity(UserFansActivity.class, intent).setup().get();
        await(() -> findText(fans.findViewById(R.id.activity_user_fans_container), "陈一帆") != null);
    }

    @Test
    public void anotherUsersPageListsThePinsTheUserPublished() {
        PasswordLogin.as("13800000001", "teacher123");
        Application app = RuntimeEnvironment.getApplication();
        UserActivity.start(app, 3);
        UserActivity page = Robolectric.buildActivity(UserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> findText(page.findViewById(R.id.user_fragment_user_name), "陈一帆") != null);

        page.findViewById(R.id.user_fragment_my_publish_more).performClick();
        PublishedPinListActivity pins = Robolectric.buildActivity(PublishedPinListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        await(() -> findText(pins.findViewById(R.id.activity_published_pin_list_container), "彩泥蔬菜") != null);
    }

    @Test
    public void aFollowedUsersButtonSaysSoAndUnfollowsThenFollowsAgain() {
        PasswordLogin.as("13800000001", "teacher123");
        Application app = RuntimeEnvironment.getApplication();
        UserActivity.start(app, 3);
        UserActivity page = Robolectric.buildActivity(UserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Button follow = page.findViewById(R.id.user_fragment_follow_btn);
        await(() -> "已关注".contentEquals(follow.getText()));

        follow.performClick();
        await(() -> !follows(1, 3) && "+关注".contentEquals(follow.getText()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        follow.performClick();
        await(() -> follows(1, 3) && "已关注".contentEquals(follow.getText()));
    }
}
