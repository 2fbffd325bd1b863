/*
 * Robolectric tests of creating a pocket from the pocket list. openOwnPockets logs in as user 3
 * and waits until one of that user's existing pockets appears. createNamed clicks add, opens the
 * new-pocket page and then its text-setting page for the name. It saves the name, passes the text
 * page's result back by hand, and saves the new pocket. The tests check the store and the list
 * after creation, the empty-list case for a fresh teacher, and the refusal of a duplicate name
 * through a toast and an unchanged folder count.
 */
package kt.beldario.activity.pocket;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.CommonTextSettingActivity;
import com.velbemex.client.ui.activity.FolderNewActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A new pocket: the pocket list's add button names and creates it, and the list shows it, the first one in place of the empty list; a name in use is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewPocketTest {

    /**
     * Waiting for an existing pocket's name makes sure the list has loaded before a caller clicks
     * add.
     */
    static FolderListNeoActivity openOwnPockets() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        FolderListNeoActivity.Companion.start(app, 3, true);
        FolderListNeoActivity list = Robolectric.buildActivity(FolderListNeoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> findText(list.findViewById(R.id.mViewPager), "手工活动") != null);
        return list;
    }

    /**
     * Only clicks through the pages and waits for nothing after the final save, so callers await
     * the store, the view or the toast.
     */
    static void createNamed(FolderListNeoActivity list, String name) {
        list.findViewById(R.id.activity_folder_list_add).performClick();
        FolderNewActivity create = Robolectric.buildActivity(FolderNewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        create.findViewById(R.id.activity_folder_new_name).performClick();
        // The request intent is kept, both to build the text page and to route its result back.
        ShadowActivity.IntentForResult naming = shadowOf(create).getNextStartedActivityForResult();
        CommonTextSettingActivity text = Robolectric.buildActivity(CommonTextSettingActivity.class, naming.intent).setup().get();
        ((EditText) text.findViewById(R.id.activity_common_text_setting_text)).setText(name);
        // Advances the main looper's clock by one second and runs what falls due, so work queued
        // by setup and the text change runs before save.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        text.findViewById(R.id.component_save_bar_save).performClick();
        // The text page's result code and intent are delivered to the new-pocket page by hand,
        // matched to the request by naming.intent, since the two activities were built separately.
        shadowOf(create).receiveResult(naming.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

        // Lets the returned name settle on the new-pocket page before its own save is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        create.findViewById(R.id.component_save_bar_save).performClick();
    }

    @Test
    public void aNamedPocketIsCreatedAndListed() {
        FolderListNeoActivity list = openOwnPockets();
        createNamed(list, "区角游戏");
        await(() -> !TestApp.server().store().where("folders", "name", "区角游戏").isEmpty());
        // The created pocket belongs to user 3, the logged-in account.
        assertEquals(3, TestApp.server().store().where("folders", "name", "区角游戏").get(0).get("userId").getAsLong());
        await(() -> findText(list.findViewById(R.id.mViewPager), "区角游戏") != null);
    }

    @Test
    public void theFirstPocketOfAUserWithoutPocketsTakesThePlaceOfTheEmptyList() {
        // A fresh teacher owns no pockets, so the list starts in its empty state.
        JsonObject teacher = PasswordLogin.newTeacher("135", "pocket12", "口袋老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "pocket12");
        Application app = RuntimeEnvironment.getApplication();
        FolderListNeoActivity.Companion.start(app, teacher.get("id").getAsLong(), true);
        FolderListNeoActivity list = Robolectric.buildActivity(FolderListNeoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The pager's recyclerView stays the same view before and after creation, so the same
        // reference is checked both times.
        View created = list.findViewById(R.id.mViewPager).findViewById(R.id.recyclerView);
        // GONE confirms the empty state is shown before any pocket exists.
        await(() -> created.getVisibility() == View.GONE);
        createNamed(list, "第一个口袋");
        await(() -> findText(created, "第一个口袋") != null);
        // Once the first pocket exists, the list becomes visible in place of the empty state.
        assertEquals(View.VISIBLE, created.getVisibility());
    }

    @Test
    public void aNameThatOneOfTheUsersPocketsHasIsRefused() {
        // The count is read before the list opens, so any folder added by the refused save would
        // raise it.
        int pockets = TestApp.server().store().where("folders", "userId", 3L).size();
        createNamed(openOwnPockets(), "手工活动");
        // Lets the refusal toast be posted before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("口袋名称重复！", ShadowToast.getTextOfLatestToast());
        assertEquals(pockets, TestApp.server().store().where("folders", "userId", 3L).size());
    }
}
