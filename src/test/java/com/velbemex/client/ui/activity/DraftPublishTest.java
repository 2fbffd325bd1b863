/*
 * Exercises publishing from a draft. A draft row and its photo are written straight into the local
 * SQLite database, the draft box is told to refresh, and the draft is then taken through edit, the
 * last step and the folder picker until a feed and its pin appear in the test server's store and
 * the draft row is gone. feedTitled and row are the shared helpers: one reads the store under its
 * lock, the other finds the RecyclerView item to tap. A second test opens the edit page with ten
 * photos for accounts of two levels.
 */
package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static kt.beldario.activity.MediaPick.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.event.DraftRefreshEvent;
import com.velbemex.client.login.ui.PasswordLogin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import kt.beldario.activity.MediaPick;
import kt.beldario.activity.publish.KtPublishLastStepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old publish flow: a draft from the draft box, the last step's folder choice, the post, and the draft gone; the photo limit of the account's level. */
@RunWith(RobolectricTestRunner.class)
public class DraftPublishTest {

    /**
     * Returns the first feed with this title, or null if there is none. The store's lock is held
     * while its rows are read.
     */
    static JsonObject feedTitled(String title) {
        synchronized (TestApp.server().store()) {
            for (JsonObject feed : TestApp.server().store().where("feeds", "title", title)) {
                return feed;
            }
            return null;
        }
    }

    /**
     * Climbs until the parent is a RecyclerView and returns that item view, the one the list
     * treats as tapped. The child must sit inside a RecyclerView.
     */
    static View row(View child) {
        while (!(child.getParent() instanceof RecyclerView)) {
            child = (View) child.getParent();
        }
        return child;
    }

    @Test
    public void aDraftIsPostedIntoTheChosenFolderAndLeavesTheDraftBox() throws Exception {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        FeedDraftActivity drafts = open(FeedDraftActivity.class, new Intent(app, FeedDraftActivity.class));
        SQLiteDatabase db = app.openOrCreateDatabase("draft_db.db", Context.MODE_PRIVATE, null);
        ContentValues draft = new ContentValues();
        draft.put("folderId", "-1");
        draft.put("title", "纸杯花");
        draft.put("desc", "小班手工");
        draft.put("tags", "");
        draft.put("coverIndex", 0);
        draft.put("visible", 1);
        // The draft's new row id also keys its photo row in draftPhoto.
        long draftId = db.insert("draft", null, draft);
        ContentValues photo = new ContentValues();
        photo.put("_id", draftId);
        photo.put("photo", MediaPick.photo("paper-cup-flower.jpg"));
        photo.put("photoDesc", "");
        db.insert("draftPhoto", null, photo);
        // Closed before the refresh event, so the draft box reads the rows already written.
        db.close();
        // The draft box was opened before the rows existed, so this event makes it reload.
        EventBus.getDefault().post(new DraftRefreshEvent());

        await(() -> findText(drafts.getWindow().getDecorView(), "纸杯花") != null);
        row(findText(drafts.getWindow().getDecorView(), "纸杯花")).performClick();
        FeedEditActivity edit = open(FeedEditActivity.class, shadowOf(drafts).getNextStartedActivity());
        edit.findViewById(R.id.nextStep).performClick();
        // Peeks and does not consume, so the intent is still there for the next line.
        await(() -> shadowOf(edit).peekNextStartedActivity() != null);

        KtPublishLastStepActivity last = open(KtPublishLastStepActivity.class, shadowOf(edit).getNextStartedActivity());
        last.findViewById(R.id.selectFolder).performClick();
        // The folder choice is started for a result, so its intent is read from the for-result
        // queue.
        AddToFolderActivity folders = open(AddToFolderActivity.class, shadowOf(last).getNextStartedActivityForResult().intent);
        await(() -> findText(folders.getWindow().getDecorView(), "手工活动") != null);
        row(findText(folders.getWindow().getDecorView(), "手工活动")).performClick();
        // The chosen folder's name comes back into the last step's folder field.
        await(() -> "手工活动".equals(((TextView) last.findViewById(R.id.selectFolder)).getText().toString()));
        last.findViewById(R.id.nextStep).performClick();

        await(() -> feedTitled("纸杯花") != null);
        JsonObject feed = feedTitled("纸杯花");
        assertEquals("小班手工", feed.get("description").getAsString());
        JsonObject pin;
        synchronized (TestApp.server().store()) {
            pin = TestApp.server().store().where("pins", "feedId", feed.get("id").getAsLong()).get(0);
        }
        // Folder 2 is "手工活动", the folder just chosen.
        assertEquals(2L, pin.get("folderId").getAsLong());
        // The draft is deleted asynchronously. Each poll opens its own connection and closes it in
        // finally.
        await(() -> {
            SQLiteDatabase check = app.openOrCreateDatabase("draft_db.db", Context.MODE_PRIVATE, null);
            try (Cursor rows = check.query("draft", null, "_id = ?", new String[]{String.valueOf(draftId)}, null, null, null)) {
                return rows.getCount() == 0;
            } finally {
                check.close();
            }
        });
    }

    @Test
    public void tenPhotosPassTheLimitOfABasicAccountButNotOfAFamousTeacher() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Ten photos, one more than the 1 to 9 of a basic account.
            photos.add(MediaPick.photo("craft-" + i + ".jpg"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedEditActivity.class).putStringArrayListExtra("selecedImages", photos);
        PasswordLogin.as("13800000003", "teacher789");
        // For the basic account the page finishes at once and shows the limit as a toast.
        assertTrue(open(FeedEditActivity.class, intent).isFinishing());
        assertEquals("图片数量超过限制（1~9张）", ShadowToast.getTextOfLatestToast());

        PasswordLogin.as("13800000002", "teacher456");
        // Waits until the session holds the BIGV level before the same ten-photo intent opens the
        // page again, which then stays open.
        await(() -> UserSession.getUserVo().getLevel() == UserLevel.BIGV);
        assertFalse(open(FeedEditActivity.class, intent).isFinishing());
    }
}
