/*
 * Exercises the feed detail screens at a phone's size against the test server's store: each test
 * signs in (or stays a visitor), opens a screen through its companion start method and waits for
 * the server's data to render. Likes, pins and feeds are read or seeded in the store directly, so
 * the UI actions are checked by the rows they leave. Popups, dialogs and started activities are
 * reached through Robolectric's shadows, and main looper idling stands in for time between taps.
 */
package kt.beldario.activity.feed;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static com.velbemex.client.ScreenWait.whollyShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.FeedDetailOrderPayAct;
import com.velbemex.client.widget.CheckView;

import kt.beldario.activity.container.KtContainerActivity;

import kt.beldario.activity.memberapprove.KtMemberApproveAct;

import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Feed detail at a phone's size: a pin opened by id shows its feed; the like button likes it on the server (the bottom bar's takes it back), or asks a visitor to log in; a product's feed offers it at the bottom, an attachment's feed its fetch button; an admin's change-cover list takes taps and a pull starts its refresh; a snapshot share shows its loading until the long image is done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FeedDetailTest {

    /**
     * Lets the companion build the real start intent, captures it from the application's shadow
     * and runs the activity through its full setup.
     */
    static KtFeedDetailActivity open(long pinId) {
        Application app = RuntimeEnvironment.getApplication();
        KtFeedDetailActivity.Companion.start(app, pinId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(KtFeedDetailActivity.class, intent).setup().get();
    }

    /**
     * True when any like row for the pin belongs to the user; used both to see a like appear and
     * to see it removed.
     */
    static boolean likes(long userId, long pinId) {
        return TestApp.server().store().where("likes", "pinId", pinId).stream()
                .anyMatch(like -> like.get("userId").getAsLong() == userId);
    }

    @Test
    public void aPinShowsItsFeedAndTheLikeButtonLikesIt() {
        PasswordLogin.as("13800000001", "teacher123");
        KtFeedDetailActivity detail = open(3);
        await(() -> findText(detail.findViewById(R.id.mRecyclerViewTop), "纸盘小鱼手工") != null);

        detail.findViewById(R.id.like_image_view).performClick();
        await(() -> likes(1, 3));

        // The bottom bar's like is looked up inside the control container, separate from the
        // header's like image.
        View barLike = detail.findViewById(R.id.mControllContainer).findViewById(R.id.txt_feed_bottom_favorite_like);
        // The bar must be wholly on screen and show its like text before the second tap.
        await(() -> whollyShown(barLike) && findText(barLike, "点赞") != null);
        // Advances the main looper clock a second so the tap is not taken right after the first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        barLike.performClick();
        await(() -> !likes(1, 3));
    }

    @Test
    public void theKindergartensPageAPinsSourceOpensShowsItsPostsBelowItsHeader() {
        PasswordLogin.as("13800000001", "teacher123");
        Application app = RuntimeEnvironment.getApplication();
        KtMemberApproveAct.Companion.start(app, 2L);
        // Window focus is given after setup, as the page's pager is only checked once the activity
        // has focus.
        KtMemberApproveAct page = Robolectric.buildActivity(KtMemberApproveAct.class, shadowOf(app).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        View posts = page.findViewById(R.id.mViewPager);
        await(() -> findText(posts, "晨间律动示范") != null);
        // Both the pager and the post's text need a height above zero, so the post is laid out,
        // not merely attached.
        assertTrue(posts.getHeight() > 0 && findText(posts, "晨间律动示范").getHeight() > 0);
    }

    @Test
    public void anAttachmentsFeedOffersItsFetchButtonAtTheBottom() {
        // A fresh teacher is created so no earlier share or fetch by the seeded users affects the
        // attachment state.
        JsonObject teacher = PasswordLogin.newTeacher("137", "attach1", "附件老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "attach1");
        KtFeedDetailActivity detail = open(6);
        await(() -> findText(detail.findViewById(R.id.mControllContainer), "免费领取") != null);
        TextView fetch = detail.findViewById(R.id.freeCollection);
        await(() -> whollyShown(fetch));
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        fetch.performClick();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A different, showing popup after the tap proves the fetch opened a new window rather
        // than reusing an old one.
        assertTrue(tip != before && tip.isShowing());
    }

    @Test
    public void aFeedSharedBeforeUnlocksOnlyItsOwnAttachment() {
        JsonObject teacher = PasswordLogin.newTeacher("136", "attach2", "附件老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "attach2");
        // Marks pin 16 as shared, so the feed of pin 6 must still offer its fetch text.
        AppPreferences.appendShareFeedPinId(16);
        KtFeedDetailActivity detail = open(6);
        await(() -> findText(detail.findViewById(R.id.mControllContainer), "plan-6.pdf") != null);
        assertEquals("免费领取", ((TextView) detail.findViewById(R.id.freeCollection)).getText().toString());
    }

    @Test
    public void aLinkPostsShareOffersNoSnapshotAndItsWechatShareGoesOut() {
        PasswordLogin.as("13800000001", "teacher123");
        JsonObject url = TestApp.server().store().insert("urls", JsonParser.parseString("{\"url\":\"/react/activity?id=1\","
                + "\"title\":\"春季环创分享\",\"descs\":\"教室布置\",\"authorId\":2,\"createDate\":\"2024-04-06 10:00:00\"}").getAsJsonObject());
        JsonObject pin = new JsonObject();
        pin.addProperty("urlId", url.get("id").getAsLong());
        pin.addProperty("folderId", 1);
        pin.addProperty("userId", 2);
        pin.addProperty("createDate", "2024-04-06 10:00:00");
        // Builds a pin in folder 1 by user 2 pointing at the new link row, then opens its detail
        // with approval for user 2.
        long pinId = TestApp.server().store().insert("pins", pin).get("id").getAsLong();
        Application app = RuntimeEnvironment.getApplication();
        KtUrlFeedDetailActivity.Companion.startWithApproval(app, pinId, 2L);
        KtUrlFeedDetailActivity detail = Robolectric.buildActivity(KtUrlFeedDetailActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        await(() -> findText(detail.findViewById(R.id.include_attention), "李晓园长") != null);
        detail.findViewById(R.id.txt_feed_bottom_favorite_share).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // item4 is the snapshot entry used by the last test; for a link post it is gone.
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.item4).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Counts toasts before the tap, since the share's answer is only detectable as one more
        // toast.
        int toasts = ShadowToast.shownToastCount();
        pop.getContentView().findViewById(R.id.item0).performClick();
        // No WeChat on this host: the share goes out and its answer is told in a toast.
        await(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void aVisitorsLikeAsksForTheLogin() {
        // Stores the policy flag with no login, so the detail is opened by a visitor.
        AppPreferences.saveYskdPolicy(true, null);
        KtFeedDetailActivity detail = open(3);
        await(() -> findText(detail.findViewById(R.id.mRecyclerViewTop), "纸盘小鱼手工") != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        detail.findViewById(R.id.like_image_view).performClick();
        // A visitor's like starts the login screen instead of writing a like.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProductsFeedOffersItAtTheBottomAndTheOfferOpensTheOrder() {
        PasswordLogin.as("13800000001", "teacher123");
        JsonObject pin = new JsonObject();
        // Holds the store's monitor so the copy and both inserts are not interleaved with other
        // code locking the same store.
        synchronized (TestApp.server().store()) {
            // Copies feed 3 deeply so removing fields does not change the stored feed.
            JsonObject feed = TestApp.server().store().find("feeds", 3).deepCopy();
            // Without its id the insert gives the copy a new one, read back just below; without
            // its folder the feed keeps only the product.
            feed.remove("id");
            feed.remove("folderId");
            feed.addProperty("productId", 1);
            TestApp.server().store().insert("feeds", feed);
            pin.addProperty("feedId", feed.get("id").getAsLong());
            pin.addProperty("userId", 3);
            TestApp.server().store().insert("pins", pin);
        }
        // The pin's id is read after the insert, which filled it into the same object.
        KtFeedDetailActivity detail = open(pin.get("id").getAsLong());
        View bar = detail.findViewById(R.id.mControllContainer);
        await(() -> findText(bar, "¥") != null);
        View offer = findText(bar, "¥");
        assertTrue(whollyShown(offer));
        // The price text itself is not clickable, so the loop climbs to its first clickable
        // ancestor.
        while (!offer.isClickable()) {
            offer = (View) offer.getParent();
        }
        offer.performClick();
        assertEquals(FeedDetailOrderPayAct.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdminsChangeCoverListTakesTapsAndAPullStartsItsRefresh() {
        PasswordLogin.as("13800000004", "admin789");
        KtFeedDetailActivity detail = open(1);
        await(() -> findText(detail.findViewById(R.id.mRecyclerViewTop), "秋天的自然角") != null);
        detail.findViewById(R.id.feed_detail_edit).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改封面图(管理员)").performClick();
        KtContainerActivity covers = Robolectric.buildActivity(KtContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = covers.findViewById(R.id.fragment_latest_recyclerview);
        // The cover list for feed 1 has two items, and the first starts checked.
        await(() -> list.getChildCount() == 2);
        IntPredicate checked = i -> ((CheckView) list.getChildAt(i).findViewById(R.id.check_view)).isChecked();
        await(() -> checked.test(0));
        list.getChildAt(1).findViewById(R.id.check_view).performClick();
        await(() -> checked.test(1) && !checked.test(0));

        int[] at = new int[2];
        list.getLocationInWindow(at);
        View window = covers.getWindow().getDecorView();
        // Touches at the list's horizontal centre, 10 px below its top.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each 20 ms apart and 40 px lower, drag 400 px down before release at 220 ms.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + 400, 0));
        SwipeRefreshLayout pull = covers.findViewById(R.id.fragment_latest_swipe_layout);
        // The list must sit directly in the swipe layout, and that layout must be refreshing after
        // the drag.
        assertTrue(list.getParent() == pull && pull.isRefreshing());
    }

    @Test
    public void aSnapshotShareShowsItsLoadingUntilTheLongImageIsDone() {
        PasswordLogin.as("13800000001", "teacher123");
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so the long image can be saved without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        KtFeedDetailActivity detail = open(3);
        await(() -> findText(detail.findViewById(R.id.mRecyclerViewTop), "纸盘小鱼手工") != null);
        detail.findViewById(R.id.feed_detail_share).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item4).performClick();
        await(() -> findText(shadowOf(app).getLatestPopupWindow().getContentView(), "保存长图中") != null);
        PopupWindow loading = shadowOf(app).getLatestPopupWindow();
        assertTrue(loading.isShowing());
        // The same loading window must close once the long image is finished.
        await(() -> !loading.isShowing());
    }
}
