/*
 * Drives a teacher's corner record end to end: the H5 corner page's bridge call opens the comment
 * screen, the child picker returns the chosen child, and publishing writes one row to the test
 * server's store. The test then reads that row back to check its text, child and class.
 */
package kt.beldario.activity.evaluate;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kt.beldario.activity.web.H5Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A teacher publishes, from a corner scheme's H5 page, what she observed of the child she picks in her class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CornerRecordTest {

    @Test
    public void teacherPublishesACornerRecordForTheChildSheObserved() {
        // Opens the corner detail page signed in as the first teacher; the bridge data names
        // scheme 1 with no earlier evaluation.
        H5Page page = H5Page.open("/react/cornerDetail", "13800000001", "teacher123");
        TeacherCommentActivity screen = H5Page.show(TeacherCommentActivity.class,
                page.call("jsbridge_open_corner_record", "{\"schemeId\":1,\"hadEvaluation\":false}"));
        ((EditText) screen.findViewById(R.id.inputEdit)).setText("小红用三片树叶拼出了一只小鸟");
        click(screen.findViewById(R.id.childButton));
        // The child button starts the picker, so the next started intent is shown as that
        // activity.
        SelectChildActivity select = H5Page.show(SelectChildActivity.class, H5Page.next());
        await(() -> H5Page.shows(select, "小红"));
        H5Page.tap(select, "小红");
        H5Page.tap(select, "选好了,下一步");
        // The pick is confirmed only when the chosen child's name is back on the comment screen.
        await(() -> H5Page.shows(screen, "小红"));
        click(screen.findViewById(R.id.tv_bottom_btn));
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // Looks the record up by its exact text, so exactly one match means one publish.
        List<JsonObject> records = TestApp.server().store().where("cornerRecords", "content", "小红用三片树叶拼出了一只小鸟");
        assertEquals(1, records.size());
        // The picked child is stored as the one id 2, and the class falls back to class 1.
        assertEquals("[2]", records.get(0).get("studentIds").toString());
        assertEquals(1, records.get(0).get("classId").getAsLong());
    }

    /**
     * Advances the main looper clock one second before the click, then runs every task the click
     * queued, so the next step sees its effects.
     */
    private static void click(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
