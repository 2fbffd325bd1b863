/*
 * Drives the membership screens against the in-process server that TestApp.server() exposes, and
 * reads its store to check what the app wrote. Each test logs in, either as a seeded account or as
 * a teacher made by PasswordLogin.newTeacher. When it needs a given membership state, it edits the
 * stored records while holding the store's lock. It then opens a screen through its launcher and
 * builds it from the next intent recorded on the application's shadow. Asynchronous loads are
 * awaited with ScreenWait.await, and before several taps the main looper is idled for one second
 * so pending main-thread work runs first.
 */
package kt.beldario.activity.memberarea;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static com.velbemex.client.ScreenWait.whollyShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.MainActivity;
import com.velbemex.client.ui.activity.mall.StartUpPopupManager;
import com.velbemex.client.widget.TitleBar;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Membership: the member page with its two tabs; buying it leaves an unpaid order and no membership; one ending within a month is offered for renewal once; a kindergarten's trial tells its day; the seeded exchange code opens it, an unknown one does not. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /**
     * The copy is taken under the store's lock, so later reads of the returned object are
     * unaffected by later writes to the stored record.
     */
    private static JsonObject user(long id) {
        synchronized (TestApp.server().store()) {
            return TestApp.server().store().find("users", id).deepCopy();
        }
    }

    /**
     * The query runs under the store's lock; callers compare its size with a count taken before
     * the action.
     */
    private static List<JsonObject> ordersOf(long userId) {
        synchronized (TestApp.server().store()) {
            return TestApp.server().store().where("orders", "userId", userId);
        }
    }

    @Test
    public void buyingThePersonalMembershipLeavesAnUnpaidOrderAndNoMembership() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric the launcher's startActivity only records the intent; the next line
        // takes it from the application's shadow and builds the screen from it.
        KtPersonalMemberBuyActivity.Companion.start(app, -1L, null, "test");
        Intent intent = shadowOf(app).getNextStartedActivity();
        KtPersonalMemberBuyActivity buy = Robolectric.buildActivity(KtPersonalMemberBuyActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        TextView cash = buy.findViewById(R.id.bottomCash);
        // The yearly price arrives asynchronously, so its text marks the page as loaded before the
        // layout checks run.
        await(() -> "¥199/年".equals(cash.getText().toString()));
        // top to bottom: the title bar, the coupon row, the redeem entry, the pay bar; all on a phone's screen
        int top = -1;
        for (int id : new int[] {R.id.titleBar, R.id.rlCoupon, R.id.et_exchange_number, R.id.payBtnView}) {
            int[] at = new int[2];
            buy.findViewById(id).getLocationInWindow(at);
            // Each view must be strictly below the one before and wholly shown, so an overlapping
            // or clipped view fails.
            assertTrue(at[1] > top && whollyShown(buy.findViewById(id)));
            top = at[1];
        }
        assertTrue(whollyShown(buy.findViewById(R.id.tv_exchange)) && whollyShown(cash));
        assertEquals("确认订单", ((TitleBar) buy.findViewById(R.id.titleBar)).getTitle().getText().toString());
        assertEquals("无可用优惠券", ((TextView) buy.findViewById(R.id.tv_current_coupon)).getText().toString());
        assertEquals("兑换", ((TextView) buy.findViewById(R.id.tv_exchange)).getText().toString());
        assertEquals("请输入兑换码", ((EditText) buy.findViewById(R.id.et_exchange_number)).getHint().toString());
        assertEquals("立即支付", ((TextView) buy.findViewById(R.id.payBtnView)).getText().toString());

        // The count before paying lets the new order be found by index even if user 3 already has
        // orders.
        int before = ordersOf(3).size();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        buy.findViewById(R.id.payBtnView).performClick();
        // Paying opens a pop of pay methods, which is the application's latest popup window.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.aliPay).performClick();
        // Choosing Alipay makes the server store one more order for user 3; the wait ends when it
        // does.
        await(() -> ordersOf(3).size() == before + 1);
        // Index before is the first position past the earlier orders, so it is the new order when
        // the store lists orders as inserted.
        JsonObject order = ordersOf(3).get(before);
        assertEquals(4, order.getAsJsonArray("items").get(0).getAsJsonObject().get("productId").getAsLong());
        // With no payment made the app cancels the order and shows this toast; the state and role
        // checks are meaningful only after it.
        await(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NOT_PAY", order.get("state").getAsString());
        // user(3) reads the server's current record, so the role shows no membership was granted.
        assertEquals("USER", user(3).get("role").getAsString());
    }

    @Test
    public void aMembershipEndingWithinAMonthIsOfferedForRenewalOnceOnTheMainScreen() {
        // The edits below go onto this returned object with no save after them, so the test relies
        // on it being the store's own record.
        JsonObject teacher = PasswordLogin.newTeacher("135", "expiring1", "续费老师", 0);
        // Ten days is 10 × 24 × 3600 × 1000 = 864,000,000 ms ahead, inside the month in which a
        // renewal is offered.
        long due = System.currentTimeMillis() + 10L * 24 * 3600 * 1000;
        // The lock keeps the server from reading the record while the role and due date are only
        // half set.
        synchronized (TestApp.server().store()) {
            teacher.addProperty("role", "MEMBER_P1");
            teacher.addProperty("memberDueDate", due);
        }
        PasswordLogin.as(teacher.get("phone").getAsString(), "expiring1");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        // The renewal pop is told apart by an ImageView with memberExpireImg in its content, since
        // the latest popup alone could be another start-up pop.
        await(() -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.memberExpireImg) instanceof ImageView);
        TextView renew = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.buyMember);
        assertEquals("立即续费", renew.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        renew.performClick();
        // The renewal tap must start the personal membership purchase screen; it is read from
        // main's shadow because main hosts the pop.
        assertEquals(KtPersonalMemberBuyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the pop is offered once for this end date: the next start's pop-ups show none
        await(() -> AppPreferences.getMemberExpire() == due);
        // A one-element array lets the callback write its result; null means it has not run yet,
        // which await polls on.
        Boolean[] shown = new Boolean[1];
        // Runs the start-up pops again on the same screen; the callback reports whether any was
        // shown.
        StartUpPopupManager.showPopups(main, any -> {
            shown[0] = any;
            return Unit.INSTANCE;
        });
        await(() -> shown[0] != null);
        // false means the renewal pop, already shown for this due date, is not offered again.
        assertEquals(false, shown[0]);
    }

    @Test
    public void theMemberPageShowsTheGroupFormAndThePersonalPriceOnItsTabs() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        KtMemberBuyActivity.Companion.launchWithFrom(app, "test", "test");
        KtMemberBuyActivity page = Robolectric.buildActivity(KtMemberBuyActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        TextView cash = page.findViewById(R.id.bottomCash);
        // The price text marks the page data as loaded before the tabs are checked.
        await(() -> "¥199/年".equals(cash.getText().toString()));
        // continer holds the tab panels; its child 0 is the panel shown, the group form first.
        ViewGroup panels = page.findViewById(R.id.continer);
        assertEquals("立即申请", ((TextView) panels.getChildAt(0).findViewById(R.id.applyMemberG)).getText().toString());
        View groupBanner = panels.getChildAt(0).findViewById(R.id.longContainer);
        // A nonzero height shows the group banner was laid out.
        await(() -> groupBanner.getHeight() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // headerTypeP switches to the personal tab; the idles around the tap let the switch's
        // posted work finish.
        page.findViewById(R.id.headerTypeP).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Child 0 is read again after the switch, as the panel now showing belongs to the personal
        // tab.
        View intro = panels.getChildAt(0);
        await(() -> intro.findViewById(R.id.longImgContainer).getHeight() > 0);
        TextView agreement = intro.findViewById(R.id.memberAgreement);
        // The agreement must be laid out and carry text.
        assertTrue(agreement.getHeight() > 0 && agreement.getText().length() > 0);
    }

    @Test
    public void aKindergartensMembershipTrialTellsItsDayOnTheMainScreen() {
        JsonObject teacher = PasswordLogin.newTeacher("138", "trial1", "试用园长", 0);
        long now = System.currentTimeMillis();
        synchronized (TestApp.server().store()) {
            JsonObject group = new JsonObject();
            group.addProperty("kid", 3);
            group.addProperty("totalSeats", 12);
            // The start lies 30 hours back, 30 × 3600 × 1000 = 108,000,000 ms, more than one day
            // and less than two, and the pop awaited below must report day 2.
            group.addProperty("startDate", now - 30L * 3600 * 1000);
            // The group expires six days ahead, so the trial is still running.
            group.addProperty("expiredDate", now + 6L * 24 * 3600 * 1000);
            JsonObject seat = new JsonObject();
            // insert returns the stored group with its new id; the seat links that id to the
            // teacher and marks her as the group's admin.
            seat.addProperty("groupId", TestApp.server().store().insert("memberGroups", group).get("id").getAsLong());
            seat.addProperty("userId", teacher.get("id").getAsLong());
            seat.addProperty("groupMemberAdmin", true);
            TestApp.server().store().insert("groupMembers", seat);
            // The kindergarten id matches the group's kid of 3.
            teacher.addProperty("kindergartenId", 3);
            teacher.addProperty("authStatus", "APPROVED");
            teacher.addProperty("role", "MEMBER_G1");
            teacher.addProperty("memberTrail", true);
            // The user's due date is copied from the group's expiry, so the two records agree.
            teacher.addProperty("memberDueDate", group.get("expiredDate").getAsLong());
        }
        PasswordLogin.as(teacher.get("phone").getAsString(), "trial1");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        await(() -> shadowOf(app).getLatestPopupWindow() != null
                && findText(shadowOf(app).getLatestPopupWindow().getContentView(), "今天是贵园所试用园所会员的第2天！") != null);
    }

    /**
     * Opens the exchange screen with no intent extras, enters the code and, after a one-second
     * idle, taps 兑换; the screen is returned so callers can check whether it finished.
     */
    private static KtExchangeMemberActivity exchange(String code) {
        KtExchangeMemberActivity screen = Robolectric.buildActivity(KtExchangeMemberActivity.class)
                .setup().windowFocusChanged(true).get();
        assertEquals("兑换", ((TextView) screen.findViewById(R.id.exchange)).getText().toString());
        ((EditText) screen.findViewById(R.id.editText)).setText(code);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.exchange).performClick();
        return screen;
    }

    @Test
    public void theSeededExchangeCodeOpensThePersonalMembership() {
        JsonObject teacher = PasswordLogin.newTeacher("139", "newteacher1", "新老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "newteacher1");
        KtExchangeMemberActivity screen = exchange("P1-YEAR-2024");
        // A successful exchange finishes the screen, so isFinishing is the signal that the server
        // accepted the code.
        await(screen::isFinishing);
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
        // The role is read back from the store, so it shows the server granted the personal
        // membership.
        assertEquals("MEMBER_P1", user(teacher.get("id").getAsLong()).get("role").getAsString());
    }

    @Test
    public void anUnknownExchangeCodeOpensNothing() {
        PasswordLogin.as("13800000003", "teacher789");
        KtExchangeMemberActivity screen = exchange("NO-SUCH-CODE");
        await(() -> "不存在该兑换码".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown code must change neither the stored role nor the session's membership, and
        // must leave the screen open.
        assertEquals("USER", user(3).get("role").getAsString());
        assertEquals(false, UserSession.isAnyMember());
        assertEquals(false, screen.isFinishing());
    }
}
