package com.velbemex.client;

import com.orhanobut.hawk.Hawk;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.api.ApiClient;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.shadows.ShadowSystemClock;

import server.BackEnd;

/**
 * The app as the tests run it: BPlusApplication, pointed at the back end's stand-in through the app's own
 * test-host setting (what TestConfigAct stores), before anything reads AppConstants.
 */
public class TestApp extends BPlusApplication {

    private static BackEnd server;

    /** The one back end of this test run, started on a free local port. */
    public static synchronized BackEnd server() {
        if (server == null) {
            server = BackEnd.start(0);
        }
        return server;
    }

    @Override
    public void onCreate() {
        // EventBus keeps its default bus, and with it the screens of earlier tests, in a static: each test gets its own
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // ButterKnife's click debouncer re-enables clicks by a post that the end of the last test may have dropped
            Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A phone's clock has run since boot long before the app starts; Robolectric's starts each test at 100 ms, inside
        // the half second in which ViewClickUtil's listeners drop a tap after their last (first: at 0)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Hawk.init(this).build();
        AppPreferences.saveModeTest(true);
        AppPreferences.setBaseTestUrl(server().url());
        super.onCreate();
        // ApiClient keeps its client, and the session store that client reads, in statics: each test's app gets its own
        ApiClient.clearRetrofit();
        ApiClient.getRetrofit();
    }
}
