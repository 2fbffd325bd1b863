/*
 * A teacher whose kindergarten account is approved publishes a post. The sync step's preselected
 * folder must receive it as a pin on the test server and then list it. The flow runs editor, tag
 * screen, sync screen, then the manager's folder screen. Each screen is opened from the intent the
 * previous one started, and the server store is polled, because publishing finishes in the
 * background.
 */
package kt.beldario.activity.publish;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static kt.beldario.activity.MediaPick.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbemex.client.R;
import com.velbemex.client.entity.FolderDisplayType;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.List;

import kt.beldario.activity.MediaPick;
import kt.beldario.activity.memberapprove.KtMemberKgManagerContentAct;
import kt.beldario.activity.memberapprove.KtMemeberKgManagerContentEditAct;
import kt.beldario.fragment.mainfragments.PublishPostTest;
import kt.widget.KtCustomTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A teacher of an authed kindergarten publishes a post and syncs it into the folder of her kindergarten that the sync step preselects, where the folder shows it. */
@RunWith(RobolectricTestRunner.class)
public class PublishSyncKgTest {

    @Test
    public void theSyncStepPutsThePostInThePreselectedKindergartenFolder() throws Exception {
        // The inserted user has kindergartenId 1 and authStatus APPROVED. The generated id it
        // returns is the key used later to find the published feed.
        long me = TestApp.server().store().insert("users", JsonParser.parseString("{\"loginId\":\"13800000081\",\"phone\":\"13800000081\","
                + "\"password\":\"teacher081\",\"userName\":\"周小溪\",\"userType\":\"NORMAL\",\"role\":\"USER\",\"level\":\"NONE\",\"points\":0,"
                + "\"kindergartenId\":1,\"authStatus\":\"APPROVED\",\"createDate\":\"2024-05-01 10:00:00\"}").getAsJsonObject()).get("id").getAsLong();
        PasswordLogin.as("13800000081", "teacher081");
        MediaPick.grantStorageAndCamera();
        KtPublishNSEditActivity edit = PublishEditRulesTest.editor(MediaPick.photo("open-day.jpg"));
        ((EditText) edit.findViewById(R.id.edt_publish_title)).setText("园所开放日");
        // The shared helper returns the tag screen reached from this editor, with a tag already
        // chosen.
        KtPublishNSTagActivity tags = PublishPostTest.pickArtCorner(edit);
        // The tag screen's bottom button is expected to start the sync screen.
        tags.findViewById(R.id.btn_bottom).performClick();

        KtPublishNSSyncKgActivity sync = open(KtPublishNSSyncKgActivity.class, shadowOf(tags).getNextStartedActivity());
        // the first folder of the kindergarten's own account is preselected
        await(() -> findText(sync.findViewById(R.id.mFolderView), "区角环境创设") != null);
        // Publishing with the preselected folder kept.
        sync.findViewById(R.id.btn_bottom).performClick();

        // The feed is written in the background, so the store is polled until a feed by this user
        // exists.
        await(() -> !TestApp.server().store().where("feeds", "authorId", me).isEmpty());
        JsonObject feed = TestApp.server().store().where("feeds", "authorId", me).get(0);
        // Pins are the links from the feed to folders, looked up by the new feed's id.
        List<JsonObject> pins = TestApp.server().store().where("pins", "feedId", feed.get("id").getAsLong());
        assertEquals("园所开放日", feed.get("title").getAsString());
        // Exactly one pin into folder 1, the kindergarten's folder preselected on the sync screen.
        assertEquals(1, pins.stream().filter(pin -> pin.has("folderId") && pin.get("folderId").getAsLong() == 1).count());

        // the kindergarten manager's folder shows it under its title bar, whose 编辑 leads to the folder's edit screen
        KtMemberKgManagerContentAct.Companion.start(sync, "区角环境创设", 1L, FolderDisplayType.V);
        KtMemberKgManagerContentAct folder = open(KtMemberKgManagerContentAct.class, shadowOf(sync).getNextStartedActivity());
        // The folder list loads from the server, so the post's title is waited for.
        await(() -> findText(folder.findViewById(R.id.recyclerView), "园所开放日") != null);
        KtCustomTitleView bar = folder.findViewById(R.id.mTitleBar);
        assertEquals("区角环境创设", bar.getTitleStr());
        // The title bar's right text is the edit entry, expected to start the folder edit screen.
        bar.getRightTextView().performClick();
        assertEquals(KtMemeberKgManagerContentEditAct.class.getName(), shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
    }
}
