/*
 * Exercises another user's page, the fans and published-pin lists it opens, and the
 * recommendations on the follow tab of a user who follows no one. Each test first logs in, then
 * builds screens from the intents the app starts. Following is checked both in the store's follows
 * rows, through follows, and on the button's label, so a test passes only when the server and the
 * screen agree. followMore searches the main pager's attached pages for the visible recommendation
 * entry.
 */
package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static com.velbemex.client.ScreenWait.whollyShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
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

/** Another user's page: it shows the user and follows or unfollows it, and opens the user's fans (a list closed from its back control) and published pins; the follow tab of one who follows no one recommends users with their counts. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /**
     * True when any follows row of userId points at followeeId. The store is queried on every
     * call, so polling it picks up the server's writes.
     */
    static boolean follows(long userId, long followeeId) {
        return TestApp.server().store().where("follows", "userId", userId).stream()
                .anyMatch(row -> row.get("followeeId").getAsLong() == followeeId);
    }

    @Test
    public void anotherUsersPageFollowsTheUserAndListsItsFans() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        // The page is started through its own start method for user 2 and built from the queued
        // intent. The name text shows that the profile has loaded.
        UserActivity.start(app, 2);
        UserActivity page = Robolectric.buildActivity(UserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> findText(page.findViewById(R.id.user_fragment_user_name), "李晓园长") != null);

        Button follow = page.findViewById(R.id.user_fragment_follow_btn);
        follow.performClick();
        // Following user 2 as user 3 must add the store row and switch the button label to the
        // followed text.
        await(() -> follows(3, 2) && "已关注".contentEquals(follow.getText()));

        // The follower count opens the fans list, which must load a known fan.
        page.findViewById(R.id.user_fragment_follower_count_layout).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        UserFansActivity fans = Robolectric.buildActivity(UserFansActivity.class, intent).setup().get();
        await(() -> findText(fans.findViewById(R.id.activity_user_fans_container), "陈一帆") != null);
    }

    @Test
    public void theFansListClosesFromItsBackControl() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        UserFansActivity.start(app, 2);
        UserFansActivity fans = Robolectric.buildActivity(UserFansActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> findText(fans.findViewById(R.id.activity_user_fans_container), "王小雨") != null);
        View back = fans.findViewById(R.id.rl_back);
        // The back control must be fully on screen, not only present in the layout. Clicking it
        // finishes the screen at once.
        assertTrue(whollyShown(back));
        back.performClick();
        assertTrue(fans.isFinishing());
    }

    @Test
    public void anotherUsersPageListsThePinsTheUserPublished() {
        PasswordLogin.as("13800000001", "teacher123");
        Application app = RuntimeEnvironment.getApplication();
        UserActivity.start(app, 3);
        UserActivity page = Robolectric.buildActivity(UserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> findText(page.findViewById(R.id.user_fragment_user_name), "陈一帆") != null);

        // The publish section's more control opens this user's published pins list.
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
        // The page must first load the state in which user 1 already follows user 3.
        await(() -> "已关注".contentEquals(follow.getText()));

        follow.performClick();
        // Unfollowing must remove the row and restore the follow label.
        await(() -> !follows(1, 3) && "+关注".contentEquals(follow.getText()));
        // Two seconds pass before the second tap so that it is kept apart from the first.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        follow.performClick();
        await(() -> follows(1, 3) && "已关注".contentEquals(follow.getText()));
    }

    @Test
    public void theFollowTabOfOneWhoFollowsNoOneRecommendsUsersWithTheirCounts() {
        // A brand-new teacher follows no one, so the follow tab shows recommendations. The tab
        // label loads first and is awaited before it is clicked.
        JsonObject teacher = PasswordLogin.newTeacher("137", "recommend1", "新来老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "recommend1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> findText(main.findViewById(R.id.common_tablayout), "关注") != null);
        findText(main.findViewById(R.id.common_tablayout), "关注").performClick();
        ViewGroup pages = main.findViewById(R.id.common_viewpager);
        // Pager pages are built later, so the search is repeated until the entry is shown.
        await(() -> followMore(pages) != null);
        followMore(pages).performClick();
        UserRecommendActivity users = Robolectric.buildActivity(UserRecommendActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> findText(users.findViewById(R.id.activity_recommend_user_recycler_view), "李晓园长") != null);
        View row = findText(users.findViewById(R.id.activity_recommend_user_recycler_view), "李晓园长");
        // Climbs from the matching text to the row directly under the recycler, so the lookups
        // below stay within that user's row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Expected counts come from the store: follows rows with followeeId 2 and folder rows of
        // user 2, joined with a space like the labels. For example, 3 followers and 5 folders give
        // "3 5".
        assertEquals(TestApp.server().store().where("follows", "followeeId", 2L).size() + " "
                + TestApp.server().store().where("folders", "userId", 2L).size(),
                ((TextView) row.findViewById(R.id.fans_count)).getText() + " " + ((TextView) row.findViewById(R.id.folder_count)).getText());
        ViewGroup counts = (ViewGroup) row.findViewById(R.id.fans_count).getParent();
        // The three caption labels sit at positions 0, 2 and 4 of the count row's parent, with the
        // count views between them.
        assertEquals("发布 粉丝 口袋", ((TextView) counts.getChildAt(0)).getText() + " " + ((TextView) counts.getChildAt(2)).getText()
                + " " + ((TextView) counts.getChildAt(4)).getText());
    }

    /**
     * Returns the first shown follow-more entry in any attached page, or null while none is shown
     * yet.
     */
    private static View followMore(ViewGroup pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View more = pages.getChildAt(i).findViewById(R.id.click_follow_more);
            if (more != null && more.isShown()) {
                return more;
            }
        }
        return null;
    }
}
