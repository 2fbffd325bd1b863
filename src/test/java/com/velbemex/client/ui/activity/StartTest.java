/*
 * Runs the app's start-up paths under Robolectric. It covers a fresh launch through the policy
 * pop-up and first-run guide to the main screen, and a returning member's relaunch after the
 * server session ended. It also covers a principal's start-up pop-ups and a link that opens the
 * resources tab. Screens are built from the intents the previous screen started, so the tests
 * follow the app's own hand-offs. The local await idles the main looper in 50 ms steps for up to
 * 20 seconds. startReturning runs the launcher until it finishes and collects every activity it
 * started.
 */
package com.velbemex.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.mall.StartUpPopupManager;

import app.draft2.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kt.beldario.activity.feed.KtFeedDetailActivity;
import kt.beldario.activity.web.KtWebAct;
import kt.service.KtRecordLifeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start: launcher, privacy policy, first-run guide, main screen with the server's home tabs; a returning user's start; the start's pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Checks the condition and, while it is false, advances the main looper 50 ms so posted and
     * delayed tasks run. Real elapsed time bounds the loop and fails it after 20 seconds. For
     * example, a result posted with a 200 ms delay is seen after about four idles.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void launcherAsksForThePolicyThenGuidesToTheMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One second of idling lets the launcher show the policy pop-up. Until the policy is
        // accepted, nothing has been started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PopupWindow policy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(policy);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        // Confirming before the agreement control is clicked must neither accept the policy nor
        // close the pop-up.
        policy.getContentView().findViewById(R.id.btn_right).performClick();
        assertFalse(AppPreferences.isYskdPolicyAccepted());
        assertTrue(policy.isShowing());
        policy.getContentView().findViewById(R.id.agreement_btn).performClick();
        // Idling between the two clicks lets the agreement click take effect before confirming
        // again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        policy.getContentView().findViewById(R.id.btn_right).performClick();
        await(AppPreferences::isYskdPolicyAccepted);

        // A launch where the guide has not yet been seen goes to the first-run guide, and skipping
        // the guide starts the main screen.
        Intent guide = shadowOf(welcome).getNextStartedActivity();
        assertEquals(FirstUseNavigationActivity.class.getName(), guide.getComponent().getClassName());
        FirstUseNavigationActivity first = Robolectric.buildActivity(FirstUseNavigationActivity.class, guide).setup().get();
        first.findViewById(R.id.intro_skip).performClick();

        Intent main = shadowOf(first).getNextStartedActivity();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewPager pages = mainActivity.findViewById(R.id.common_viewpager);
        // The home tabs come from the server, so the test waits until the adapter has all six
        // pages before reading titles.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 6);
        SlidingTabLayout tabs = mainActivity.findViewById(R.id.common_tablayout);
        assertEquals("关注", tabs.getTitleView(0).getText().toString());
        assertEquals("精选", tabs.getTitleView(1).getText().toString());
    }

    @Test
    public void aReturningMemberWhoseSessionEndedIsLoggedInAgainAndOpensTheMemberPage() {
        // The member's session is closed on the server without the app knowing, and a keep-alive
        // time is saved. The next start must therefore log in again and report that time.
        PasswordLogin.as("13800000002", "teacher456");
        String oldSid = UserSession.getSid().replace("sid=", "");
        TestApp.server().store().closeSession(oldSid);
        UserSession.saveKeepLifeTime();

        List<Intent> started = startReturning(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        List<String> names = new ArrayList<>();
        started.forEach(next -> names.add(next.getComponent().getClassName()));
        // Both the main screen and the web screen must be among those started. The message prints
        // the whole list when they are not.
        assertTrue(names.toString(), names.contains(MainActivity.class.getName()) && names.contains(KtWebAct.class.getName()));
        String sid = UserSession.getSid().replace("sid=", "");
        // A new sid shows a fresh login, and the store must map it to user 2.
        assertNotEquals(oldSid, sid);
        assertEquals(2, TestApp.server().store().sessionUser(sid).get("id").getAsLong());
        // The home guide image config is fetched during start, so it is awaited.
        await(() -> AppConfig.factory.getConfig("home_guide_image") != null);

        // the start records the app view with the time the keep-alive service kept, then starts that service again
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(KtRecordLifeService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The app view row for user 2 must carry a stay time of 2000, and the kept time is cleared
        // to 0 once it is reported.
        assertTrue(TestApp.server().store().where("appViews", "userId", 2L).stream()
                .anyMatch(view -> view.get("stayTime").getAsLong() == 2000));
        assertEquals(0, UserSession.getKeepLifeTime());
    }

    /** Starts the launcher as a returning user whose policy is accepted, until it hands on; the screens it started. */
    static List<Intent> startReturning(Intent launch) {
        // firstRun set to false sends the launcher down the returning-user path instead of the
        // guide.
        UserSession.getGlobalPreferences().edit().putBoolean("firstRun", false).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Unlike await, this loop does not fail on timeout. It stops after 20 seconds and returns
        // what was started, leaving the checks to the caller. Thread.yield gives background
        // threads a turn to post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!welcome.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        List<Intent> started = new ArrayList<>();
        // Drains the launcher's queue in start order. Each call removes one intent, and the loop
        // ends at null.
        for (Intent next = shadowOf(welcome).getNextStartedActivity(); next != null; next = shadowOf(welcome).getNextStartedActivity()) {
            started.add(next);
        }
        return started;
    }

    @Test
    public void aPrincipalOfAnUnauthenticatedKindergartenIsAskedToAuthenticateItThenSeesTheAdOfHerArea() {
        JsonObject principal = PasswordLogin.newTeacher("136", "principal1", "园长", 0);
        // The new teacher's row is changed under the store's lock, because the store is also read
        // by the server side. The row gets kindergarten 2 and the principal post.
        synchronized (TestApp.server().store()) {
            principal.addProperty("kindergartenId", 2);
            principal.addProperty("post", "园长");
        }
        PasswordLogin.as(principal.get("phone").getAsString(), "principal1");
        Application app = RuntimeEnvironment.getApplication();
        // The main screen is built with window focus. The test then waits for the pop-up whose
        // content has the main image, which is the authenticate prompt.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        await(() -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.img_main) != null);

        // in the start-up ad's area the next start shows the ad, which opens its post
        Hawk.put("adv_adcode", "330106");
        StartUpPopupManager.showPopups(main, null);
        await(() -> shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.adv_img) != null);
        // A second of idling lets the ad pop-up settle before its layout is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.adv_layout).performClick();
        assertEquals(KtFeedDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aToZykLinkOpensTheMainScreenOnTheResourcesTab() {
        PasswordLogin.as("13800000003", "teacher789");
        // The link's toZyk path asks for the resources tab, and the launcher's first start must be
        // the main screen.
        List<Intent> started = startReturning(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.bp.com/toZyk"),
                RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started.get(0)).setup().get();
        // Being the current tab is not enough. The tab's fragment must become visible and, after
        // another idle, its refresh layout must have a height above zero.
        assertEquals(MainActivity.TAB_RESOURCE, main.getCurrentTab());
        await(() -> main.getFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_RESOURCE).isVisible());
        ShadowLooper.idleMainLooper();
        assertTrue(main.getFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_RESOURCE).getView().findViewById(R.id.swipeRefreshLayout).getHeight() > 0);
    }
}
