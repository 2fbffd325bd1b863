package sdk;

import app.certificate.TrialChecker;

import cn.jpush.android.api.JPushInterface;

import com.velbemex.client.BPlusApplication;
import com.velbemex.client.PushInitializer;
import com.velbemex.client.Utils.AppPreferences;

/**
 * Starts the third-party SDKs that wait for the privacy policy, once it has been accepted after
 * the app started (the app itself starts them only when the policy was accepted before), and marks
 * them ready so that back navigation no longer restarts at the main screen for this.
 */
public class SdkInitializer {

    public static void init() {
        BPlusApplication application = BPlusApplication.getInstance();
        if (application == null || application.thirdPartyReady || !AppPreferences.isYskdPolicyAccepted()) {
            return;
        }
        PushInitializer.initUmeng(application);
        // Push stays off once the build's trial period is over.
        if (TrialChecker.Companion.isTrialActive()) {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(application);
        }
        application.thirdPartyReady = true;
    }
}
