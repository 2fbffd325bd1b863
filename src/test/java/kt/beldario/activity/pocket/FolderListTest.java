/*
 * Robolectric tests of the pocket screens, checked against the test server's store. openPocket is
 * the shared path. It starts the pocket list for a user id and self flag, waits for a named pocket
 * inside the view pager, clicks that pocket's row and builds the detail activity from the started
 * intent. The tests then act on the detail page: they check its feed list, delete the pocket
 * through the edit page, collect another user's pocket, and open the share popup. One test skips
 * the list and opens the detail from a home-feed click. Results are read from the folders and
 * folderFollows records or from the views.
 */
package kt.beldario.activity.pocket;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static com.velbemex.client.ScreenWait.whollyShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.adapter.HomeComplexRecyclerViewAdapter;
import com.velbemex.client.entity.HomeEntityType;
import com.velbemex.client.entity.HomeFeedVo;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.activity.FolderEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The pocket list: the user's pockets, a pocket's detail with its feeds, one's own pocket deleted from its edit page, another user's pocket collected, and a pocket opened from a home feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FolderListTest {

    /**
     * The application is the starting context, so the list's intent is taken from the
     * application's shadow. The returned detail is only set up and may still be loading, so
     * callers await its content.
     */
    static FolderDetailActivity openPocket(long userId, boolean isSelf, String name) {
        Application app = RuntimeEnvironment.getApplication();
        FolderListNeoActivity.Companion.start(app, userId, isSelf);
        FolderListNeoActivity list = Robolectric.buildActivity(FolderListNeoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Searching inside mViewPager limits the match to the pager's pages, so a title elsewhere
        // on screen cannot match.
        await(() -> findText(list.findViewById(R.id.mViewPager), name) != null);

        View item = findText(list.findViewById(R.id.mViewPager), name);
        // Climbs to the RecyclerView's direct child, the row, as the album test does.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        return Robolectric.buildActivity(FolderDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPocketOfTheListOpensWithItsFeeds() {
        PasswordLogin.as("13800000001", "teacher123");
        FolderDetailActivity detail = openPocket(1, true, "我的收藏");
        RecyclerView feeds = detail.findViewById(R.id.recycler_view);
        // await re-runs this condition, and each run scrolls to the adapter's current last item. A
        // feed bound near the end is therefore laid out before findText looks for it, even if the
        // item count changes between runs.
        await(() -> {
            feeds.scrollToPosition(feeds.getAdapter().getItemCount() - 1);
            return findText(feeds, "科学小实验：彩虹") != null;
        });
        // A positive height shows the feed list was laid out on the tall h2000dp screen.
        assertTrue(feeds.getHeight() > 0);
    }

    @Test
    public void aPocketOfOnesOwnIsDeletedFromItsEditPage() {
        // A fresh teacher is created so that deleting this teacher's only pocket leaves the seeded
        // users' pockets untouched.
        JsonObject teacher = PasswordLogin.newTeacher("134", "pocket34", "删口袋老师", 0);
        long teacherId = teacher.get("id").getAsLong();
        // The folder record is written under the store's lock with userId, name, description and
        // createDate, before login, so the list finds it on first load.
        synchronized (TestApp.server().store()) {
            JsonObject folder = new JsonObject();
            folder.addProperty("userId", teacherId);
            folder.addProperty("name", "旧口袋");
            folder.addProperty("description", "上学期的");
            folder.addProperty("createDate", "2024-05-02 10:00:00");
            TestApp.server().store().insert("folders", folder);
        }
        PasswordLogin.as(teacher.get("phone").getAsString(), "pocket34");
        FolderDetailActivity detail = openPocket(teacherId, true, "旧口袋");
        await(() -> "旧口袋".equals(((TextView) detail.findViewById(R.id.folder_name)).getText().toString()));
        detail.findViewById(R.id.icon_edit).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        FolderEditActivity edit = Robolectric.buildActivity(FolderEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        View delete = edit.findViewById(R.id.activity_folder_edit_delete_btn);
        // whollyShown requires the delete button to be fully on screen before it is clicked.
        assertTrue(whollyShown(delete));
        delete.performClick();
        // The delete click shows a confirmation dialog, and its positive button carries out the
        // delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passes only when all three hold: the teacher has no folders left, and both the edit page
        // and the detail page are finishing.
        await(() -> TestApp.server().store().where("folders", "userId", teacherId).isEmpty()
                && edit.isFinishing() && detail.isFinishing());
    }

    @Test
    public void anotherUsersPocketIsCollectedFromItsDetail() {
        PasswordLogin.as("13800000003", "teacher789");
        // User 2's pocket, opened with isSelf false, so the page shows the collect button instead
        // of edit.
        FolderDetailActivity detail = openPocket(2, false, "区角环境创设");
        TextView collect = detail.findViewById(R.id.favorite_btn);
        // getText returns a CharSequence, hence contentEquals.
        await(() -> "收藏".contentEquals(collect.getText()));

        collect.performClick();
        // The label is checked right after the click, while the store record below is awaited
        // separately.
        assertEquals("已收藏", collect.getText().toString());
        // The follow must link folder 1 to user 3, the account this test logged in with.
        await(() -> TestApp.server().store().where("folderFollows", "folderId", 1L).stream()
                .anyMatch(follow -> follow.get("userId").getAsLong() == 3));
    }

    @Test
    public void aPocketWithoutPicturesIsShared() {
        PasswordLogin.as("13800000003", "teacher789");
        FolderDetailActivity detail = openPocket(2, false, "园所风采");
        await(() -> "园所风采".equals(((TextView) detail.findViewById(R.id.folder_name)).getText().toString()));

        detail.findViewById(R.id.icon_share).performClick();
        // The test checks only that the latest popup window is showing after the share click.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aHomeFeedOfAPocketOpensThatPocket() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        // A FOLDER feed whose entity is "1" points at folder 1, the same pocket the collect test
        // opens, so its name is awaited on the detail page.
        HomeFeedVo feed = new HomeFeedVo();
        feed.setId(1L);
        feed.setEntityType(HomeEntityType.FOLDER);
        feed.setEntity("1");
        // handleItemClick starts the detail page from the application context, so the intent is
        // taken from the application's shadow.
        HomeComplexRecyclerViewAdapter.handleItemClick(app, feed);
        FolderDetailActivity detail = Robolectric.buildActivity(FolderDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> "区角环境创设".equals(((TextView) detail.findViewById(R.id.folder_name)).getText().toString()));
    }
}
