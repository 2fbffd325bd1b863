/*
 * Checks sign-in welfare against the test server. Opening the welfare page signs the user in once
 * per day, extends the run and adds points. The cumulate page turns every thirty signed days into
 * a card, and five cards exchange for a membership. The home presenter reports today's state. Each
 * test makes its own user by copying user 3 and seeding sign-in rows for past days, so runs and
 * counts start from a known number. Screens are opened from the intents the app starts.
 */
package kt.beldario.activity.signin;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.home.tabs.HomePresenter;
import app.home.tabs.HomeView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.MainActivity;
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kt.beldario.activity.KtRuleActivity;
import kt.widget.pop.signin.KtWealSignSuccessPop;
import kt.widget.pop.signin.KtWealSignUnlockPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Sign-in welfare: the daily sign-in with its run and points, the cumulated cards, the rules, the home's sign state. */
@RunWith(RobolectricTestRunner.class)
public class WealSignTest {

    /**
     * One day in milliseconds, 86,400,000, used to step back whole days from now.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();

    /** A user of this test's own, signed in on the given days before today, logged in through the app. */
    private static long loggedInUser(String phone, int daysSignedBefore) {
        // User 3 is the template. Its id is removed so the store assigns a new one, and points are
        // reset to 0 so awards can be counted.
        JsonObject user = TestApp.server().store().find("users", 3L).deepCopy();
        user.remove("id");
        user.addProperty("loginId", phone);
        user.addProperty("phone", phone);
        user.addProperty("points", 0);
        long id = TestApp.server().store().insert("users", user).get("id").getAsLong();
        // i runs from 1, so only past days get rows. With 2, the rows are yesterday and the day
        // before, and today is left unsigned.
        for (int i = 1; i <= daysSignedBefore; i++) {
            JsonObject signIn = new JsonObject();
            signIn.addProperty("userId", id);
            signIn.addProperty("date", day(System.currentTimeMillis() - i * DAY));
            TestApp.server().store().insert("signIns", signIn);
        }
        PasswordLogin.as(phone, "teacher789");
        return id;
    }

    /**
     * Dates are stored as yyyy-MM-dd in the default time zone, the same form the test later uses
     * to find today's row.
     */
    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early if the app started some other screen than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    private static TextView signCount(Activity page) {
        // The page fills in after its request returns, so the count view is awaited.
        await(() -> page.findViewById(R.id.txt_sign_count) != null);
        return page.findViewById(R.id.txt_sign_count);
    }

