/*
 * Robolectric tests drive the crowdfunding list, its address popups, the bargain screens and the
 * detail page through their views, then check the outcome in the test server's store. shownList
 * starts the list through its companion starter and waits for the products; openList adds a tap on
 * 免费拿. bargainsOf and running read and seed userBargains rows while holding the store's lock, and
 * started peeks at the next launched activity without consuming it, so it can be polled by await.
 * The tests rely on seeded data: user 1 with saved address 1, user 3, and product 1.
 */
package kt.crowdfunding.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static com.velbemex.client.ScreenWait.whollyShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.widget.TitleBar;
import com.velbemex.client.widget.pop.address.AddressDataManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;
import server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Crowdfunding ("free gift"): joining with a saved address starts the user's bargain; a new address, its region from the picker, is saved and shown; a second tap opens the running one; the detail loads its page. */
@RunWith(RobolectricTestRunner.class)
public class CrowdfundingTest {

    /** The list, once its products show. */
    private static KtCrowdfundingsAct shownList() {
        // The starter is given the application, so the intent it fires is recorded on the
        // application's shadow and read from there.
        Application app = RuntimeEnvironment.getApplication();
        KtCrowdfundingsAct.Companion.start(app);
        // Focus is delivered on purpose: the address test waits on
        // AddressDataManager.isDataLoaded, which is only met once the list has had the focus.
        KtCrowdfundingsAct list = Robolectric.buildActivity(KtCrowdfundingsAct.class, shadowOf(app).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        await(() -> findText(list.findViewById(R.id.recyclerview), "免费拿") != null);
        return list;
    }

    /** The list with its product's 免费拿 tapped. */
    private static KtCrowdfundingsAct openList() {
        KtCrowdfundingsAct list = shownList();
        // Advancing the main looper by a second runs the main-thread work due in that time before
        // the tap lands.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        findText(list.findViewById(R.id.recyclerview), "免费拿").performClick();
        return list;
    }

    /**
     * Rows of userBargains whose userId matches, read under the store's lock like every other
     * store access in these tests.
     */
    private static List<JsonObject> bargainsOf(long userId) {
        synchronized (TestApp.server().store()) {
            return TestApp.server().store().where("userBargains", "userId", userId);
        }
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so a later getNextStartedActivity still
     * returns it; the result is null until something has been started.
     */
    private static String started(KtCrowdfundingsAct list) {
        Intent next = shadowOf(list).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void joiningWithASavedAddressStartsTheBargain() {
        PasswordLogin.as("13800000001", "teacher123");
        KtCrowdfundingsAct list = openList();
        Application app = RuntimeEnvironment.getApplication();
        // The address popup is taken to be ready only once it lists the saved recipient 王小雨.
        await(() -> shadowOf(app).getLatestPopupWindow() != null
                && findText(shadowOf(app).getLatestPopupWindow().getContentView(), "王小雨") != null);
        PopupWindow addresses = shadowOf(app).getLatestPopupWindow();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((View) findText(addresses.getContentView(), "王小雨").getParent()).performClick();
        // Choosing an address replaces the popup, so the wait compares identity with the address
        // popup.
        await(() -> shadowOf(app).getLatestPopupWindow() != addresses);
        PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        // The confirmation text is the name and phone joined by ", ", then the full address on a
        // second line.
        assertEquals("王小雨, 13800000001\n浙江省杭州市西湖区文三路 100 号 阳光幼儿园",
                findText(confirm.getContentView(), "13800000001").getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirm.getContentView().findViewById(R.id.confirm).performClick();

        // The bargain is written by the server after the confirm tap, so the test polls until
        // exactly one row exists for user 1.
        await(() -> bargainsOf(1).size() == 1);
        JsonObject bargain = bargainsOf(1).get(0);
        assertEquals(1, bargain.get("addressId").getAsLong());
        assertEquals(1, bargain.get("groupBargainProductId").getAsLong());
        // The info screen is polled with a peek so that the get below still finds the same intent.
        await(() -> KtCrowdfundingInfoAct.class.getName().equals(started(list)));
        // The default of -1 makes a missing extra fail the comparison instead of matching a real
        // id.
        assertEquals(bargain.get("id").getAsLong(),
                shadowOf(list).getNextStartedActivity().getLongExtra("EXTRA_FOR_CROWDFUNDINGINFO_ID", -1));
    }

    @Test
    public void aNewAddressFromTheRegionPickerIsSavedAndShown() {
        // A freshly made teacher, so the later check of exactly one address row counts only the
        // one saved here.
        JsonObject teacher = PasswordLogin.newTeacher("136", "address1", "地址老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "address1");
        openList();
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).getLatestPopupWindow() != null
                && findText(shadowOf(app).getLatestPopupWindow().getContentView(), "添加新收货地址") != null);
        PopupWindow addresses = shadowOf(app).getLatestPopupWindow();
        ((View) findText(addresses.getContentView(), "添加新收货地址").getParent()).performClick();
        await(() -> shadowOf(app).getLatestPopupWindow() != addresses);
        PopupWindow form = shadowOf(app).getLatestPopupWindow();
        View pop = form.getContentView();
        // Each field and both buttons must be entirely on screen, not merely present in the
        // layout.
        for (int id : new int[]{R.id.nameET, R.id.phoneET, R.id.chooseAddress, R.id.addressDetailET, R.id.cancel, R.id.confirm}) {
            assertTrue(whollyShown(pop.findViewById(id)));
        }
        assertEquals("取消", ((TextView) pop.findViewById(R.id.cancel)).getText().toString());
        assertEquals("保存", ((TextView) pop.findViewById(R.id.confirm)).getText().toString());
        ((EditText) pop.findViewById(R.id.nameET)).setText("李老师");
        ((EditText) pop.findViewById(R.id.phoneET)).setText("13900000009");
        // the regions, which the list screen reads in the background when it gets the focus
        await(AddressDataManager::isDataLoaded);
        // The region picker is opened only after the region data has loaded.
        findText(pop, "选择地区").performClick();
        await(() -> shadowOf(app).getLatestPopupWindow() != form);
        View region = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) region.findViewById(R.id.id_province)).setCurrentItem(2);
        TextView pick = region.findViewById(R.id.btn_confirm);
        assertTrue("确定".contentEquals(pick.getText()) && whollyShown(pick));
        pick.performClick();
        // Confirming closes the picker and the form shows the region parts joined by ", ".
        await(() -> form.isShowing() && findText(pop, "广东省, 广州市, 越秀区") != null);
        ((EditText) pop.findViewById(R.id.addressDetailET)).setText("中山路 8 号");
        pop.findViewById(R.id.confirm).performClick();

        // Saving replaces the form with the confirmation popup, whose text joins the region parts
        // with no separator and appends the detail.
        await(() -> shadowOf(app).getLatestPopupWindow() != form);
        assertEquals("李老师, 13900000009\n广东省广州市越秀区中山路 8 号", ((TextView) shadowOf(app).getLatestPopupWindow()
                .getContentView().findViewById(R.id.content)).getText().toString());
        synchronized (TestApp.server().store()) {
            // The saved row is looked up by the new teacher's id and must be the only one.
            List<JsonObject> rows = TestApp.server().store().where("userAddresses", "userId", teacher.get("id").getAsLong());
            assertEquals(1, rows.size());
            assertEquals("中山路 8 号", rows.get(0).get("addressDetail").getAsString());
            assertEquals("越秀区", rows.get(0).get("district").getAsString());
        }
    }

    @Test
    public void theDetailLoadsTheCrowdfundingsPageFromTheServer() throws Exception {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        KtCrowdfundingsAct.Companion.start(app);
        KtCrowdfundingsAct list = Robolectric.buildActivity(KtCrowdfundingsAct.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        View root = list.findViewById(R.id.recyclerview);
        await(() -> findText(root, "教具收纳盒 0元领") != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View row = findText(root, "教具收纳盒 0元领");
        // Climbs from the matching text up to the recycler's direct child, the row that takes the
        // click.
        while (row.getParent() != root) {
            row = (View) row.getParent();
        }
        row.performClick();
        KtCrowdfundingDetailAct detail = Robolectric.buildActivity(KtCrowdfundingDetailAct.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        assertEquals("免费拿", ((TextView) detail.findViewById(R.id.bottomButton)).getText().toString());
        // The shadow records the last URL handed to the web view.
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TestApp.server().url() + "/1bPlus-web/activity/"));
        // what the web view gets at that address
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>教具收纳盒 0元领</h1>") && html.contains("好友帮砍 ¥30"));
        }
    }

    /** A bargain of the user on the seeded product, running for an hour. */
    private static long running(long userId) {
        Store store = TestApp.server().store();
        synchronized (store) {
            JsonObject join = new JsonObject();
            join.addProperty("userId", userId);
            join.addProperty("groupBargainProductId", 1);
            join.addProperty("needBargainAmount", 30.0);
            join.addProperty("createDate", System.currentTimeMillis());
            // 3600_000 ms is one hour after creation, so the bargain is still running while the
            // test runs.
            join.addProperty("expireDate", System.currentTimeMillis() + 3600_000L);
            // Insert assigns the id and returns the stored row, from which the id is read.
            return store.insert("userBargains", join).get("id").getAsLong();
        }
    }

    @Test
    public void myBargainsListsTheRunningOne() {
        JsonObject teacher = PasswordLogin.newTeacher("137", "bargain1", "砍价老师", 0);
        running(teacher.get("id").getAsLong());
        PasswordLogin.as(teacher.get("phone").getAsString(), "bargain1");
        KtCrowdfundingsAct list = shownList();
        // The list's title bar must read 砍价免费拿.
        assertEquals("砍价免费拿", ((TitleBar) list.findViewById(R.id.titleBar)).getTitle().getText().toString());
        TextView mine = list.findViewById(R.id.myCroundFunding);
        assertTrue("我的砍价".contentEquals(mine.getText()) && whollyShown(mine));
        mine.performClick();
        KtMyCrowdfundingsAct bargains = Robolectric.buildActivity(KtMyCrowdfundingsAct.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        View rows = bargains.findViewById(R.id.recyclerview);
        // The seeded bargain shows in the list with the status 砍价中.
        await(() -> findText(rows, "砍价中") != null);
        assertEquals("教具收纳盒 0元领", ((TextView) bargains.findViewById(R.id.myCrowdfundingsTitle)).getText().toString());
        // The footer 没有更多了 marks the end of the list after the single bargain.
        assertTrue(findText(rows, "没有更多了") != null);
    }

    @Test
    public void aSecondTapOpensTheRunningBargainInsteadOfAnother() {
        // Seeds a running bargain for user 3, the account logged in next, before the list is
        // opened.
        long running = running(3);
        PasswordLogin.as("13800000003", "teacher789");
        KtCrowdfundingsAct list = openList();
        await(() -> KtCrowdfundingInfoAct.class.getName().equals(started(list)));
        // The info screen gets the seeded bargain's id.
        assertEquals(running, shadowOf(list).getNextStartedActivity().getLongExtra("EXTRA_FOR_CROWDFUNDINGINFO_ID", -1));
        // Still one row, so the tap created no second bargain.
        assertEquals(1, bargainsOf(3).size());
    }
}
