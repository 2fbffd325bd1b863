package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.service.MusicService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Courses: the detail, buying it through the order preview (an unpaid order), and the owner's view. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    private static CourseDetailActivity openCourse(long courseId) {
        Application app = RuntimeEnvironment.getApplication();
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                music.onBind(new Intent("android.media.browse.MediaBrowserService")));
        CourseDetailActivity.start(app, courseId, "test");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    @Test
    public void buyingACourseLeavesAnUnpaidOrderWithTheCouponDeducted() {
        PasswordLogin.as("13800000001", "teacher123");
        CourseDetailActivity detail = openCourse(1);
        TextView buy = detail.findViewById(R.id.course_detail2_buy);
        await(() -> "立即购买".equals(buy.getText().toString()));
        assertEquals("幼儿园环创十讲", ((TextView) detail.findViewById(R.id.course_title)).getText().toString());

        buy.performClick();
        Intent previewIntent = shadowOf(detail).getNextStartedActivity();
        OrderPreviewActivity preview = Robolectric.buildActivity(OrderPreviewActivity.class, previewIntent).setup().windowFocusChanged(true).get();
        TextView cash = preview.findViewById(R.id.bottomCash);
        await(() -> cash.getText().toString().contains("79"));

        int before = TestApp.server().store().where("orders", "userId", 1).size();
        preview.findViewById(R.id.payBtnView).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.aliPay).performClick();
        await(() -> TestApp.server().store().where("orders", "userId", 1).size() == before + 1);
        List<JsonObject> orders = TestApp.server().store().where("orders", "userId", 1);
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("NOT_PAY", order.get("state").getAsString());
        assertEquals(79.0, order.get("needPayCash").getAsDouble(), 0.001);
        await(() -> OrdersActivity.class.getName().equals(nextStarted(preview)));
    }

    private static String nextStarted(android.app.Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theOwnerOfACourseStartsLearningInsteadOfBuying() {
        PasswordLogin.as("13800000002", "teacher456");
        CourseDetailActivity detail = openCourse(1);
        TextView buy = detail.findViewById(R.id.course_detail2_buy);
        await(() -> "开始学习".equals(buy.getText().toString()));
        assertTrue(buy.isShown() || buy.getVisibility() == android.view.View.VISIBLE);
    }
}
