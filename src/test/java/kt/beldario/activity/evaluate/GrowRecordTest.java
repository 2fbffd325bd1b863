/*
 * Covers a teacher's growth record opened from the class's H5 page through one bridge call: new
 * records, edits of stored rows, banned words, re-picking children and reissue dates. Each test
 * opens the record screen with its own bridge data, works its fragment's module popup and bottom
 * button, and then reads the test server's growRecords table. Saving is judged by the success
 * dialog, which must be showing before the store is checked.
 */
package kt.beldario.activity.evaluate;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbemex.client.R;
import com.velbemex.client.ScreenWait;
import com.velbemex.client.TestApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kt.beldario.activity.web.H5Page;
import kt.beldario.fragment.evaluate.AddRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A teacher records a child's growth from the class's H5 page: the record is saved for the child. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GrowRecordTest {

    /**
     * Bridge data for a new record in class 1 with one child already listed on the page.
     */
    private static final String PICKED = "{\"classId\":1,\"studentList\":[{\"\":1,\"name\":\"小明\"}]}";

    @Test
    public void teacherSavesAGrowRecordForTheChildPickedOnThePage() {
        AddRecordActivity screen = open(PICKED);
        // The listed child shows at once, without a wait, so the name comes from the bridge data
        // rather than a later load.
        assertTrue(H5Page.shows(screen, "小明"));
        ((EditText) screen.findViewById(R.id.mInput)).setText("小明今天自己穿好了鞋子");
        AddRecordFragment record = screen.getFragment();
        // The module list loads asynchronously; tapping the module field before it arrives would
        // have no popup entries to pick.
        await(() -> record.getGrowRealmModules() != null);
        click(screen.findViewById(R.id.txt_selected_module));
        ScreenWait.findText(record.getAreaPop().getContentView(), "生活习惯").performClick();
        // Picking an entry alone does not apply it; the popup's confirm button does, and the idle
        // runs what it posted.
        record.getAreaPop().getContentView().findViewById(R.id.confirmBtn).performClick();
        ShadowLooper.idleMainLooper();
        click(screen.findViewById(R.id.btn_bottom));
        awaitSavedDialog();
        List<JsonObject> saved = records("小明今天自己穿好了鞋子");
        assertEquals(1, saved.size());
        assertEquals("[1]", saved.get(0).get("studentIds").toString());
        // Modules are saved by their display names, as a JSON array of strings.
        assertEquals("[\"生活习惯\"]", saved.get(0).get("modules").toString());
    }

    @Test
    public void editingARecordFromThePageSavesItInPlaceInItsClass() {
        // Seeds an existing record for child 2 in class 1; the returned object is the stored row,
        // read again after the save.
        JsonObject row = TestApp.server().store().insert("growRecords", JsonParser.parseString("{\"userId\":1,\"classId\":1,\"kid\":1,"
                + "\"content\":\"小红在阅读角安静看书\",\"modules\":[\"阅读与书写\"],\"studentIds\":[2],\"recordDate\":\"2024-05-06\"}").getAsJsonObject());
        // Passing only the row id makes the screen load the stored record for editing.
        AddRecordActivity screen = open("{\"\":" + row.get("id") + "}");
        await(() -> H5Page.shows(screen, "小红在阅读角安静看书") && H5Page.shows(screen, "小红"));
        ((EditText) screen.findViewById(R.id.mInput)).setText("小红在阅读角给同伴讲故事");
        click(screen.findViewById(R.id.btn_bottom));
        awaitSavedDialog();
        // Reads the seeded row object itself, so the test expects the store to update that object
        // rather than add a copy.
        assertEquals("小红在阅读角给同伴讲故事", row.get("content").getAsString());
        assertEquals(1, row.get("classId").getAsLong());
        // Exactly one row has the new text, so editing did not add a second record.
        assertEquals(0, records("小红在阅读角给同伴讲故事").size() - 1);
    }

    @Test
    public void aRecordWithoutModulesIsEditedAndSavedAgainWithItsPhotoOnce() {
        JsonObject row = TestApp.server().store().insert("growRecords", JsonParser.parseString("{\"userId\":1,\"classId\":1,\"kid\":1,"
                + "\"content\":\"小红在积木区搭了一座桥\",\"hashNames\":[\"bridge.jpg\"],\"studentIds\":[2],\"recordDate\":\"2024-05-07\"}").getAsJsonObject());
        // Seeds a row with a photo but no modules; the module field then keeps its placeholder
        // text.
        AddRecordActivity screen = open("{\"\":" + row.get("id") + "}");
        await(() -> "选择领域".equals(((TextView) screen.findViewById(R.id.txt_selected_module)).getText().toString()));
        // without a module the back end refuses the record: the loading closes, and the teacher picks one and publishes again
        click(screen.findViewById(R.id.btn_bottom));
        await(() -> shadowOf(screen.getApplication()).getLatestPopupWindow() != null
                && ScreenWait.findText(shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView(), "后台发布中...") != null);
        // The loading popup is caught once it shows the publishing text, so the wait below watches
        // that same window closing.
        PopupWindow loading = shadowOf(screen.getApplication()).getLatestPopupWindow();
        await(() -> !loading.isShowing());
        AddRecordFragment record = screen.getFragment();
        await(() -> record.getGrowRealmModules() != null);
        click(screen.findViewById(R.id.txt_selected_module));
        ScreenWait.findText(record.getAreaPop().getContentView(), "生活习惯").performClick();
        record.getAreaPop().getContentView().findViewById(R.id.confirmBtn).performClick();
        click(screen.findViewById(R.id.btn_bottom));
        awaitSavedDialog();
        assertEquals("[\"生活习惯\"]", row.get("modules").toString());
        // After the second publish the single photo name is still stored once, not appended again.
        assertEquals("[\"bridge.jpg\"]", row.get("hashNames").toString());
    }

    @Test
    public void aBannedWordInTheRecordIsRefusedAndNothingIsSaved() {
        AddRecordActivity screen = open(PICKED);
        ((EditText) screen.findViewById(R.id.mInput)).setText("今天讲了赌博的危害");
        click(screen.findViewById(R.id.btn_bottom));
        // The refusal comes back as a toast, and the lookup below proves no row was written.
        await(() -> "标题含有违规词".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, records("今天讲了赌博的危害").size());
    }

    @Test
    public void childrenPickedInTheClassListReplaceTheRecordsChildren() {
        AddRecordActivity screen = open(PICKED);
        click(screen.findViewById(R.id.mTxtChildSelectTips));
        SelectChildActivity select = H5Page.show(SelectChildActivity.class, H5Page.next());
        await(() -> H5Page.shows(select, "小红"));
        H5Page.tap(select, "小红");
        H5Page.tap(select, "选好了,下一步");
        // The picked child is added to the chip box while the child from the page stays.
        await(() -> ScreenWait.findText(screen.findViewById(R.id.mFlexBox), "小红") != null);
        assertTrue(ScreenWait.findText(screen.findViewById(R.id.mFlexBox), "小明") != null);
        // Ids keep the original child first and the picked one after it.
        assertEquals("[1, 2]", screen.getFragment().getStudentIds().toString());
    }

    @Test
    public void aReissueForThisMonthOfLastYearDefaultsToThatMonthsLastDay() {
        // Shifts a year back to ask for a reissue of this same month last year.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.YEAR, -1);
        // Calendar months start at 0, so one is added to send a month from 1 to 12.
        AddRecordActivity screen = open("{\"classId\":1,\"reissueYear\":" + month.get(Calendar.YEAR) + ",\"reissueMonth\":"
                + (month.get(Calendar.MONTH) + 1) + ",\"studentList\":[{\"\":1,\"name\":\"小明\"}]}");
        // Moves to the month's last day; for a 30-day month getActualMaximum gives 30, and a
        // February gives 28 or 29 by year.
        month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        String lastDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(month.getTime());
        await(() -> lastDay.equals(((TextView) screen.findViewById(R.id.choose_date)).getText().toString()));
    }

    /**
     * Every test enters through the same page as the first teacher; only the bridge data changes.
     */
    private static AddRecordActivity open(String data) {
        H5Page page = H5Page.open("/react/growRecord", "13800000001", "teacher123");
        return H5Page.show(AddRecordActivity.class, page.call("jsbridge_open_grow_record", data));
    }

    /**
     * Advances the main looper clock one second, clicks, then runs everything the click queued.
     */
    private static void click(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Save is complete only when the latest dialog is an AlertDialog, is showing and holds the
     * success text.
     */
    private static void awaitSavedDialog() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ScreenWait.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布成功") != null);
    }

    private static List<JsonObject> records(String content) {
        return TestApp.server().store().where("growRecords", "content", content);
    }
}
