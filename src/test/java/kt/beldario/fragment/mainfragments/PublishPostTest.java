/*
 * Drives post publishing from the main screen's publish tab through the album picker, the filter
 * screen, the editor and the tag screen, then checks the feeds rows the test server stored for the
 * author. openEditor and pickArtCorner are shared steps: each test gets an editor for its photos,
 * fills fields, goes to the tag screen with 美工区 chosen and posts with btn_bottom there. A new post
 * is found by comparing the author's feed count before and after and taking the last row.
 */
package kt.beldario.fragment.mainfragments;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static kt.beldario.activity.MediaPick.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.MainActivity;

import filter.FilterContainerActivity;

import java.io.File;
import java.util.List;

import kt.beldario.activity.KtMatisseTranslucentActivity;
import kt.beldario.activity.MediaPick;
import kt.beldario.activity.publish.KtPublishNSEditActivity;
import kt.beldario.activity.publish.KtPublishNSTagActivity;
import kt.beldario.activity.publish.PublishDraftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Publishing a post from the publish tab: pick a photo, the filter page, title, two tags, post. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {

    /**
     * Rows of feeds whose authorId is this user, read while holding the store's monitor.
     */
    static List<JsonObject> feedsOf(long userId) {
        synchronized (TestApp.server().store()) {
            return TestApp.server().store().where("feeds", "authorId", userId);
        }
    }

    @Test
    public void aPickedPhotoIsPostedWithItsTitleAndTag() throws Exception {
        // The user logged in here has id 3, which feedsOf(3) below relies on.
        PasswordLogin.as("13800000003", "teacher789");
        MediaPick.grantStorageAndCamera();
        int before = feedsOf(3).size();

        KtPublishNSEditActivity edit = openEditor(MediaPick.photo("class-corner.jpg"));
        await(() -> edit.findViewById(R.id.edt_publish_title) != null);
        ((EditText) edit.findViewById(R.id.edt_publish_title)).setText("美工区的纸艺");
        KtPublishNSTagActivity tags = pickArtCorner(edit);
        ((View) findText(tags.getWindow().getDecorView(), "建构区").getParent()).performClick();
        // The tag screen's btn_bottom posts; the two picked tags are stored as the array 美工区 then
        // 建构区.
        tags.findViewById(R.id.btn_bottom).performClick();
        await(() -> feedsOf(3).size() > before);

        JsonObject feed = feedsOf(3).get(feedsOf(3).size() - 1);
        assertEquals("美工区的纸艺", feed.get("title").getAsString());
        assertEquals("[\"美工区\",\"建构区\"]", feed.get("tags").toString());
        assertEquals(1, feed.getAsJsonArray("files").size());
    }

    @Test
    public void descriptionsClearedBeforePostingAreNotPosted() throws Exception {
        PasswordLogin.as("13800000003", "teacher789");
        MediaPick.grantStorageAndCamera();
        int before = feedsOf(3).size();

        KtPublishNSEditActivity edit = openEditor(MediaPick.photo("reading-corner.jpg"));
        RecyclerView rows = edit.findViewById(R.id.mRecyclerView);
        // Position 0 holds the post's own description and position 1 the photo's; waiting for
        // position 1 ensures both rows are laid out.
        await(() -> rows.getLayoutManager().findViewByPosition(1) != null);
        ((EditText) edit.findViewById(R.id.edt_publish_title)).setText("图书角");
        EditText desc = rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.edt_publish_desc);
        EditText photoDesc = rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.edt_publish_desc);
        desc.setText("绘本按颜色摆放");
        photoDesc.setText("靠窗的书架");
        // Both fields are filled and then emptied, so the post must carry their current empty
        // text, not the earlier text.
        desc.setText("");
        photoDesc.setText("");
        KtPublishNSTagActivity tags = pickArtCorner(edit);
        tags.findViewById(R.id.btn_bottom).performClick();
        await(() -> feedsOf(3).size() > before);

        JsonObject feed = feedsOf(3).get(feedsOf(3).size() - 1);
        assertEquals("图书角", feed.get("title").getAsString());
        assertEquals("", feed.get("description").getAsString());
        assertEquals("", feed.getAsJsonArray("files").get(0).getAsJsonObject().get("description").getAsString());
    }

    @Test
    public void aPhotoGoneFromTheDeviceIsLeftOutAndTheOthersArePosted() throws Exception {
        PasswordLogin.as("13800000003", "teacher789");
        MediaPick.grantStorageAndCamera();
        int before = feedsOf(3).size();
        String gone = MediaPick.photo("sand-table.jpg");
        String kept = MediaPick.photo("water-table.jpg");

        KtPublishNSEditActivity edit = openEditor(gone, kept);
        await(() -> edit.findViewById(R.id.edt_publish_title) != null);
        ((EditText) edit.findViewById(R.id.edt_publish_title)).setText("沙水区");
        KtPublishNSTagActivity tags = pickArtCorner(edit);
        // The first photo's file is deleted after the editor and tag screen are set up but before
        // posting; the post then holds only the file still on disk.
        assertTrue(new File(gone).delete());
        tags.findViewById(R.id.btn_bottom).performClick();
        await(() -> feedsOf(3).size() > before);

        JsonObject feed = feedsOf(3).get(feedsOf(3).size() - 1);
        assertEquals("沙水区", feed.get("title").getAsString());
        assertEquals(1, feed.getAsJsonArray("files").size());
    }

    @Test
    public void aPhotoDescriptionComesBackWholeWithItsPhotoFromTheDraftBox() throws Exception {
        PasswordLogin.as("13800000003", "teacher789");
        MediaPick.grantStorageAndCamera();
        String gone = MediaPick.photo("doll-corner.jpg");

        KtPublishNSEditActivity edit = openEditor(gone, MediaPick.photo("block-corner.jpg"));
        RecyclerView rows = edit.findViewById(R.id.mRecyclerView);
        await(() -> rows.getLayoutManager().findViewByPosition(1) != null);
        ((EditText) edit.findViewById(R.id.edt_publish_title)).setText("积木区");
        ((EditText) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.edt_publish_desc)).setText("娃娃家");
        // Position 2 holds the second photo's description and is reached by scrolling.
        rows.scrollToPosition(2);
        await(() -> rows.getLayoutManager().findViewByPosition(2) != null);
        ((EditText) rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.edt_publish_desc)).setText("积木;雪花片");
        edit.findViewById(R.id.img_component_titlebar_leftcancel).performClick();
        // Leaving through the title bar cancel opens a dialog; its neutral button ends the editor,
        // and the post then appears in the draft box under its title.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await(edit::isFinishing);
        // The first photo is gone before the draft is reopened, so the second photo's description
        // moves to position 1 and must come back whole, semicolon included.
        assertTrue(new File(gone).delete());

        PublishDraftActivity drafts = open(PublishDraftActivity.class, new Intent(edit, PublishDraftActivity.class));
        await(() -> findText(drafts.getWindow().getDecorView(), "积木区") != null);
        ((View) findText(drafts.getWindow().getDecorView(), "积木区").getParent()).performClick();
        KtPublishNSEditActivity draft = open(KtPublishNSEditActivity.class, shadowOf(drafts).getNextStartedActivity());
        RecyclerView draftRows = draft.findViewById(R.id.mRecyclerView);
        await(() -> draftRows.getLayoutManager().findViewByPosition(1) != null);
        assertEquals("积木;雪花片", ((EditText) draftRows.getLayoutManager().findViewByPosition(1).findViewById(R.id.edt_publish_desc)).getText().toString());
    }

    /** From the main screen's publish tab: picks the photos from the album and goes past the filters to the editor. */
    private static KtPublishNSEditActivity openEditor(String... photos) throws Exception {
        // A fresh main screen for each call; after each click idleMainLooper lets posted work run
        // before the started intent is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainTabPublish).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.albumImg).performClick();
        KtMatisseTranslucentActivity picker = open(KtMatisseTranslucentActivity.class, shadowOf(main).getNextStartedActivity());
        MediaPick.pick(picker, photos);
        // The picker's next screen is the filter page, and the filter page's next screen is the
        // editor.
        FilterContainerActivity filters = open(FilterContainerActivity.class, shadowOf(picker).getNextStartedActivity());

        filters.findViewById(R.id.mBtnNext).performClick();
        ShadowLooper.idleMainLooper();
        return open(KtPublishNSEditActivity.class, shadowOf(filters).getNextStartedActivity());
    }

    /** Goes on from the editor to the tag screen and picks 美工区 there. */
    public static KtPublishNSTagActivity pickArtCorner(KtPublishNSEditActivity edit) {
        // The editor's btn_bottom leads to the tag screen; the 美工区 row is clicked through the
        // parent of its text, which takes the click.
        edit.findViewById(R.id.btn_bottom).performClick();
        await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        KtPublishNSTagActivity tags = open(KtPublishNSTagActivity.class, shadowOf(edit).getNextStartedActivity());
        await(() -> findText(tags.getWindow().getDecorView(), "美工区") != null);
        ((View) findText(tags.getWindow().getDecorView(), "美工区").getParent()).performClick();
        return tags;
    }
}
