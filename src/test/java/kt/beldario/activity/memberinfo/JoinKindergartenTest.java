/*
 * Covers a teacher applying to join a kindergarten, its admin approving her, and the kindergarten
 * account's categories. Tests run at 2000 dp height except where a test sets a phone size. They
 * seed users and applications straight into the TestApp server store through the local newTeacher
 * helper, then log in and open screens from the intents H5Page.next() returns. Afterwards they
 * check the store, reading again the records that insert returned and relying on them following
 * the server's updates.
 */
package kt.beldario.activity.memberinfo;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evtaza.jdkit_library.jdwidget.simple.CustomNormalSelectView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbemex.client.R;
import com.velbemex.client.ScreenWait;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.entity.FolderDisplayType;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.List;

import kt.beldario.activity.memberapprove.KtMemberKgManagerAct;
import kt.beldario.activity.memberapprove.KtMemberKgManagerContentAct;
import kt.beldario.activity.memberapprove.KtMemberKgMemberManagerAct;
import kt.beldario.activity.memberapprove.KtMemberKgReviewAct;
import kt.beldario.activity.web.H5Page;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;
import kt.beldario.fragment.publish.KtAddKgTypeActivity;
import kt.widget.KtCustomTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A teacher scans a kindergarten's join code and applies to join it; its admin takes her in from the pending list, and its account opens its categories and adds one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JoinKindergartenTest {

    @Test
    public void teacherAppliesToJoinTheKindergartenOfTheScannedCode() {
        JsonObject teacher = newTeacher("13800000031", "周小舟");
        PasswordLogin.as("13800000031", "teacher031");
        KtWebEntity link = new KtWebEntity();
        link.setUrl("https://appsite.example/react/joinKindergarten/1");
        // Launching the web screen with the join link routes to the native member-info screen,
        // whose intent is taken next.
        KtWebAct.launch(RuntimeEnvironment.getApplication(), link);
        KtMemberInfoNeoAct screen = H5Page.show(KtMemberInfoNeoAct.class, H5Page.next());
        // The kindergarten's name showing means the join code resolved to kindergarten 1.
        await(() -> H5Page.shows(screen, "阳光幼儿园"));
        ((CustomNormalSelectView) screen.findViewById(R.id.selectview_name)).getEditText().setText("周小舟");
        // The position field opens a picker dialog; its 确定 keeps the preset choice, which the
        // stored application records as TEACHER.
        screen.findViewById(R.id.selectview_station).performClick();
        // Idling lets the picker dialog show before it is looked up.
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        ScreenWait.findText(picker.getWindow().getDecorView(), "确定").performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btn_submit).performClick();
        await(() -> H5Page.shows(screen, "等待园所管理员审核"));
        // One application, to kindergarten 1, still pending and with position TEACHER, is what the
        // submit must leave.
        List<JsonObject> applies = TestApp.server().store().where("kindergartenApplies", "userId", teacher.get("id").getAsLong());
        assertEquals(1, applies.size());
        assertEquals(1, applies.get(0).get("kid").getAsLong());
        assertEquals("TODO", applies.get(0).get("state").getAsString());
        assertEquals("TEACHER", applies.get(0).get("position").getAsString());
    }

    @Test
    public void theAdminTakesAPendingTeacherInFromTheMemberList() {
        JsonObject teacher = newTeacher("13800000032", "吴小溪");
        // The teacher is marked as having applied to kindergarten 1, and a matching pending
        // application is inserted, so the review list has her to show.
        teacher.addProperty("kindergartenId", 1);
        teacher.addProperty("authStatus", "SUBMITTED");
        JsonObject apply = TestApp.server().store().insert("kindergartenApplies", JsonParser.parseString("{\"kid\":1,\"userId\":"
                + teacher.get("id") + ",\"realName\":\"吴小溪\",\"position\":\"TEACHER\",\"platform\":\"app\",\"state\":\"TODO\","
                + "\"createDate\":\"2024-06-01 09:00:00\"}").getAsJsonObject());
        PasswordLogin.as("13800000002", "teacher456");
        // Opens the member management of kindergarten 1 as its account, the intent taken on the
        // next line.
        KtMemberKgMemberManagerAct.Companion.start(RuntimeEnvironment.getApplication(), false, 1L);
        KtMemberKgMemberManagerAct members = H5Page.show(KtMemberKgMemberManagerAct.class, H5Page.next());
        H5Page.tap(members, "待审核");
        KtMemberKgReviewAct review = H5Page.show(KtMemberKgReviewAct.class, H5Page.next());
        await(() -> H5Page.shows(review, "吴小溪"));
        // The loop climbs from the name's view to the row holding the approve button, so the tap
        // approves this teacher and not another pending one.
        View row = ScreenWait.findText(review.getWindow().getDecorView(), "吴小溪");
        while (row.findViewById(R.id.btn_approvel_teacher) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_approvel_teacher).performClick();
        // The wait is on the teacher's authStatus; the application is then checked to be marked
        // PASS with the position kept in its memo.
        await(() -> "APPROVED".equals(teacher.get("authStatus").getAsString()));
        assertEquals("PASS", apply.get("state").getAsString());
        assertEquals("TEACHER", apply.get("memo").getAsString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theKindergartensAccountOpensASeededCategoryFromItsManagement() {
        // the kindergarten's own account: its home page's 管理 opens the management of its categories
        PasswordLogin.as("13800000002", "teacher456");
        // The management screen is started with the session's current user.
        KtMemberKgManagerAct.Companion.start(RuntimeEnvironment.getApplication(), UserSession.getUserVo());
        KtMemberKgManagerAct categories = H5Page.show(KtMemberKgManagerAct.class, H5Page.next());
        await(() -> H5Page.shows(categories, "区角环境创设"));
        H5Page.tap(categories, "区角环境创设");
        Intent category = H5Page.next();
        // The category's intent must carry display type V, checked before the screen is built from
        // it.
        assertEquals(FolderDisplayType.V, category.getSerializableExtra("displayType"));
        KtMemberKgManagerContentAct content = H5Page.show(KtMemberKgManagerContentAct.class, category);
        // The seeded folder's name shows the category's content loaded.
        await(() -> H5Page.shows(content, "大班主题墙"));

        // a new category: its screen's title bar (with 保存) heads it, the second cover form is picked
        H5Page.tap(categories, "添加分类");
        // The tap on 添加分类 is made on the management screen, which is still built and usable in the
        // test.
        KtAddKgTypeActivity add = H5Page.show(KtAddKgTypeActivity.class, H5Page.next());
        KtCustomTitleView bar = add.findViewById(R.id.mTitleBar);
        // The title bar must start at the very top of the screen.
        assertEquals(0, bar.getTop());
        ((EditText) add.findViewById(R.id.mEditKgTypeName)).setText("户外活动");
        // The second cover form is stored as display type H, which the wait below looks for.
        add.findViewById(R.id.btn_selected2).performClick();
        bar.getRightTextView().performClick();
        // Several folders may share the name, so the store is polled for any folder of that name
        // with type H.
        await(() -> TestApp.server().store().where("folders", "name", "户外活动").stream()
                .anyMatch(folder -> "H".equals(folder.get("displayType").getAsString())));
    }

    /**
     * Inserts a user with role USER and authStatus NOT_SUBMIT; the password is teacher0 plus the
     * phone from index 9 on, so 13800000031 gets teacher031, the password the tests log in with.
     * The name and phone are joined into the JSON text unescaped, so they must contain no quotes.
     */
    private static JsonObject newTeacher(String phone, String name) {
        return TestApp.server().store().insert("users", JsonParser.parseString("{\"loginId\":\"" + phone + "\",\"phone\":\"" + phone
                + "\",\"password\":\"teacher0" + phone.substring(9) + "\",\"userName\":\"" + name + "\",\"userType\":\"NORMAL\",\"role\":\"USER\","
                + "\"level\":\"NONE\",\"points\":0,\"authStatus\":\"NOT_SUBMIT\",\"createDate\":\"2024-05-01 10:00:00\"}").getAsJsonObject());
    }
}
