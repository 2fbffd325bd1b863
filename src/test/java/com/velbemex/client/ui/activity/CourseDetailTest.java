/*
 * Drives the course screens under Robolectric against the test server's in-memory store: each test
 * signs in through PasswordLogin, opens activities from the intents that earlier screens start,
 * and waits with await until the screen or the store shows the expected state. openCourse,
 * openPreview, previewAs and pay chain into one path, from the course detail through the buy
 * button and the order preview to an order row in the store. Tests that change seeded data first
 * copy a seeded record and insert the copy, holding the store's lock. openDiscussion and reply
 * serve the discussion tests, which find the reply box as the fragment tagged "tag".
 */
package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static com.velbemex.client.ScreenWait.whollyShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.universalvideoview.UniversalVideoView;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.service.MusicService;
import com.velbemex.client.ui.fragment.MyCourseEditFragment;
import com.velbemex.client.widget.TitleBar;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kt.beldario.activity.KtMyCertificatesAct;
import kt.beldario.activity.KtMyCourseAcitivity;
import kt.beldario.activity.KtVideoCourseLessonActivity;
import kt.beldario.activity.memberarea.KtAllCourseActivity;
import kt.beldario.activity.memberids.KtDiscussionDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Courses: the detail, buying it through the order preview (an unpaid order; points for part of the price; a coupon for all of it pays it; its back control closes it), the owner's lessons, a video lesson and an audio one with its content and share, my courses with their progress, all courses, a discussion and a reply to it. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    /**
     * Opens the detail as the app would. It calls CourseDetailActivity.start on the application,
     * takes the intent that call recorded, and builds the activity from it with setup and window
     * focus.
     */
    private static CourseDetailActivity openCourse(long courseId) {
        Application app = RuntimeEnvironment.getApplication();
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        // Registers a real MusicService's binder for the MusicService component, so that a
        // bindService call for it is answered with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                music.onBind(new Intent("android.media.browse.MediaBrowserService")));
        CourseDetailActivity.start(app, courseId, "test");
        // getNextStartedActivity removes the intent from the queue, so a later read sees only
        // intents started after this one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    @Test
    public void buyingACourseLeavesAnUnpaidOrderWithTheCouponDeducted() {
        PasswordLogin.as("13800000001", "teacher123");
        CourseDetailActivity detail = openCourse(1);
        TextView buy = detail.findViewById(R.id.course_detail2_buy);
        // The button text turns to "立即购买" only once the course and the user's standing have
        // loaded, so later reads wait for this.
        await(() -> "立即购买".equals(buy.getText().toString()));
        assertEquals("幼儿园环创十讲", ((TextView) detail.findViewById(R.id.course_title)).getText().toString());
        RecyclerView comments = detail.findViewById(R.id.course_detail2_communication_recyclerView);
        assertTrue(comments.getLayoutManager() instanceof LinearLayoutManager);

        buy.performClick();
        Intent previewIntent = shadowOf(detail).getNextStartedActivity();
        OrderPreviewActivity preview = Robolectric.buildActivity(OrderPreviewActivity.class, previewIntent).setup().windowFocusChanged(true).get();
        TextView cash = preview.findViewById(R.id.bottomCash);
        await(() -> cash.getText().toString().contains("79"));

        // Counts this user's orders before paying, so the new order shows up as a count of before
        // + 1 whatever earlier tests left in the store.
        int before = TestApp.server().store().where("orders", "userId", 1).size();
        preview.findViewById(R.id.payBtnView).performClick();
        // The pay button opens a popup of payment choices, and the application's shadow hands back
        // the latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.aliPay).performClick();
        await(() -> TestApp.server().store().where("orders", "userId", 1).size() == before + 1);
        List<JsonObject> orders = TestApp.server().store().where("orders", "userId", 1);
        // Takes the last of the user's orders as the one just made.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("NOT_PAY", order.get("state").getAsString());
        // Compared as a double with a 0.001 tolerance, since the store holds the amount as a JSON
        // number.
        assertEquals(79.0, order.get("needPayCash").getAsDouble(), 0.001);
        // Polls with nextStarted, which peeks and does not consume, until the preview has started
        // OrdersActivity.
        await(() -> OrdersActivity.class.getName().equals(nextStarted(preview)));
    }

    @Test
    public void theOrderPreviewClosesFromItsBackControl() {
        PasswordLogin.as("13800000001", "teacher123");
        OrderPreviewActivity preview = openPreview();
        TextView cash = preview.findViewById(R.id.bottomCash);
        await(() -> cash.getText().toString().contains("79"));
        View back = preview.findViewById(R.id.activity_course_pay_back);
        // whollyShown makes sure the back control is entirely on screen, not only attached, before
        // it is tapped.
        assertTrue(whollyShown(back));
        back.performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aTeacherWhoIsNoMemberSeesTheMemberPrice() {
        PasswordLogin.as("13800000001", "teacher123");
        CourseDetailActivity detail = openCourse(1);
        await(() -> "立即购买".equals(((TextView) detail.findViewById(R.id.course_detail2_buy)).getText().toString()));
        assertTrue(detail.findViewById(R.id.memGuideP).isShown());
        assertTrue(((TextView) detail.findViewById(R.id.memGuideMemCash)).getText().toString().contains("49"));
    }

    /**
     * Class name of the next intent the activity started, or null if none is queued. Peeking
     * leaves the intent in place for a later read.
     */
    private static String nextStarted(android.app.Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A new teacher of the test's own, signed in, at the order preview of course 1. */
    private static OrderPreviewActivity previewAs(JsonObject teacher, String password) {
        // Signs in as the new teacher with the password it was made with, then reaches the preview
        // through the course detail.
        PasswordLogin.as(teacher.get("phone").getAsString(), password);
        return openPreview();
    }

    /** The order preview of course 1, opened by the buy button of its detail. */
    private static OrderPreviewActivity openPreview() {
        // Only gets the preview after the detail has loaded enough to show "立即购买". A click before
        // then would start no preview.
        CourseDetailActivity detail = openCourse(1);
        TextView buy = detail.findViewById(R.id.course_detail2_buy);
        await(() -> "立即购买".equals(buy.getText().toString()));
        buy.performClick();
        return Robolectric.buildActivity(OrderPreviewActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
    }

    /** Taps pay on the preview (with Alipay when a cashier is offered, whose stand-in pays nothing); the order made. */
    private static JsonObject pay(OrderPreviewActivity preview, JsonObject teacher, boolean cashier) {
        // Orders are looked up by this teacher's id. A new teacher has no other orders, so the
        // first match is the one just made.
        long userId = teacher.get("id").getAsLong();
        View pay = preview.findViewById(R.id.payBtnView);
        // Waits until the pay button is enabled before tapping it.
        await(pay::isEnabled);
        pay.performClick();
        if (cashier) {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.aliPay).performClick();
        }
        // Polls until any order exists for the user, since the order is written by a server
        // request after the tap.
        await(() -> !TestApp.server().store().where("orders", "userId", userId).isEmpty());
        return TestApp.server().store().where("orders", "userId", userId).get(0);
    }

    @Test
    public void pointsStandForPartOfThePriceAndAreTakenWhenTheOrderIsMade() {
        JsonObject teacher = PasswordLogin.newTeacher("139", "points600", "积分老师", 600);
        OrderPreviewActivity preview = previewAs(teacher, "points600");
        TextView tips = preview.findViewById(R.id.txt_point_price_tips);
        // With 600 points and a cap of 600, the tip must read exactly this before the points row
        // is used.
        await(() -> "共600积分，本单最多可用600积分".equals(tips.getText().toString()));
        // 600 points stand for ¥6.00, that is, 100 points to the yuan.
        assertEquals("- ¥6.00", ((TextView) preview.findViewById(R.id.txt_point_price)).getText().toString());
        View points = preview.findViewById(R.id.img_point_selected);
        TextView cash = preview.findViewById(R.id.bottomCash);
        // A one-element array, so that the lambda below can update the time of the last tap.
        long[] tapped = {System.currentTimeMillis()};
        points.performClick();
        // Taps again at most once every 300 ms while the loading toast is the latest and the total
        // is not yet 93.00.
        await(() -> {
            // the member loads in the background with no sign on screen; until it is in, the check takes nothing
            // and says "数据加载中，请稍后...": the user taps again a moment later
            if ("数据加载中，请稍后...".equals(ShadowToast.getTextOfLatestToast()) && !"93.00".equals(cash.getText().toString())
                    && System.currentTimeMillis() - tapped[0] > 300) {
                tapped[0] = System.currentTimeMillis();
                points.performClick();
            }
            // 93.00 is the cash left once the 6.00 the points stand for is taken off.
            return "93.00".equals(cash.getText().toString());
        });

        JsonObject order = pay(preview, teacher, true);
        assertEquals("NOT_PAY", order.get("state").getAsString());
        // The order keeps all 600 points and 93.0 in cash.
        assertEquals(600, order.get("redeemPoints").getAsInt());
        assertEquals(93.0, order.get("needPayCash").getAsDouble(), 0.001);
        // Reads the teacher's points again after the order: all 600 are spent.
        assertEquals(0, teacher.get("points").getAsInt());
    }

    @Test
    public void aCouponThatCoversThePriceMakesTheCourseTheBuyersWithNothingToPay() {
        JsonObject teacher = PasswordLogin.newTeacher("139", "coupon100", "全免老师", 0);
        JsonObject coupon;
        // Holds the store's lock while coupon 1 is copied, changed and inserted as the new
        // teacher's coupon.
        synchronized (TestApp.server().store()) {
            // deepCopy keeps coupon 1 itself unchanged for the other tests.
            coupon = TestApp.server().store().find("coupons", 1L).deepCopy();
            // Without an id, insert gives the copy an id of its own.
            coupon.remove("id");
            // a new coupon: none of coupon 1's use by another test's order
            coupon.remove("orderId");
            coupon.remove("used");
            coupon.addProperty("userId", teacher.get("id").getAsLong());
            // A deduction of 100 covers the whole price, so the preview's total must read 0.00.
            coupon.addProperty("deduct", 100);
            TestApp.server().store().insert("coupons", coupon);
        }
        OrderPreviewActivity preview = previewAs(teacher, "coupon100");
        TextView cash = preview.findViewById(R.id.bottomCash);
        await(() -> "0.00".equals(cash.getText().toString()));

        // With nothing to pay, no payment popup is offered, so pay is told not to tap a cashier
        // choice.
        JsonObject order = pay(preview, teacher, false);
        // The order becomes PAYED after the tap, so its state is awaited rather than asserted at
        // once.
        await(() -> "PAYED".equals(order.get("state").getAsString()));
        assertTrue(coupon.get("used").getAsBoolean());
        // A fresh detail of course 1 must now treat the buyer as an owner and offer "开始学习".
        TextView buy = openCourse(1).findViewById(R.id.course_detail2_buy);
        await(() -> "开始学习".equals(buy.getText().toString()));
    }

    @Test
    public void theOwnerOfACourseStartsLearningInsteadOfBuying() {
        PasswordLogin.as("13800000002", "teacher456");
        CourseDetailActivity detail = openCourse(1);
        TextView buy = detail.findViewById(R.id.course_detail2_buy);
        await(() -> "开始学习".equals(buy.getText().toString()));
        assertTrue(buy.isShown() || buy.getVisibility() == android.view.View.VISIBLE);

        // Lets messages posted up to a second ahead on the main looper run before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        buy.performClick();
        RecyclerView lessons = detail.findViewById(R.id.course_detail2_recyclerView);
        await(() -> findText(lessons, "区角怎么分") != null);
        // The lesson list is taller than its first row, so it lays out more than one lesson.
        assertTrue(lessons.getHeight() > lessons.getChildAt(0).getHeight());
        View row = findText(lessons, "区角怎么分");
        // Climbs from the matched text to the row view whose id is R.id.parent, the view that is
        // tapped to open the lesson.
        while (row.getId() != R.id.parent) {
            row = (View) row.getParent();
        }
        row.performClick();
        KtVideoCourseLessonActivity video = Robolectric.buildActivity(KtVideoCourseLessonActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        View page = video.findViewById(R.id.parentR);
        // The video lesson page is recognised by its background turning black.
        await(() -> page.getBackground() instanceof ColorDrawable && ((ColorDrawable) page.getBackground()).getColor() == Color.BLACK);
        assertTrue(!video.isFinishing());

        row = findText(lessons, "主题墙的三个层次");
        while (row.getId() != R.id.parent) {
            row = (View) row.getParent();
        }
        row.performClick();
        CourseLessonDetailActivity audio = Robolectric.buildActivity(CourseLessonDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        await(() -> findText(audio.findViewById(R.id.activity_course_lesson_detail_layout), "墙面、区角、桌面") != null);
        View share = audio.findViewById(R.id.iv_give_lesson);
        await(share::isShown);
        // The share is counted by the rows in courseShares for lesson 2, before and after the tap.
        int shares = TestApp.server().store().where("courseShares", "lessonId", 2).size();
        share.performClick();
        await(() -> TestApp.server().store().where("courseShares", "lessonId", 2).size() == shares + 1);
    }

    @Test
    public void aVideoLessonPlaysOnceWatchingOnMobileDataIsConfirmed() {
        PasswordLogin.as("13800000002", "teacher456");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(new Intent("android.media.browse.MediaBrowserService")));
        KtVideoCourseLessonActivity video = Robolectric.buildActivity(KtVideoCourseLessonActivity.class,
                KtVideoCourseLessonActivity.Companion.createIntent(app, 1L, 0L)).setup().windowFocusChanged(true).get();
        // Opening a video lesson first shows a popup about watching on mobile data. The test waits
        // until its "我是土豪" choice is present.
        await(() -> shadowOf(app).getLatestPopupWindow() != null
                && findText(shadowOf(app).getLatestPopupWindow().getContentView(), "我是土豪") != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        findText(shadowOf(app).getLatestPopupWindow().getContentView(), "我是土豪").performClick();
        // Tapping that choice must leave the video view in the playing state straight away.
        assertEquals(UniversalVideoView.STATE_PLAYING, ((UniversalVideoView) video.findViewById(R.id.universalVideoView)).getCurrentState());
    }

    @Test
    public void aMemberOnlyCourseWithoutAMemberPriceShowsItsPriceToAPersonalMember() {
        JsonObject teacher = PasswordLogin.newTeacher("136", "memonly1", "会员老师", 0);
        JsonObject course;
        // Makes the teacher a personal member and builds a new member-only course priced 59 from
        // copies of product 2 and course 2, all under the store's lock.
        synchronized (TestApp.server().store()) {
            teacher.addProperty("role", "MEMBER_P1");
            // 30L keeps the sum in long. Thirty days is 2,592,000,000 ms, which is past the int
            // maximum of 2,147,483,647.
            teacher.addProperty("memberDueDate", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            JsonObject product = TestApp.server().store().find("products", 2L).deepCopy();
            product.remove("id");
            product.addProperty("cash", 59);
            product.addProperty("memberOnly", true);
            course = TestApp.server().store().find("courses", 2L).deepCopy();
            course.remove("id");
            // insert returns the stored product with its new id, which the course copy then points
            // to.
            course.addProperty("productId", TestApp.server().store().insert("products", product).get("id").getAsLong());
            course = TestApp.server().store().insert("courses", course);
        }
        PasswordLogin.as(teacher.get("phone").getAsString(), "memonly1");
        TextView price = openCourse(course.get("id").getAsLong()).findViewById(R.id.original_price);
        await(() -> price.getText().toString().contains("59"));
    }

    @Test
    public void myCoursesTheirEditPageAndAllCoursesOpen() {
        JsonObject teacher = PasswordLogin.newTeacher("133", "course1", "学员", 0);
        long me = teacher.get("id").getAsLong();
        // A paid order for product 1 and one viewed lesson of course 1 make "已完成50" the progress
        // label that My Courses must show.
        TestApp.server().store().insert("orders", JsonParser.parseString("{\"userId\":" + me + ",\"items\":[{\"productId\":1,\"count\":1}],\"state\":\"PAYED\",\"createDate\":\"2024-05-02 10:00:00\"}").getAsJsonObject());
        TestApp.server().store().insert("courseViews", JsonParser.parseString("{\"userId\":" + me + ",\"courseLessonId\":1,\"createDate\":\"2024-05-02 10:00:00\"}").getAsJsonObject());
        PasswordLogin.as(teacher.get("phone").getAsString(), "course1");
        KtMyCourseAcitivity mine = Robolectric.buildActivity(KtMyCourseAcitivity.class).setup().get();
        await(() -> findText(mine.findViewById(R.id.recyclerView), "已完成50") != null);
        // The progress bar is found beside the label, under the label's parent.
        ProgressBar half = ((View) findText(mine.findViewById(R.id.recyclerView), "已完成50").getParent()).findViewById(R.id.progress_bar);
        // The bar must be determinate, at 50 of a maximum of 100, to match the label.
        assertTrue(!half.isIndeterminate() && half.getProgress() == 50 && half.getMax() == 100);
        assertTrue(((TitleBar) mine.findViewById(R.id.titleBar)).getIcon0().getDrawable() instanceof AnimationDrawable);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        mine.findViewById(R.id.txt_filter_edit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Tapping the edit filter swaps in MyCourseEditFragment, whose view must exist once the
        // looper has run.
        assertTrue(mine.getFragment() instanceof MyCourseEditFragment && mine.getFragment().getView() != null);

        KtAllCourseActivity all = Robolectric.buildActivity(KtAllCourseActivity.class).setup().windowFocusChanged(true).get();
        // The all-courses title icon is 25dp wide, converted to pixels the same way as the layout.
        assertEquals(ConvertUtils.dp2px(25f), ((TitleBar) all.findViewById(R.id.titleBar)).getIcon0().getLayoutParams().width);
    }

    @Test
    public void myCertificatesOpenFromMyCoursesAndACertificateOpensLarge() {
        PasswordLogin.as("13800000002", "teacher456");
        KtMyCourseAcitivity mine = Robolectric.buildActivity(KtMyCourseAcitivity.class).setup().get();
        // Teacher 456 owns a course at "已完成100". The test waits for it before the certificates
        // entry is used.
        await(() -> findText(mine.findViewById(R.id.recyclerView), "已完成100") != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        findText(mine.getWindow().getDecorView(), "我的证书").performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(KtMyCertificatesAct.class.getName(), next.getComponent().getClassName());
        KtMyCertificatesAct certs = Robolectric.buildActivity(KtMyCertificatesAct.class, next).setup().windowFocusChanged(true).get();
        RecyclerView list = certs.findViewById(R.id.recyclerView);
        // The certificates list holds exactly one row for this user.
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(certs.getCertificatePop().isShowing());
    }

    @Test
    public void aReplyWrittenOnADiscussionShowsUnderIt() {
        KtDiscussionDetailAct discussion = openDiscussion(false).get();
        await(() -> findText(discussion.findViewById(R.id.reply_list), "两到三周") != null);
        reply(discussion, "我们每月换一半");
        await(() -> findText(discussion.findViewById(R.id.reply_list), "我们每月换一半") != null);
    }

    @Test
    public void deletingOwnReplyAfterCancellingTheDiscussionsDeleteKeepsThePageOpen() {
        KtDiscussionDetailAct discussion = openDiscussion(true).get();
        Application app = RuntimeEnvironment.getApplication();
        // Opened with showReplyPop true, the page shows its reply-or-delete popup by itself.
        await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow replyOrDelete = shadowOf(app).getLatestPopupWindow();
        replyOrDelete.getContentView().findViewById(R.id.delete).performClick();
        // The delete choice opens a second popup, told apart from the first by identity.
        await(() -> shadowOf(app).getLatestPopupWindow() != replyOrDelete && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow checkDelete = shadowOf(app).getLatestPopupWindow();
        checkDelete.getContentView().findViewById(R.id.cancel).performClick();
        // After cancelling, the discussion stays and the test goes on to reply to it.
        await(() -> !checkDelete.isShowing());

        reply(discussion, "我们每月换一半");
        RecyclerView replies = discussion.findViewById(R.id.reply_list);
        await(() -> findText(replies, "我们每月换一半") != null);
        View row = findText(replies, "我们每月换一半");
        // Climbs to the reply list's direct child, the row the list treats as tapped.
        while (row.getParent() != replies) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The same two popup instances are reused for the reply, so they are awaited to show
        // again.
        await(replyOrDelete::isShowing);
        replyOrDelete.getContentView().findViewById(R.id.delete).performClick();
        await(checkDelete::isShowing);
        checkDelete.getContentView().findViewById(R.id.delete).performClick();
        await(() -> "评论已删除".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting a reply must leave the discussion page open, unlike deleting the discussion.
        assertTrue(!discussion.isFinishing());
        await(() -> findText(replies, "我们每月换一半") == null);
    }

    @Test
    public void aReplyOpenWhileTheScreenTurnsIsShownAgainAndCloses() {
        // Keeps the controller so that the configuration change can be driven on it.
        ActivityController<KtDiscussionDetailAct> controller = openDiscussion(false);
        Application app = RuntimeEnvironment.getApplication();
        controller.get().findViewById(R.id.edit_comment).performClick();
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("tag") != null
                && controller.get().getSupportFragmentManager().findFragmentByTag("tag").isResumed());

        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange may recreate the activity, so the page is read again from
        // controller.get() afterwards.
        controller.configurationChange(turned);
        KtDiscussionDetailAct discussion = controller.get();
        // The reply fragment, still found by "tag", must come back resumed on the turned page.
        await(() -> discussion.getSupportFragmentManager().findFragmentByTag("tag") != null
                && discussion.getSupportFragmentManager().findFragmentByTag("tag").isResumed());
        discussion.getSupportFragmentManager().findFragmentByTag("tag").getView().findViewById(R.id.cancel).performClick();
        // Cancel removes the fragment, so the lookup by "tag" ends up empty.
        await(() -> discussion.getSupportFragmentManager().findFragmentByTag("tag") == null);
    }

    /** Signs in as the seeded teacher and opens the first discussion, once its question shows. */
    private static ActivityController<KtDiscussionDetailAct> openDiscussion(boolean showReplyPop) {
        PasswordLogin.as("13800000001", "teacher123");
        Application app = RuntimeEnvironment.getApplication();
        // start records the intent on the application, and the next line builds the page from it.
        KtDiscussionDetailAct.Companion.start(app, 1L, showReplyPop);
        ActivityController<KtDiscussionDetailAct> controller = Robolectric.buildActivity(KtDiscussionDetailAct.class,
                shadowOf(app).getNextStartedActivity()).setup().windowFocusChanged(true);
        TextView asked = controller.get().findViewById(R.id.discussion_content);
        // Returns only after the discussion's question has loaded, so callers can rely on the
        // page's content.
        await(() -> "区角材料多久换一次？".equals(asked.getText().toString()));
        return controller;
    }

    /** Opens the reply box under the discussion, writes the text and sends it. */
    private static void reply(KtDiscussionDetailAct discussion, String text) {
        discussion.findViewById(R.id.edit_comment).performClick();
        // The reply box is a fragment tagged "tag". It is only written to once it is resumed.
        await(() -> discussion.getSupportFragmentManager().findFragmentByTag("tag") != null
                && discussion.getSupportFragmentManager().findFragmentByTag("tag").isResumed());
        View reply = discussion.getSupportFragmentManager().findFragmentByTag("tag").getView();
        ((TextView) reply.findViewById(R.id.edit_content)).setText(text);
        // Sending is asynchronous, so callers await the reply's text in the list.
        reply.findViewById(R.id.send_comment).performClick();
    }
}
