/*
 * Drives the web container screen under Robolectric and plays the page's side of its JavaScript
 * bridge. Each test opens a page in KtWebAct, sends the app JSON messages through the view's
 * JavaScript interface, and reads the app's replies out of the scripts the web view evaluates. The
 * helpers form a chain: open loads the page and waits for the appear event, pageCalls sends a
 * message, runUntil steps the main looper one task at a time while record decodes replies into the
 * shared received list, and pageReceives takes the first matching reply out of that list. Since
 * record only sees the last evaluated script, a reply is caught only if the looper is stepped
 * between checks.
 */
package kt.beldario.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppConstants;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import kt.beldario.activity.KtAlbumSelectorActivity;
import kt.beldario.activity.MediaPick;
import kt.beldario.activity.feed.KtFeedDetailActivity;
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct;
import kt.beldario.activity.userinfos.KtMyResourceActivity;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The web container: a page's bridge calls reach the app's handlers, and their answers reach the page. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * The Robolectric application, used to start screens and to read the intents and popup windows
     * they produce.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replies decoded by record, in arrival order; pageReceives removes each message it returns,
     * so a later wait cannot match the same message twice.
     */
    private final List<JSONObject> received = new ArrayList<>();
    /**
     * Both are set by open; record decodes nothing while view is still null.
     */
    private KtWebAct web;
    private BridgeWebView view;
    /**
     * Last script already decoded; record compares against it so the same script is not added
     * twice while the looper steps through unrelated tasks.
     */
    private String lastScript;

    /**
     * Before every test the policy flag is saved as true, so each test starts from the same
     * consent state whatever an earlier test left.
     */
    @Before
    public void acceptPolicy() {
        AppPreferences.saveYskdPolicy(true, null);
    }

    /** Opens a page as the app does, and lets it load. */
    private void open(String url) {
        // Goes through KtWebAct.start as the app does and then builds the activity from the
        // started intent, so the screen sees the extras the app itself would pass.
        KtWebEntity entity = new KtWebEntity();
        entity.setUrl(url);
        KtWebAct.start(app, entity);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(KtWebAct.class.getName(), intent.getComponent().getClassName());
        ActivityController<KtWebAct> controller = Robolectric.buildActivity(KtWebAct.class, intent).setup();
        controller.windowFocusChanged(true);
        web = controller.get();
        view = web.findViewById(R.id.webView);
        // The view must have been asked for exactly this URL; nothing is fetched, so
        // onPageFinished is then called by hand.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        // Waits for the jsbridge_view_did_appear event; taking it out of received keeps later
        // waits from seeing it.
        pageReceives(message -> message.optString("handlerName").equals("jsbridge_view_did_appear"));
        // Drains the queue of screens started for a result before this point, so tests that peek
        // at that queue later see only screens started by the page's own calls.
        while (shadowOf(web).getNextStartedActivityForResult() != null) {
            // the screens started before this one
        }
    }

    /** The page calls the app's handler, as its script does through the bridge. */
    private void pageCalls(String handlerName, String data, String callbackId) throws Exception {
        // handlerName and data are always set; callbackId only when the page wants an answer,
        // which comes back carrying the same id as responseId.
        JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
        if (callbackId != null) {
            message.put("callbackId", callbackId);
        }
        // The object registered as the bridge's JavaScript interface; calling its send directly
        // stands in for the page script.
        Object bridge = shadowOf(view).getJavascriptInterface(BridgeWebView.JAVASCRIPT_INTERFACE);
        ((BridgeWebView.PageEndpoint) bridge).send(message.toString());
    }

    /** Runs the app, one main-thread task at a time so that the page sees every message, until done. */
    private void runUntil(BooleanSupplier done) {
        // Twenty seconds of wall-clock time; on timeout the message lists everything the page did
        // receive.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out; the page received " + received, System.currentTimeMillis() < end);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // A next task time of zero means nothing is queued, so the test sleeps 20 ms to let
            // work on other threads post to the looper.
            if (looper.getNextScheduledTaskTime().toMillis() == 0) {
                sleep();
            } else {
                // Only one task runs before record, because record sees only the last evaluated
                // script and several tasks could overwrite a reply before it is read.
                looper.runOneTask();
            }
            record();
        }
    }

    /** Runs the app until the page receives a bridge message that matches. */
    private JSONObject pageReceives(Predicate<JSONObject> wanted) {
        // One-element array so the lambda can hand the match out.
        JSONObject[] found = new JSONObject[1];
        runUntil(() -> {
            for (JSONObject message : received) {
                if (wanted.test(message)) {
                    found[0] = message;
                    return true;
                }
            }
            return false;
        });
        // Removing the match makes a second pageReceives with the same predicate wait for a new
        // message.
        received.remove(found[0]);
        return found[0];
    }

    private void record() {
        String script = view == null ? null : shadowOf(view).getLastEvaluatedJavascript();
        // An unchanged script means nothing new was evaluated since the last call.
        if (script != null && !script.equals(lastScript)) {
            lastScript = script;
            // Only scripts that call this function carry bridge messages; other evaluated scripts
            // are skipped.
            String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
            if (script.startsWith(prefix)) {
                try {
                    // The argument between the prefix and the last ')' is a JSON string literal,
                    // so nextValue unquotes it into the message text, which is parsed in turn: a
                    // quoted {"responseId":"cb_version"} yields an object whose responseId is
                    // cb_version.
                    String json = (String) new JSONTokener(script.substring(prefix.length(), script.lastIndexOf(')'))).nextValue();
                    received.add(new JSONObject(json));
                } catch (Exception e) {
                    // A bridge script that does not decode fails the test at once, with the script
                    // as the message.
                    throw new AssertionError(script, e);
                }
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app's answer carries the call's callbackId back as responseId; optString gives an empty
     * string when it is missing, so events never match a non-empty id.
     */
    private static Predicate<JSONObject> answerTo(String callbackId) {
        return message -> callbackId.equals(message.optString("responseId"));
    }

    @Test
    public void pageHandlersOpenTheFeedThePrintMaterialsMyResourcesAndTheJobs() throws Exception {
        PasswordLogin.as("13800000002", "teacher456");
        open(AppUtils.getApiBaseUrl() + "/react/pages/help");
        // These two calls must start no screen of their own: the next screen checked after
        // openFeed has to be the feed detail.
        pageCalls("jsbridge_open_folder", "", null);
        pageCalls("jsbridge_open_group_feed_list", "", null);
        pageCalls("openFeed", "7", null);
        // Each call is followed by its own wait and check of the next started screen, so every
        // handler's screen is matched to the call that made it.
        runUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent feed = shadowOf(web).getNextStartedActivity();
        assertEquals(KtFeedDetailActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("7", feed.getStringExtra("pinId"));
        pageCalls("jsbridge_print_material", "", null);
        runUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent print = shadowOf(web).getNextStartedActivity();
        assertEquals(KtMemberTrainingCenterAct.class.getName(), print.getComponent().getClassName());
        // The print handler opens the training centre with location 0.
        assertEquals(0, print.getIntExtra("location", -1));
        pageCalls("jsbridge_open_my_resource", "", null);
        runUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(KtMyResourceActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        pageCalls("jsbridge_tools_job", "", null);
        runUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent recruit = shadowOf(web).getNextStartedActivity();
        assertEquals(KtRecuritWebAct.class.getName(), recruit.getComponent().getClassName());
        // The jobs handler opens the recruit web screen with the app's recruit list URL in its
        // KtWebEntity extra.
        assertEquals(AppConstants.recruitListUrl, ((KtWebEntity) recruit.getSerializableExtra("extra_web_entity")).getUrl());
    }

    @Test
    public void jsbridgeLoginOpensTheLoginScreenAndAnswersTheSession() throws Exception {
        open(AppUtils.getApiBaseUrl() + "/react/pages/help");
        // With a callbackId the page expects an answer once login completes, not at once.
        pageCalls("jsbridge_login", "", "cb_login");
        runUntil(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Login is a screen started for a result with request code 100.
        assertEquals(100, login.requestCode);

        // The session is made while the login screen is open; RESULT_OK then tells the web screen
        // to answer the page.
        PasswordLogin.as("13800000001", "teacher123");
        shadowOf(web).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        // responseData is itself a JSON text holding the session id under sid.
        JSONObject answer = new JSONObject(pageReceives(answerTo("cb_login")).getString("responseData"));
        assertEquals(UserSession.getSid(), answer.getString("sid"));
    }

    @Test
    public void jsbridgeLoginGivesAnotherSitesPageNoSession() throws Exception {
        // A page outside the app's API base URL still gets the login screen, but must get no
        // answer to cb_login.
        open("https://www.elsewhere.example/page");
        pageCalls("jsbridge_login", "", "cb_login");
        runUntil(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        PasswordLogin.as("13800000001", "teacher123");
        shadowOf(web).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        // getVersion serves as a marker: once its answer arrives the looper has run past the login
        // result, so a missing cb_login answer means none was sent rather than not yet.
        pageCalls("getVersion", "", "cb_version");
        pageReceives(answerTo("cb_version"));
        assertFalse(received.stream().anyMatch(answerTo("cb_login")));
    }

    @Test
    public void loginSilentlyLogsInWithThePagesCredentialsAndRefusesAWrongPassword() throws Exception {
        open(AppUtils.getApiBaseUrl() + "/react/pages/help");
        // A wrong password answers with the error text as responseData and leaves no session.
        pageCalls("jsbridge_login_silently", "{\"loginId\":\"13800000003\",\"password\":\"0000\"}", "cb_wrong");
        assertEquals("用户名或密码错误", pageReceives(answerTo("cb_wrong")).getString("responseData"));
        assertFalse(UserSession.isLoggedIn());

        // The page sends the password as a lower-case hex MD5 digest, made here from the plain
        // password with commons-codec.
        String md5 = new String(Hex.encodeHex(DigestUtils.md5("teacher789")));
        pageCalls("jsbridge_login_silently", "{\"loginId\":\"13800000003\",\"password\":\"" + md5 + "\"}", "cb_right");
        // pageReceives scans all of received, so the user-changed event and the empty cb_right
        // answer are found whichever arrives first.
        pageReceives(message -> message.optString("handlerName").equals("jsbridge_user_changed"));
        assertEquals("", pageReceives(answerTo("cb_right")).optString("responseData"));
        assertTrue(UserSession.isLoggedIn());
        assertEquals(3L, UserSession.getCurrentUserId());
    }

    @Test
    public void loginSilentlyNamesTheNewUserInCrashReports() throws Exception {
        open(AppUtils.getApiBaseUrl() + "/react/pages/help");
        String md5 = new String(Hex.encodeHex(DigestUtils.md5("teacher789")));
        pageCalls("jsbridge_login_silently", "{\"loginId\":\"13800000003\",\"password\":\"" + md5 + "\"}", "cb_login");
        assertEquals("", pageReceives(answerTo("cb_login")).optString("responseData"));
        // After the silent login the crash reporter's user id is the new user's id as a string.
        assertEquals("3", FirebaseCrashlytics.getInstance().getUserId());
    }

    @Test
    public void aShareCallWithoutItsImageLeavesThePageWorkingAndAWholeOneOpensTheSharePop() throws Exception {
        PasswordLogin.as("13800000001", "teacher123");
        open(AppUtils.getApiBaseUrl() + "/react/pages/help");
        // Kept so a new popup can be told apart from the existing one by identity.
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        pageCalls("jsbridge_open_share", "{\"shareTitle\":\"帮助中心\",\"shareContent\":\"常见问题\",\"shareUrl\":\"https://example.org/help\"}", null);
        // Once cb_version is answered the share call without shareImg has been handled, and no new
        // popup may have appeared.
        pageCalls("getVersion", "", "cb_version");
        pageReceives(answerTo("cb_version"));
        assertTrue(shadowOf(app).getLatestPopupWindow() == before);

        pageCalls("jsbridge_open_share", "{\"shareTitle\":\"帮助中心\",\"shareContent\":\"常见问题\",\"shareUrl\":\"https://example.org/help\",\"shareImg\":\"https://example.org/help.png\"}", null);
        // With shareImg present, a new popup window must appear and be showing.
        runUntil(() -> shadowOf(app).getLatestPopupWindow() != before && shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aPhotoChosenForThePageIsUploadedAndAnswered() throws Exception {
        PasswordLogin.as("13800000001", "teacher123");
        open(AppUtils.getApiBaseUrl() + "/react/pages/help");
        MediaPick.grantStorageAndCamera();
        String photo = MediaPick.photo("page.jpg");
        pageCalls("jsbridge_choose_media", "{\"maxCount\":1,\"type\":\"IMAGE\"}", "cb_media");
        // The choose handler starts the album selector; the test opens it and then calls the
        // selector's result listener with one picked image, as the selector would.
        runUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        MediaPick.forgetLastPickerOpening();
        MediaPick.open(KtAlbumSelectorActivity.class, shadowOf(web).getNextStartedActivity());
        MediaPick.forgetLastPickerOpening();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia("file://" + photo, "image/jpeg"));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        // The answer lists the uploaded files as a JSON array; one image in gives one entry whose
        // fileType is IMAGE.
        JSONArray files = new JSONArray(pageReceives(answerTo("cb_media")).getString("responseData"));
        assertEquals(1, files.length());
        assertEquals("IMAGE", files.getJSONObject(0).getString("fileType"));
    }

    @Test
    public void pagesSetTheTitleAndCloseTheScreen() throws Exception {
        open(AppUtils.getApiBaseUrl() + "/react/pages/help");
        // The title is read only after the screen is finishing, so it must have been applied
        // before the close call was handled.
        pageCalls("jsbridge_set_navi_title", "帮助中心", null);
        pageCalls("jsbridge_close_web_view", "", null);
        runUntil(web::isFinishing);
        assertEquals("帮助中心", ((TextView) web.findViewById(R.id.webTitle)).getText().toString());
    }

    @Test
    public void simpleWebStartShowsTheTitleAndTheMenu() {
        String url = AppUtils.getApiBaseUrl() + "/react/pages/recruit";
        // The launcher's intent is built into a KtWebAct directly; the title, the shown menu and
        // the hidden share button checked below come from that intent.
        KtSimpleWebAct.launcher.start(app, url, "招聘");
        Intent intent = shadowOf(app).getNextStartedActivity();
        KtWebAct page = Robolectric.buildActivity(KtWebAct.class, intent).setup().get();
        assertEquals("招聘", ((TextView) page.findViewById(R.id.webTitle)).getText().toString());
        assertTrue(page.findViewById(R.id.webMenu).isShown());
        assertFalse(page.findViewById(R.id.webShare).isShown());
        assertEquals(url, shadowOf((BridgeWebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void oldDeepLinkOpensThePathOnTheSiteOrWarnsWithoutOne() {
        // The old entry point with the deep-link flag and a relative path finishes at once and
        // forwards to KtWebAct with the path joined to getBaseUrl, not getApiBaseUrl:
        // react/pages/help becomes the base followed by /react/pages/help.
        Intent link = new Intent(app, WebActivity.class).putExtra("is_deep_link_flag", true).putExtra("url", "react/pages/help");
        WebActivity old = Robolectric.buildActivity(WebActivity.class, link).setup().get();
        assertTrue(old.isFinishing());
        Intent opened = shadowOf(old).getNextStartedActivity();
        assertEquals(KtWebAct.class.getName(), opened.getComponent().getClassName());
        KtWebEntity entity = (KtWebEntity) opened.getSerializableExtra("extra_web_entity");
        assertEquals(AppUtils.getBaseUrl() + "/react/pages/help", entity.getUrl());

        // Without any url extra the old screen still finishes, but shows the 网址错误 toast instead of
        // starting a page.
        WebActivity empty = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("网址错误", ShadowToast.getTextOfLatestToast());
    }
}