    /** What the home presenter tells the home of today's sign-in. */
    private static boolean homeSignState() {
        // The callback writes into a one-slot array because a lambda cannot assign a local. null
        // means no answer yet.
        Boolean[] signed = new Boolean[1];
        // Every HomeView method lands here. Only setSignedIn is recorded, and every call returns
        // null.
        HomeView home = (HomeView) Proxy.newProxyInstance(HomeView.class.getClassLoader(), new Class<?>[] {HomeView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setSignedIn")) {
                        signed[0] = (Boolean) args[0];
                    }
                    return null;
                });
        // Refreshing tab 0 is what makes the presenter report the sign state.
        new HomePresenter<Object>(home).refreshTab(0, false, new BaseFragment());
        await(() -> signed[0] != null);
        return signed[0];
    }

    @Test
    public void openingTheWelfarePageSignsInForTodayOnceAndShowsTheRun() {
        long user = loggedInUser("13900061701", 2);
        // Nothing is signed for today yet, so home sees unsigned before the page opens.
        assertFalse(homeSignState());

        KtWealSignActivity.Companion.startWealSign(app, 0, null, false);
        KtWealSignActivity page = open(KtWealSignActivity.class, shadowOf(app).getNextStartedActivity());
        // The run is 3: the two seeded days plus today's sign-in made by opening the page.
        assertEquals("今日已签到, 您已累计签到3天", signCount(page).getText().toString());
        // Points went from 0 to 10 for today's sign-in.
        assertEquals("10", ((TextView) page.findViewById(R.id.my_points)).getText().toString());
        // Exactly one sign-in row for this user today.
        assertEquals(1, TestApp.server().store().where("signIns", "date", day(System.currentTimeMillis())).stream()
                .filter(signIn -> signIn.get("userId").getAsLong() == user).count());
        assertTrue(homeSignState());

        // Opening the page a second time the same day.
        signCount(open(KtWealSignActivity.class, new Intent(app, KtWealSignActivity.class)));
        // Points still 10, so the second opening awarded nothing.
        assertEquals(10, TestApp.server().store().find("users", user).get("points").getAsInt());
        // The success pop appears only on the sign-in that actually happened.
        assertFalse(shadowOf(app).getLatestPopupWindow() instanceof KtWealSignSuccessPop);

        // Tapping the count opens the cumulate page.
        page.findViewById(R.id.txt_sign_count).performClick();
        assertEquals(KtWealSignCumulateActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ((View) page.findViewById(R.id.ll_title_view)).findViewById(R.id.txt_component_titlebar_rightstorage).performClick();
        KtRuleActivity rules = open(KtRuleActivity.class, shadowOf(page).getNextStartedActivity());
        assertNotNull(findText(rules.getWindow().getDecorView(), "签到规则"));
    }

    @Test
    public void aFirstSignInShowsTheSuccessPop() {
        // Zero past days, so opening the page makes the user's first sign-in.
        loggedInUser("13900061702", 0);
        KtWealSignActivity.Companion.startWealSign(app, 0, null, false);
        signCount(open(KtWealSignActivity.class, shadowOf(app).getNextStartedActivity()));
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof KtWealSignSuccessPop);
    }

    private KtWealSignCumulateFragment cumulatePage() {
        // The cumulate screen hosts its content in a fragment added after setup, so the first
        // fragment is awaited and returned.
        KtWealSignCumulateActivity.Companion.start(app, 0);
        KtWealSignCumulateActivity page = open(KtWealSignCumulateActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> !page.getSupportFragmentManager().getFragments().isEmpty());
        return (KtWealSignCumulateFragment) page.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void cumulatedDaysUnlockACardPerThirtyDaysShownOnceAndFewerThanFiveChangeNothing() {
        // 64 days give 2 cards at one per thirty days, fewer than the five an exchange needs.
        loggedInUser("13900061703", 64);
        KtWealSignCumulateFragment fragment = cumulatePage();
        await(() -> findText(fragment.getBinding().getRoot(), "64") != null);
        // With fewer than five cards the button keeps its waiting label.
        assertEquals("等待合成", fragment.getBinding().textOne.getText().toString());
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof KtWealSignUnlockPop);
        // The unlock pop names the unlocked card.
        assertNotNull(findText(shadowOf(app).getLatestPopupWindow().getContentView(), "语言"));

        // With fewer than five cards, tapping opens no confirm dialog.
        fragment.getBinding().textOne.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PopupWindow unlocked = shadowOf(app).getLatestPopupWindow();
        // Reopening the page must not show the unlock pop again, so the latest popup stays the
        // earlier instance.
        KtWealSignCumulateFragment again = cumulatePage();
        await(() -> findText(again.getBinding().getRoot(), "64") != null);
        assertSame(unlocked, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void fiveCardsChangeForAYearOfPersonalMembershipAndTheCountStartsAgain() {
        // 150 days give 5 cards at one per thirty, enough for an exchange.
        long user = loggedInUser("13900061704", 150);
        KtWealSignCumulateFragment fragment = cumulatePage();
        // The button shows the exchange label only once five cards are counted.
        await(() -> "立即合成".contentEquals(fragment.getBinding().textOne.getText()));
        fragment.getBinding().textOne.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // On success the page goes to the main screen and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fragment.getActivity().isFinishing());
        // The server raised the user's role to MEMBER_P1.
        assertEquals("MEMBER_P1", TestApp.server().store().find("users", user).get("role").getAsString());

        KtWealSignCumulateFragment again = cumulatePage();
        await(() -> "等待合成".contentEquals(again.getBinding().textOne.getText()));
        // The count shown afterwards is 0, so the used days no longer count.
        assertEquals("0", again.getViewModel().getSignInDays().get());
    }
}
