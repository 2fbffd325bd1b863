package kt.beldario.activity.publish;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static kt.beldario.activity.MediaPick.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.List;

import kt.beldario.activity.MediaPick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A teacher of an authed kindergarten publishes a post and syncs it into a folder of her kindergarten. */
@RunWith(RobolectricTestRunner.class)
public class PublishSyncKgTest {

    static View rowOf(View view) {
        return view.getParent() instanceof RecyclerView ? view : rowOf((View) view.getParent());
    }

    @Test
    public void theSyncStepPutsThePostInTheChosenKindergartenFolder() throws Exception {
        long me = TestApp.server().store().insert("users", JsonParser.parseString("{\"loginId\":\"13800000081\",\"phone\":\"13800000081\","
                + "\"password\":\"teacher081\",\"userName\":\"周小溪\",\"userType\":\"NORMAL\",\"role\":\"USER\",\"level\":\"NONE\",\"points\":0,"
                + "\"kindergartenId\":1,\"authStatus\":\"APPROVED\",\"createDate\":\"2024-05-01 10:00:00\"}").getAsJsonObject()).get("id").getAsLong();
        PasswordLogin.as("13800000081", "teacher081");
        MediaPick.grantStorageAndCamera();
        KtPublishNSEditActivity edit = PublishEditRulesTest.editor(MediaPick.photo("open-day.jpg"));
        ((EditText) edit.findViewById(R.id.edt_publish_title)).setText("园所开放日");
        edit.findViewById(R.id.btn_bottom).performClick();
        await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        KtPublishNSTagActivity tags = open(KtPublishNSTagActivity.class, shadowOf(edit).getNextStartedActivity());
        await(() -> findText(tags.getWindow().getDecorView(), "美工区") != null);
        ((View) findText(tags.getWindow().getDecorView(), "美工区").getParent()).performClick();
        tags.findViewById(R.id.btn_bottom).performClick();

        KtPublishNSSyncKgActivity sync = open(KtPublishNSSyncKgActivity.class, shadowOf(tags).getNextStartedActivity());
        await(() -> findText(sync.findViewById(R.id.mFolderView), "选择要加入园所的栏目") != null);
        sync.findViewById(R.id.mFolderView).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await(() -> findText(pop, "园所风采") != null);
        rowOf(findText(pop, "园所风采")).performClick();
        sync.findViewById(R.id.btn_bottom).performClick();

        await(() -> !TestApp.server().store().where("feeds", "authorId", me).isEmpty());
        JsonObject feed = TestApp.server().store().where("feeds", "authorId", me).get(0);
        List<JsonObject> pins = TestApp.server().store().where("pins", "feedId", feed.get("id").getAsLong());
        assertEquals("园所开放日", feed.get("title").getAsString());
        assertEquals(1, pins.stream().filter(pin -> pin.has("folderId") && pin.get("folderId").getAsLong() == 4).count());
    }
}
