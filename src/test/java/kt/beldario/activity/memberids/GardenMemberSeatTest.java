/*
 * Runs on a 360 by 640 dp screen and drives the garden member centre through H5Page. It opens an
 * H5 page signed in as a kindergarten admin and calls a bridge method whose returned intent
 * H5Page.show builds into a native screen; later screens come from H5Page.next(). openAddScreen
 * and memberCentre are the shared entry paths. The tests type into forms, wait for the confirm
 * button's enabled state or for a toast, and check the groupMembers, unregisteredGroupMembers and
 * user records in the TestApp server store.
 */
package kt.beldario.activity.memberids;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbemex.client.R;
import com.velbemex.client.ScreenWait;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kt.beldario.activity.gardencenter.KtMemberGCenterAddManagerAct;
import kt.beldario.activity.gardencenter.KtMemberGCenterManagerAct;
import kt.beldario.activity.web.H5Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** At a phone's size: the garden member centre's admin gives a seat to a teacher of the kindergarten, but not to one who holds a seat, nor to a phone another admin has just given a seat; the member centre keeps the common services a member saves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GardenMemberSeatTest {

    /** The kindergarten's admin opens the member centre from its page and taps 添加. */
    private static KtMemberGCenterAddManagerAct openAddScreen() {
        // Opens the member-centre page as the seeded admin account; the bridge call returns the
        // intent for the management screen.
        H5Page page = H5Page.open("/react/huiyuantong", "13800000002", "teacher456");
        KtMemberGCenterManagerAct centre = H5Page.show(KtMemberGCenterManagerAct.class, page.call("jsbridge_member_manager", "{}"));
        // 会员名额 showing means the seat data has loaded before 添加 is tapped.
        await(() -> H5Page.shows(centre, "会员名额"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        H5Page.tap(centre, "添加");
        // H5Page.next() takes the intent that the 添加 tap started.
        return H5Page.show(KtMemberGCenterAddManagerAct.class, H5Page.next());
    }

    @Test
    public void adminGivesASeatToATeacherOfTheKindergartenButNotTwice() {
        // Inserts an approved user with kindergartenId 1 and role USER straight into the store, so
        // the phone lookup below finds a teacher who holds no seat.
        JsonObject teacher = TestApp.server().store().insert("users", JsonParser.parseString("{\"loginId\":\"13800000041\",\"phone\":\"13800000041\","
                + "\"password\":\"teacher041\",\"userName\":\"郑小禾\",\"userType\":\"NORMAL\",\"role\":\"USER\",\"level\":\"NONE\",\"points\":0,"
                + "\"kindergartenId\":1,\"authStatus\":\"APPROVED\",\"createDate\":\"2024-05-01 10:00:00\"}").getAsJsonObject());
        KtMemberGCenterAddManagerAct add = openAddScreen();
        // With the form empty, the confirm button must be wholly on screen yet disabled.
        assertTrue(ScreenWait.whollyShown(add.findViewById(R.id.confirm)) && !add.findViewById(R.id.confirm).isEnabled());
        // The fourth course option must be visible and laid out at this phone size.
        assertTrue(add.findViewById(R.id.courseOption4).isShown() && add.findViewById(R.id.courseOption4).getHeight() > 0);
        EditText phone = add.findViewById(R.id.phone);
        // This phone already holds a seat, so the screen shows the message and keeps confirm
        // disabled.
        phone.setText("13800000001");
        await(() -> H5Page.shows(add, "该用户已经是园所会员"));
        assertFalse(add.findViewById(R.id.confirm).isEnabled());
        // Switching to the new teacher's phone must enable confirm once the lookup finds no seat.
        phone.setText("13800000041");
        await(() -> add.findViewById(R.id.confirm).isEnabled());
        ((EditText) add.findViewById(R.id.name_input)).setText("郑小禾");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first course option is stored as course level L1, which the last assertion checks.
        add.findViewById(R.id.courseOption1).performClick();
        add.findViewById(R.id.confirm).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> seats = TestApp.server().store().where("groupMembers", "userId", teacher.get("id").getAsLong());
        // Exactly one seat shows that one tap created one record.
        assertEquals(1, seats.size());
        assertEquals("L1", seats.get(0).get("courseLevel").getAsString());
    }

    @Test
    public void aPhoneTheServerRefusesLeavesTheAddScreenOpenWithoutASeat() {
        KtMemberGCenterAddManagerAct add = openAddScreen();
        EditText phone = add.findViewById(R.id.phone);
        // The unknown phone enables confirm; going to a seated phone and back checks that the
        // button follows each lookup, not only the first.
        phone.setText("15900000036");
        await(() -> add.findViewById(R.id.confirm).isEnabled());
        phone.setText("13800000001");
        await(() -> H5Page.shows(add, "该用户已经是园所会员"));
        assertFalse(add.findViewById(R.id.confirm).isEnabled());
        phone.setText("15900000036");
        await(() -> add.findViewById(R.id.confirm).isEnabled());
        // Meanwhile another admin of the kindergarten keeps a seat for the same phone.
        TestApp.server().store().insert("unregisteredGroupMembers", JsonParser.parseString("{\"groupId\":1,\"phone\":\"15900000036\",\"courseLevel\":\"L1\"}").getAsJsonObject());
        add.findViewById(R.id.courseOption1).performClick();
        add.findViewById(R.id.confirm).performClick();
        await(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves the add screen open, and the store still holds only the other admin's
        // record for the phone.
        assertFalse(add.isFinishing());
        assertEquals(1, TestApp.server().store().where("unregisteredGroupMembers", "phone", "15900000036").size());
    }

    /** The member centre as the Me tab opens it. */
    private static KtMemberIndependentAct memberCentre() {
        // Launching from the application records the intent, which H5Page.next() takes; the centre
        // counts as ready once 全部 shows.
        KtMemberIndependentAct.Companion.launch(RuntimeEnvironment.getApplication(), false, false);
        KtMemberIndependentAct centre = H5Page.show(KtMemberIndependentAct.class, H5Page.next());
        await(() -> H5Page.shows(centre, "全部"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return centre;
    }

    @Test
    public void aMemberKeepsTheCommonServicesSheSavesInTheMemberCentre() {
        JsonObject teacher = PasswordLogin.newTeacher("136", "service1", "服务老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "service1");
        H5Page.tap(memberCentre(), "全部");
        KtAllCommonServiceAct all = H5Page.show(KtAllCommonServiceAct.class, H5Page.next());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View grid = all.findViewById(R.id.kg_manager_list);
        // The title bar must sit at the very top and be wholly shown, and the service grid must be
        // laid out.
        assertTrue(all.findViewById(R.id.titleBar).getTop() == 0 && ScreenWait.whollyShown(all.findViewById(R.id.titleBar)) && grid.getHeight() > 0);
        all.findViewById(R.id.setting_btn).performClick();
        KtManagerCommonServiceAct manage = H5Page.show(KtManagerCommonServiceAct.class, H5Page.next());
        await(() -> H5Page.shows(manage, "班级相册"));
        // findText gives the label's own view; the loop climbs its parents until one holds
        // add_btn, which is that service's row, so the tap adds this service and not another.
        View service = ScreenWait.findText(manage.getWindow().getDecorView(), "班级相册");
        while (service.findViewById(R.id.add_btn) == null) {
            service = (View) service.getParent();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        service.findViewById(R.id.add_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Saving sends the chosen services to the server, which answers with the 更新成功 toast.
        manage.findViewById(R.id.save_btn).performClick();
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // teacher is the stored record, so tagNames shows what the save wrote: a JSON array
        // holding only this service.
        assertEquals("[\"班级相册\"]", teacher.get("tagNames").toString());
        // Opening the centre again loads the saved services from the server into the
        // common-service list.
        KtMemberIndependentAct again = memberCentre();
        assertNotNull(ScreenWait.findText(again.findViewById(R.id.common_service_list), "班级相册"));
    }
}
