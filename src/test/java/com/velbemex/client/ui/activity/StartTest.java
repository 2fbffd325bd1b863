package com.velbemex.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.login.ui.PasswordLogin;

import app.draft2.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kt.beldario.activity.web.KtWebAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start: launcher, privacy policy, first-run guide, main screen with the server's home tabs; a returning user's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PopupWindow policy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(policy);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        policy.getContentView().findViewById(R.id.btn_right).performClick();
        await(AppPreferences::isYskdPolicyAccepted);

        Intent guide = shadowOf(welcome).getNextStartedActivity();
        assertEquals(FirstUseNavigationActivity.class.getName(), guide.getComponent().getClassName());
        FirstUseNavigationActivity first = Robolectric.buildActivity(FirstUseNavigationActivity.class, guide).setup().get();
        first.findViewById(R.id.intro_skip).performClick();

        Intent main = shadowOf(first).getNextStartedActivity();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewPager pages = mainActivity.findViewById(R.id.common_viewpager);
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 6);
        SlidingTabLayout tabs = mainActivity.findViewById(R.id.common_tablayout);
        assertEquals("关注", tabs.getTitleView(0).getText().toString());
        assertEquals("精选", tabs.getTitleView(1).getText().toString());
    }

    @Test
    public void aReturningMemberWhoseSessionEndedIsLoggedInAgainAndOpensTheMemberPage() {
        PasswordLogin.as("13800000002", "teacher456");
        String oldSid = UserSession.getSid().replace("sid=", "");
        TestApp.server().store().closeSession(oldSid);
        UserSession.getGlobalPreferences().edit().putBoolean("firstRun", false).commit();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (!welcome.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        List<String> started = new ArrayList<>();
        for (Intent next = shadowOf(welcome).getNextStartedActivity(); next != null; next = shadowOf(welcome).getNextStartedActivity()) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(MainActivity.class.getName()) && started.contains(KtWebAct.class.getName()));
        String sid = UserSession.getSid().replace("sid=", "");
        assertNotEquals(oldSid, sid);
        assertEquals(2, TestApp.server().store().sessionUser(sid).get("id").getAsLong());
        await(() -> AppConfig.factory.getConfig("home_guide_image") != null);
    }
}
