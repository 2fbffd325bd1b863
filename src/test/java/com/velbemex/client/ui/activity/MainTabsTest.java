/*
 * Drives MainActivity under Robolectric at a 360 by 640 dp screen after logging in through
 * PasswordLogin (or, in one test, with no login), then switches tabs by clicking their tab views.
 * openTab is the shared path. It drains the main looper, clicks the tab, and returns the view of
 * the fragment tagged "tab" plus the tab's index, which the tests then search with findText and
 * row. Server data lives in TestApp.server().store(), and the tests lock on the store while they
 * add rows to it. Started screens are mostly checked through the intents recorded on the
 * activity's shadow; only some tests build the next activity from such an intent.
 */
package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.concurrent.TimeUnit;

import kt.beldario.activity.KtMyCourseAcitivity;
import kt.beldario.activity.pocket.FolderListNeoActivity;
import kt.beldario.activity.point.KtNoviceTaskActivity;
import kt.beldario.activity.point.KtPointMallActivity;
import kt.beldario.activity.userinfos.KtMyResourceActivity;
import kt.beldario.fragment.user.UserInfoNeoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's tabs at a phone's size: the tools tab lists the back end's feed, with its rows of e-materials and selected courses, under its animated mark; the Me tab shows the user and its entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainTabsTest {

    /**
     * Returns the root view of the tab's fragment. For example, index MainActivity.TAB_USER gives
     * the tag "tab" followed by that number. It looks the fragment up through the platform
     * fragment manager (getFragmentManager), so it finds only fragments added there.
     */
    static View openTab(MainActivity main, int tabId, int index) {
        // Idles the main looper for one second before the click so that work posted during setup
        // has run before the tab switches.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(tabId).performClick();
        // Both checks are needed because a fragment can be found by its tag before its view has
        // been created, and the last line dereferences that view.
        await(() -> main.getFragmentManager().findFragmentByTag("tab" + index) != null
                && main.getFragmentManager().findFragmentByTag("tab" + index).getView() != null);
        return main.getFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    @Test
    public void theToolsTabListsTheFeedAndAnimatesTheLessonPlanMarkWhileShown() {
        // Logs in with a seeded account before the activity is built, so MainActivity starts
        // logged in.
        PasswordLogin.as("13800000003", "teacher789");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tools = openTab(main, R.id.mainTabRecommend, MainActivity.TAB_RECOMMEND);
        // The icon inside the view with id item3 must hold an AnimationDrawable, or the cast
        // throws. The same drawable object is kept so that its running state can be checked again
        // after leaving the tab.
        AnimationDrawable mark = (AnimationDrawable) ((ImageView) tools.findViewById(R.id.item3).findViewById(R.id.icon)).getDrawable();
        await(mark::isRunning);
        RecyclerView feed = tools.findViewById(R.id.recyclerView);
        await(() -> findText(feed, "本周教案精选") != null);
        // row climbs to the list's direct child, so the height check covers the whole row rather
        // than just its text view.
        assertTrue(row(findText(feed, "本周教案精选")).getHeight() > 0 && findText(feed, "秋天的自然角") != null);
        // Scrolling to the last adapter position makes the later rows bind, since the RecyclerView
        // only lays out rows near the visible area.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        await(() -> findText(feed, "幼儿园环创十讲") != null && findText(feed, "电子素材") != null);
        // The e-materials row nests its own RecyclerView (customRecyclerView), and that inner
        // adapter must report exactly two items.
        assertEquals(2, ((RecyclerView) row(findText(feed, "电子素材")).findViewById(R.id.customRecyclerView)).getAdapter().getItemCount());

        // Switching to the home tab hides the tools tab. After that the mark's animation must
        // stop, and the activity must report the home tab as current.
        openTab(main, R.id.mainTabHome, MainActivity.TAB_HOME);
        await(() -> !mark.isRunning());
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
    }

    @Test
    public void theMeTabFirstOpenedShowsTheUserOpensItsPagesWithItsIdAndLeavesItsNoviceTasksToDo() {
        // newTeacher creates a fresh account, so the folder and fan counts below are expected to
        // read "0". The returned JSON supplies the phone, userName and id used later in the test.
        JsonObject teacher = PasswordLogin.newTeacher("137", "metab123", "我的老师", 0);
        String phone = teacher.get("phone").getAsString();
        PasswordLogin.as(phone, "metab123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = openTab(main, R.id.mainTabUser, MainActivity.TAB_USER);
        TextView name = me.findViewById(R.id.mTxtHeadName);
        TextView folders = me.findViewById(R.id.mTxtFolderNum);
        // contentEquals compares with the CharSequence from getText directly. Both the name and
        // the folder count are required because the two fields can fill at different times.
        await(() -> teacher.get("userName").getAsString().contentEquals(name.getText()) && "0".contentEquals(folders.getText()));
        assertEquals("0", ((TextView) me.findViewById(R.id.mTxtHeadFasNum)).getText().toString());

        // Clears the intents recorded during setup and tab loading, so the next
        // getNextStartedActivity returns only the one caused by the click below.
        shadowOf(main).clearNextStartedActivities();
        me.findViewById(R.id.mTxtHeadFasNum).performClick();
        Intent fans = shadowOf(main).getNextStartedActivity();
        assertEquals(UserFansActivity.class.getName(), fans.getComponent().getClassName());
        // The fans screen must receive the account's id under the userId extra. Passing 0 as the
        // default makes an absent extra fail the comparison.
        assertEquals(teacher.get("id").getAsLong(), fans.getLongExtra("userId", 0));
        me.findViewById(R.id.mImgSetting).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The settings screen receives a serialized UserVo under the key uservo, and its phone
        // must be the logged-in account's phone.
        assertEquals(phone, ((UserVo) settings.getSerializableExtra("uservo")).getPhone());
        // words and screens are parallel arrays of nine items each: clicking the entry labelled
        // words[i] must start screens[i].
        String[] words = {"口袋", "喜欢", "发布", "我的资源", "我的课程", "积分商城", "我的订单", "优惠券", "邀请好友"};
        Class<?>[] screens = {FolderListNeoActivity.class, UserLikeActivity.class, PublishedPinListActivity.class, KtMyResourceActivity.class,
                KtMyCourseAcitivity.class, KtPointMallActivity.class, OrdersActivity.class, VouchersActivity.class, UserInviteActivity.class};
        for (int i = 0; i < words.length; i++) {
            View entry = findText(me, words[i]);
            // A label's text view is not always clickable itself, so the loop climbs through
            // parents until it reaches the first clickable ancestor.
            while (!entry.isClickable()) {
                entry = (View) entry.getParent();
            }
            entry.performClick();
            // words[i] is passed as the assertion message, so a failure names the entry that
            // opened the wrong screen.
            assertEquals(words[i], screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        Application app = RuntimeEnvironment.getApplication();
        // The novice task screen is started from the application context, so its intent is read
        // from the application's shadow rather than from main's.
        KtNoviceTaskActivity.Companion.startActivity(app);
        KtNoviceTaskActivity tasks = Robolectric.buildActivity(KtNoviceTaskActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The tasks are expected to stay to do for a new account, which shows as enabled items.
        // The test waits on the search item, then checks the public and star items.
        await(() -> tasks.findViewById(R.id.item_novice_search).isEnabled());
        assertTrue(tasks.findViewById(R.id.item_novice_public).isEnabled() && tasks.findViewById(R.id.item_novice_star).isEnabled());
    }

    @Test
    public void theMeTabOpenedLoggedOutShowsTheUserOnceThePasswordLoginEnds() {
        // Creates the teacher on the server but does not log in. saveYskdPolicy(true, null) is
        // stored before the activity is built.
        JsonObject teacher = PasswordLogin.newTeacher("136", "metab456", "登录老师", 0);
        AppPreferences.saveYskdPolicy(true, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = openTab(main, R.id.mainTabUser, MainActivity.TAB_USER);
        // Opening the Me tab while logged out must start LoginActivity. peekNextStartedActivity
        // waits for the intent without consuming it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A second read must be null, which shows the login screen was started only once.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Logs in after the tab is already open. The same me view is reused below, so the tab
        // itself must refresh to show the user.
        PasswordLogin.as(teacher.get("phone").getAsString(), "metab456");

        TextView name = me.findViewById(R.id.mTxtHeadName);
        await(() -> teacher.get("userName").getAsString().contentEquals(name.getText())
                && "0".contentEquals(((TextView) me.findViewById(R.id.mTxtFolderNum)).getText()));
        shadowOf(main).clearNextStartedActivities();
        me.findViewById(R.id.mTxtHeadFasNum).performClick();
        Intent fans = shadowOf(main).getNextStartedActivity();
        assertEquals(UserFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(teacher.get("id").getAsLong(), fans.getLongExtra("userId", 0));
    }

    @Test
    public void theResourcesPageOpensTheMePageWithoutTheMemberBlockAndNothingForACallWithoutData() {
        PasswordLogin.as("13800000003", "teacher789");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View resources = openTab(main, R.id.mainTabResource, MainActivity.TAB_RESOURCE);
        // The Resources tab hosts a BridgeWebView. The JavaScript interface registered on its
        // shadow is the page-facing endpoint, so sending JSON to it acts as a message from the
        // page.
        Object page = shadowOf((BridgeWebView) resources.findViewById(R.id.webView)).getJavascriptInterface(BridgeWebView.JAVASCRIPT_INTERFACE);
        // Clears earlier intents so that only starts caused by the two bridge messages are
        // counted.
        shadowOf(main).clearNextStartedActivities();
        ((BridgeWebView.PageEndpoint) page).send("{\"handlerName\":\"jsbridge_open_user_info\",\"callbackId\":\"cb\"}");
        // The first message calls jsbridge_open_user_info without a data field. The second, sent
        // after the looper drains, carries data with hiddenHuiyuantong set to true.
        ShadowLooper.idleMainLooper();
        ((BridgeWebView.PageEndpoint) page).send("{\"handlerName\":\"jsbridge_open_user_info\",\"data\":\"{\\\"hiddenHuiyuantong\\\":true}\",\"callbackId\":\"cb\"}");
        ShadowLooper.idleMainLooper();
        // Exactly one start is recorded across both messages: the UserInfoNeoActivity opened by
        // the message that has data. The next read must be null.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoNeoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // Builds the Me page from that intent and delivers window focus after setup. The name
        // field must then show the seeded account's name, and the member group mGroupMember must
        // be GONE because the intent asked to hide it.
        UserInfoNeoActivity mePage = Robolectric.buildActivity(UserInfoNeoActivity.class, open).setup().windowFocusChanged(true).get();
        await(() -> "陈一帆".contentEquals(((TextView) mePage.findViewById(R.id.mTxtHeadName)).getText()));
        assertEquals(View.GONE, mePage.findViewById(R.id.mGroupMember).getVisibility());
    }

    @Test
    public void theMeTabShowsTheCouponPromptBesideTheCouponEntry() {
        JsonObject teacher = PasswordLogin.newTeacher("135", "metab789", "券老师", 0);
        // Holding the store's lock makes the read of coupon 1 and the insert of its copy one step
        // with respect to other code locking the same store.
        synchronized (TestApp.server().store()) {
            // deepCopy leaves the seeded coupon 1 untouched. Removing id, orderId and used means
            // the copy carries none of that coupon's identity or use state before it is given to
            // the new teacher.
            JsonObject coupon = TestApp.server().store().find("coupons", 1L).deepCopy();
            coupon.remove("id");
            coupon.remove("orderId");
            coupon.remove("used");
            coupon.addProperty("userId", teacher.get("id").getAsLong());
            // Expiry is set 24 hours ahead (24 × 3600 × 1000 = 86,400,000 ms), with the L keeping
            // the arithmetic in long. The Me tab's prompt must then count this one coupon as about
            // to expire.
            coupon.addProperty("expireDate", System.currentTimeMillis() + 24L * 3600 * 1000);
            TestApp.server().store().insert("coupons", coupon);
        }
        PasswordLogin.as(teacher.get("phone").getAsString(), "metab789");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = openTab(main, R.id.mainTabUser, MainActivity.TAB_USER);
        // The search is limited to mMyCouponItem, so the prompt must appear within the coupon
        // entry and not elsewhere on the tab.
        await(() -> findText(me.findViewById(R.id.mMyCouponItem), "你有1张优惠券即将过期") != null);
        assertTrue(findText(me.findViewById(R.id.mMyCouponItem), "你有1张优惠券即将过期").isShown());
    }

    @Test
    public void theMeTabsHeaderTurnsWhiteWhenScrolledDownAndClearAtTheTop() {
        PasswordLogin.as("13800000003", "teacher789");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = openTab(main, R.id.mainTabUser, MainActivity.TAB_USER);
        View scroll = me.findViewById(R.id.mScrollView);
        // Waits for a non-zero height so the scroll view has been laid out before it is scrolled.
        await(() -> scroll.getHeight() > 0);
        View header = me.findViewById(R.id.mHeader);
        // 100000 is far past any content, which pushes the scroll view to its lowest reachable
        // offset; the assertion only needs the offset to be positive.
        scroll.scrollTo(0, 100000);
        assertTrue(scroll.getScrollY() > 0);
        // The header's background must be a ColorDrawable. It is opaque white while scrolled down,
        // and its alpha returns to 0 once the view is back at the top.
        assertEquals(Color.WHITE, ((ColorDrawable) header.getBackground()).getColor());
        scroll.scrollTo(0, 0);
        assertEquals(0, Color.alpha(((ColorDrawable) header.getBackground()).getColor()));
    }

    /** The list's row that holds the view. */
    static View row(View view) {
        // Climbs parents until the parent is a RecyclerView. The starting view must lie inside
        // one, or the climb eventually reaches a parent that is not a View and the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
