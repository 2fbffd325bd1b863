package com.velbemex.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppPreferences;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start: launcher, privacy policy, first-run guide, main screen with the server's home tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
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
}
