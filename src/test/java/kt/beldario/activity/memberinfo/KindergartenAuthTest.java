/*
 * Drives the kindergarten authentication form of the native member-info screen, opened from an H5
 * page's bridge call, both for a kindergarten already in the store and for one the form creates.
 * searchInWestLake opens the form, picks a district through the address pop that addressPop gets
 * by reflection, and searches by keyword. submitForm fills the remaining fields, attaches a photo
 * through the album selector and submits. pick and click are the tap helpers both use, and the
 * tests then read kindergartenAuthApplies and kindergartens from the TestApp server store.
 */
package kt.beldario.activity.memberinfo;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evtaza.jdkit_library.jdwidget.simple.CustomNormalSelectView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbemex.client.R;
import com.velbemex.client.ScreenWait;
import com.velbemex.client.TestApp;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.SelectorProviders;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;
import kt.beldario.activity.KtAlbumSelectorActivity;
import kt.beldario.activity.MediaPick;
import kt.beldario.activity.web.H5Page;
import kt.beldario.fragment.memberinfo.KtMemberInfoStep2NeoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A head teacher applies from the H5 page to have her kindergarten authenticated, a listed one or a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KindergartenAuthTest {

    @Test
    public void headTeacherAppliesToAuthenticateHerKindergarten() throws Exception {
        // Seeds an unauthenticated kindergarten whose province, city and district match the
        // selection the search makes, so the search can find it.
        JsonObject kindergarten = TestApp.server().store().insert("kindergartens", JsonParser.parseString("{\"name\":\"青草地幼儿园\",\"authed\":false,"
                + "\"type\":\"PRIVATE\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\",\"address\":\"天目山路 9 号\"}").getAsJsonObject());
        JsonObject teacher = newTeacher("13800000051", "林青");
        // The keyword is only the start of the seeded name, so the search must match part of a
        // name.
        KtMemberInfoNeoAct screen = searchInWestLake("13800000051", "青草");
        await(() -> H5Page.shows(screen, "青草地幼儿园"));
        H5Page.tap(screen, "青草地幼儿园");
        submitForm(screen, "林青");
        List<JsonObject> applies = TestApp.server().store().where("kindergartenAuthApplies", "kid", kindergarten.get("id").getAsLong());
        assertEquals(1, applies.size());
        // The application must name the new teacher as its applier, pending, for the seeded
        // kindergarten.
        assertEquals(teacher.get("id"), applies.get(0).get("applierId"));
        assertEquals("TODO", applies.get(0).get("state").getAsString());
        // One qualification file is the single licence photo that submitForm attaches.
        assertEquals(1, applies.get(0).getAsJsonArray("qualificationFiles").size());
    }

    @Test
    public void aKindergartenNotYetListedIsAddedWithItsApplication() throws Exception {
        JsonObject teacher = newTeacher("13800000052", "许晴");
        KtMemberInfoNeoAct screen = searchInWestLake("13800000052", "小太阳幼儿园");
        // No kindergarten matches the name, so the create tip is tapped to add a new one with the
        // application.
        click(screen.findViewById(R.id.vg_tips_create_location));
        await(() -> H5Page.shows(screen, "申请开通园所服务"));
        ((CustomNormalSelectView) screen.findViewById(R.id.selectview_address)).getEditText().setText("古墩路 1 号");
        submitForm(screen, "许晴");
        List<JsonObject> added = TestApp.server().store().where("kindergartens", "name", "小太阳幼儿园");
        assertEquals(1, added.size());
        // The new kindergarten takes its district from the selection made in searchInWestLake;
        // authed absent or false both pass.
        assertEquals("西湖区", added.get(0).get("district").getAsString());
        assertFalse(added.get(0).has("authed") && added.get(0).get("authed").getAsBoolean());
        List<JsonObject> applies = TestApp.server().store().where("kindergartenAuthApplies", "applierId", teacher.get("id").getAsLong());
        // The application points at the kindergarten just created.
        assertEquals(added.get(0).get("id"), applies.get(0).get("kid"));
    }

    /**
     * Same record as JoinKindergartenTest's helper: for 13800000051 the password is teacher051,
     * which searchInWestLake builds the same way to log in.
     */
    private static JsonObject newTeacher(String phone, String name) {
        return TestApp.server().store().insert("users", JsonParser.parseString("{\"loginId\":\"" + phone + "\",\"phone\":\"" + phone
                + "\",\"password\":\"teacher0" + phone.substring(9) + "\",\"userName\":\"" + name + "\",\"userType\":\"NORMAL\",\"role\":\"USER\","
                + "\"level\":\"NONE\",\"points\":0,\"authStatus\":\"NOT_SUBMIT\",\"createDate\":\"2024-05-01 10:00:00\"}").getAsJsonObject());
    }

    /** Opens the authentication from the H5 page, chooses the West Lake district and searches the kindergartens there. */
    private static KtMemberInfoNeoAct searchInWestLake(String phone, String keyword) throws Exception {
        // The password is derived from the phone the same way newTeacher set it.
        H5Page page = H5Page.open("/react/kindergartenAuth", phone, "teacher0" + phone.substring(9));
        KtMemberInfoNeoAct screen = H5Page.show(KtMemberInfoNeoAct.class, page.call("jsbridge_kindergarten_auth_apply", "{}"));
        click(screen.findViewById(R.id.selectview_district));
        // The wheels are then set to index 3 for province and 1 for district, which must produce
        // the label awaited below.
        PopupWindow address = addressPop(screen);
        ((WheelView) address.getContentView().findViewById(R.id.id_province)).setCurrentItem(3);
        ((WheelView) address.getContentView().findViewById(R.id.id_district)).setCurrentItem(1);
        click(address.getContentView().findViewById(R.id.btn_confirm));
        await(() -> H5Page.shows(screen, "浙江省 杭州市 西湖区"));
        // After the district is chosen, the kindergarten field opens the search by keyword.
        click(screen.findViewById(R.id.selectview_kg));
        ((EditText) screen.findViewById(R.id.edt_input_location)).setText(keyword);
        click(screen.findViewById(R.id.txt_search_location));
        return screen;
    }

    /** Fills the rest of the form with the licence photo and submits it. */
    private static void submitForm(KtMemberInfoNeoAct screen, String name) throws Exception {
        await(() -> H5Page.shows(screen, "申请开通园所服务"));
        // Each picker keeps its preset choice through its 确定 button.
        pick(screen, R.id.selectview_kgtype);
        pick(screen, R.id.selectview_station);
        ((CustomNormalSelectView) screen.findViewById(R.id.selectview_personname)).getEditText().setText(name);
        ((CustomNormalSelectView) screen.findViewById(R.id.selectview_phone)).getEditText().setText("13900000000");
        // Storage and camera are granted first so the image slot's tap opens the picker.
        MediaPick.grantStorageAndCamera();
        String licence = MediaPick.photo("licence.jpg");
        screen.findViewById(R.id.lookwidget_material).findViewById(R.id.img_display_item).performClick();
        MediaPick.forgetLastPickerOpening();
        KtAlbumSelectorActivity selector = MediaPick.open(KtAlbumSelectorActivity.class, H5Page.next());
        MediaPick.forgetLastPickerOpening();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia("file://" + licence, "image/jpeg"));
        // The picked list goes straight to the selector's result listener, as a user's pick would;
        // the selector then finishes, which the next line waits for.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        await(selector::isFinishing);
        click(screen.findViewById(R.id.btn_bottom));
        // The 提交成功 toast means the server accepted the form, so the store checks after submitForm
        // returns see the application.
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Taps the field, presses 确定 on the latest dialog, then idles so the choice is applied before
     * the next field.
     */
    private static void pick(KtMemberInfoNeoAct screen, int field) {
        click(screen.findViewById(field));
        Dialog picker = ShadowDialog.getLatestDialog();
        ScreenWait.findText(picker.getWindow().getDecorView(), "确定").performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The district pop of the step shown. */
    private static PopupWindow addressPop(KtMemberInfoNeoAct screen) throws Exception {
        // The getter is looked up on the fragment class and made accessible; it is called on the
        // fragment in act_frag_container_fl, the step shown.
        Method getter = KtMemberInfoStep2NeoFragment.class.getDeclaredMethod("getAddressPopWindow");
        getter.setAccessible(true);
        return (PopupWindow) getter.invoke(screen.getFragmentManager().findFragmentById(R.id.act_frag_container_fl));
    }

    /**
     * Idles one second before the tap so pending loads settle, and idles after so the tap's posted
     * effects run before the caller goes on.
     */
    private static void click(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
