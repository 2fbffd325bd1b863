/*
 * Checks collecting from a feed's detail: the star opens a popup of the user's pockets, picking
 * one and confirming pins the feed into that folder, and a pocket made from the popup shows up
 * both in the store and in the still-open popup. It ends with the pin edit screen's back bar
 * closing it.
 */
package kt.beldario.activity.feed;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static com.velbemex.client.ScreenWait.whollyShown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.PinEditActivity;

import kt.beldario.activity.pocket.FolderNewNeoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Collecting a feed: the detail's star opens the user's pockets, and the picked pocket gets the feed; a pocket made from there joins them; a pin's edit screen shows its back bar, which closes it. */
@RunWith(RobolectricTestRunner.class)
public class PinToPocketTest {

    /**
     * True when any pin of the feed sits in the folder, reading the store rather than the screen.
     */
    static boolean inFolder(long feedId, long folderId) {
        return TestApp.server().store().where("pins", "feedId", feedId).stream()
                .anyMatch(pin -> pin.get("folderId").getAsLong() == folderId);
    }

    @Test
    public void theStarPutsTheFeedIntoThePickedPocket() {
        PasswordLogin.as("13800000001", "teacher123");
        KtFeedDetailActivity detail = FeedDetailTest.open(3);
        await(() -> findText(detail.findViewById(R.id.mRecyclerViewTop), "纸盘小鱼手工") != null);

        detail.findViewById(R.id.feed_detail_pin).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        await(() -> findText(pop.getContentView(), "我的收藏") != null);
        View item = findText(pop.getContentView(), "我的收藏");
        // The pocket's name is nested in the row; the loop climbs to the view whose parent is the
        // RecyclerView, the row that takes the tap.
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Picking only selects a pocket; the confirm button sends the pin.
        pop.getContentView().findViewById(R.id.confirm).performClick();
        // Feed 3 must end up pinned into folder 3.
        await(() -> inFolder(3, 3));
    }

    @Test
    public void aPocketMadeFromTheStarJoinsThePockets() {
        PasswordLogin.as("13800000001", "teacher123");
        KtFeedDetailActivity detail = FeedDetailTest.open(3);
        await(() -> findText(detail.findViewById(R.id.mRecyclerViewTop), "纸盘小鱼手工") != null);

        detail.findViewById(R.id.feed_detail_pin).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        await(() -> findText(pop.getContentView(), "新建口袋") != null);
        pop.getContentView().findViewById(R.id.custon_pop_favorite_create).performClick();
        // The create button starts the new-pocket screen from the detail, so its intent is taken
        // from the detail's shadow.
        FolderNewNeoActivity create = Robolectric.buildActivity(FolderNewNeoActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        ((EditText) create.findViewById(R.id.edt_folder_neo_pocketname)).setText("春季手工");
        findText(create.getWindow().getDecorView(), "保存").performClick();
        // The new pocket is first checked on the server by its name.
        await(() -> !TestApp.server().store().where("folders", "name", "春季手工").isEmpty());
        // The popup stays open through the create screen and must list the new pocket without
        // being reopened.
        await(() -> findText(pop.getContentView(), "春季手工") != null);
    }

    @Test
    public void thePinEditScreenShowsItsBackBarWhichClosesIt() {
        // Signs in as another teacher to open the edit screen of pin 3.
        PasswordLogin.as("13800000003", "teacher789");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinEditActivity.class).putExtra("pinId", 3L);
        PinEditActivity edit = Robolectric.buildActivity(PinEditActivity.class, intent).setup().windowFocusChanged(true).get();
        // Waiting for the pin's folder name means the pin has loaded before the back bar is
        // checked.
        await(() -> findText(edit.findViewById(R.id.activity_edit_pin_folder), "手工活动") != null);
        View back = edit.findViewById(R.id.rl_back);
        assertTrue(whollyShown(back));
        back.performClick();
        assertTrue(edit.isFinishing());
    }
}
