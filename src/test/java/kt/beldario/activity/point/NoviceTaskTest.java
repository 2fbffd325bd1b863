/*
 * One Robolectric test walks a new teacher through the novice-task page. It starts the page
 * through its companion and waits for the search task row to show its to-do label while the bottom
 * confirm button is disabled. Clicking the row must start the search activity. It then sets the
 * companion's done flags and one stored user preference to false and runs pause and resume. After
 * that it expects the search row disabled and labelled done, and the confirm button enabled.
 * Clicking confirm must bring the refusal toast, with the user's points still 0 and no actionJoins
 * record.
 */
package kt.beldario.activity.point;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.concurrent.TimeUnit;

import kt.search.ui.act.KtSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Novice tasks: a new user's tasks are open while the server says the reward is unclaimed, a task leads to its screen, and the server refuses the reward until the tasks are done. */
@RunWith(RobolectricTestRunner.class)
public class NoviceTaskTest {

    @Test
    public void aNewUsersTasksLeadToTheirScreensAndTheRewardWaitsForTheServer() {
        // The last argument sets the new teacher's starting points, here 0, which the store check
        // below expects unchanged.
        JsonObject teacher = PasswordLogin.newTeacher("136", "noviceteacher1", "新手老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "noviceteacher1");
        Application app = RuntimeEnvironment.getApplication();
        KtNoviceTaskActivity.Companion.startActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // windowFocusChanged(true) gives the set-up activity window focus, as a shown screen would
        // have.
        ActivityController<KtNoviceTaskActivity> controller = Robolectric.buildActivity(KtNoviceTaskActivity.class, intent).setup().windowFocusChanged(true);
        KtNoviceTaskActivity tasks = controller.get();
        View search = tasks.findViewById(R.id.item_novice_search);
        View confirm = tasks.findViewById(R.id.btn_bottom_confirm);
        // Waits for the row's to-do label to bind before its enabled state is checked.
        await(() -> findText(search, "去完成") != null);
        assertTrue(search.isEnabled());
        assertFalse(confirm.isEnabled());
        assertNotNull(findText(search, "搜索"));
        assertNotNull(findText(search, "去完成"));

        search.performClick();
        // Runs the click's posted work so the search intent is queued.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(KtSearchActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());

        KtNoviceTaskActivity.Companion.setSearchNoviceDone(false);
        KtNoviceTaskActivity.Companion.setStarNoviceDone(false);
        KtNoviceTaskActivity.Companion.setPublicNoviceDone(false);
        AppPreferences.saveUserBoolean(KtNoviceTaskActivity.Companion.getWxSpKey(), false);
        // Pausing and resuming runs the page's resume path after the flags and preference change,
        // and the waits below show its new state.
        controller.pause().resume();
        await(() -> !search.isEnabled() && confirm.isEnabled());
        assertNotNull(findText(search, "已完成"));
        confirm.performClick();
        // The refusal arrives as a toast; the store reads below show that no points or action join
        // were granted.
        await(() -> "任务尚未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Both reads hold the store's lock so they see one consistent state.
        synchronized (TestApp.server().store()) {
            JsonObject user = TestApp.server().store().find("users", teacher.get("id").getAsLong());
            assertEquals(0, user.get("points").getAsLong());
            assertTrue(TestApp.server().store().where("actionJoins", "userId", teacher.get("id").getAsLong()).isEmpty());
        }
    }
}
