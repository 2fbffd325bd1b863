package kt.beldario.activity.web;

import static com.velbemex.client.ScreenWait.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velbemex.client.ScreenWait;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.UserSession;

import org.apache.commons.codec.digest.DigestUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An H5 page in KtWebAct as the tests drive it: its script's calls to the app through the JS bridge. */
public final class H5Page {

    public final KtWebAct activity;

    private H5Page(KtWebAct activity) {
        this.activity = activity;
    }

    /** The page at url as the app opens it, with the user signed in through the page's silent login (phone null: nobody). */
    public static H5Page open(String url, String phone, String password) {
        AppPreferences.saveYskdPolicy(true, null);
        KtWebEntity entity = new KtWebEntity();
        entity.setUrl(url);
        KtWebAct.launchWithAnimation(RuntimeEnvironment.getApplication(), entity);
        H5Page page = new H5Page(show(KtWebAct.class, next()));
        if (phone != null) {
            page.send("jsbridge_login_silently", "{\"loginId\":\"" + phone + "\",\"password\":\"" + DigestUtils.md5Hex(password) + "\"}");
            await(() -> UserSession.isLoggedIn() && phone.equals(UserSession.getUserVo().getPhone()));
        }
        return page;
    }

    /** The page calls the app's handler with data; answers the screen that started. */
    public Intent call(String handler, String data) {
        send(handler, data);
        return next();
    }

    /** The page calls the app's handler with data. */
    public void send(String handler, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handler).put("data", data).put("callbackId", "cb_" + System.nanoTime());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Object endpoint = shadowOf(activity.getWebView()).getJavascriptInterface(BridgeWebView.JAVASCRIPT_INTERFACE);
        ((BridgeWebView.PageEndpoint) endpoint).send(message.toString());
        ShadowLooper.idleMainLooper();
    }

    /** The screen of the intent, shown and in focus. */
    public static <T extends Activity> T show(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
    }

    /** The next screen the app starts, waiting for its background work. */
    public static Intent next() {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Clicks the text the activity shows (its nearest clickable view), as a user taps it. */
    public static void tap(Activity activity, String text) {
        View view = ScreenWait.findText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Whether the activity's window shows the text. */
    public static boolean shows(Activity activity, String text) {
        return ScreenWait.findText(activity.getWindow().getDecorView(), text) != null;
    }
}
