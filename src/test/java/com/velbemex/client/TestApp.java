package com.velbemex.client;

import com.orhanobut.hawk.Hawk;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.api.ApiClient;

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
        Hawk.init(this).build();
        AppPreferences.saveModeTest(true);
        AppPreferences.setBaseTestUrl(server().url());
        super.onCreate();
        // ApiClient keeps its client, and the session store that client reads, in statics: each test's app gets its own
        ApiClient.clearRetrofit();
        ApiClient.getRetrofit();
    }
}
