/*
 * Tests the order screens against the in-process server held by TestApp. The helpers insert rows
 * into TestApp.server().store() under its lock, and openDetail walks from OrdersActivity's list to
 * OrderDetailActivity through recorded intents. The tests keep the inserted order JSON, read its
 * state through state(), and edit it under the same lock to script what the server reports.
 * PayTask.setNextResultForTest sets the next payment result, while ShadowLooper and
 * ShadowSystemClock move time forward between clicks.
 */
package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static com.velbemex.client.ScreenWait.whollyShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Orders: the list and the detail of an unpaid order; cancelling it; paying it only counts once the server has it paid; the points order list down its second page, and closed from its back control; a coupon code exchanged on the coupon page, once, and an unknown code told so. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** An unpaid Alipay order of the course's product, as the order preview leaves it for user 3. */
    private static JsonObject unpaidOrder() {
        // Builds one order item (productId 1, count 1) for userId 3, priced at 99 cash with a
        // couponDeduct of 0, in state NOT_PAY and with an outTradeNo from store.newToken(). It
        // returns what insert returns, which the tests keep and later read or change.
        Store store = TestApp.server().store();
        synchronized (store) {
            JsonObject order = new JsonObject();
            JsonArray items = new JsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("productId", 1);
            item.addProperty("count", 1);
            items.add(item);
            order.addProperty("userId", 3);
            order.add("items", items);
            order.addProperty("payType", "CASH");
            order.addProperty("cashType", "ALIPAY");
            order.addProperty("cash", 99);
            order.addProperty("couponDeduct", 0);
            order.addProperty("needPayCash", 99);
            order.addProperty("state", "NOT_PAY");
            order.addProperty("outTradeNo", store.newToken());
            order.addProperty("createDate", System.currentTimeMillis());
            return store.insert("orders", order);
        }
    }

    /**
     * Reads the state under the store's lock, the same lock used when orders are inserted and
     * edited.
     */
    private static String state(JsonObject order) {
        synchronized (TestApp.server().store()) {
            return order.get("state").getAsString();
        }
    }

    /**
     * Requires a logged-in user who has an unpaid order. Launches OrdersActivity from the
     * application context, builds it from the recorded intent, waits for the "待支付" label, and
     * clicks that label's parent to open the detail.
     */
    private static OrderDetailActivity openDetail() {
        Application app = RuntimeEnvironment.getApplication();
        OrdersActivity.launch(app);
        OrdersActivity list = Robolectric.buildActivity(OrdersActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View list_ = list.findViewById(R.id.orders_recyclerView);
        await(() -> findText(list_, "待支付") != null);
        // Idles one second so that queued main-thread work finishes before the row is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((View) findText(list_, "待支付").getParent()).performClick();
        // The row click's intent is taken from the list activity's shadow and builds the detail
        // screen, which then receives window focus.
        Intent detail = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().windowFocusChanged(true).get();
    }

    @Test
    public void anUnpaidOrderIsListedAndCancelledFromItsDetail() {
        PasswordLogin.as("13800000003", "teacher789");
        JsonObject order = unpaidOrder();
        OrderDetailActivity detail = openDetail();
        assertEquals("幼儿园环创十讲", ((TextView) detail.findViewById(R.id.orders_title)).getText().toString());
        // The deduction line must read "- ¥0" for this order, whose couponDeduct is 0.
        assertEquals("- ¥0", ((TextView) detail.findViewById(R.id.point_price)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_actions).getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        detail.findViewById(R.id.activity_order_detail_cancel_order).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The cancel click shows a PopupWindow. It is read as the latest popup from the
        // application's shadow, and its confirm view is clicked.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.confirm).performClick();
        // The server must mark the held order CANCEL first; after that the detail screen must hide
        // its action bar.
        await(() -> "CANCEL".equals(state(order)));
        await(() -> detail.findViewById(R.id.order_detail_actions).getVisibility() == View.GONE);
    }

    @Test
    public void aCashierThatSaysPaidIsNotEnoughWhileTheServerHasTheOrderUnpaid() {
        PasswordLogin.as("13800000003", "teacher789");
        JsonObject order = unpaidOrder();
        OrderDetailActivity detail = openDetail();
        // Scripts the next PayTask result with code "9000" while the server order stays NOT_PAY.
        PayTask.setNextResultForTest("9000", "");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        detail.findViewById(R.id.activity_order_detail_go).performClick();
        // A dialog appears after the pay click. Once it closes, both the server state and the
        // status text must still show the order as unpaid, with the actions still visible.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog waiting = ShadowDialog.getLatestDialog();
        await(() -> !waiting.isShowing());
        assertEquals("NOT_PAY", state(order));
        assertEquals("待支付", ((TextView) detail.findViewById(R.id.orders_status)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_actions).getVisibility());
    }

    @Test
    public void anOrderTheServerHasPaidShowsBought() {
        PasswordLogin.as("13800000003", "teacher789");
        JsonObject order = unpaidOrder();
        OrderDetailActivity detail = openDetail();
        PayTask.setNextResultForTest("9000", "");
        // Removes cashType under the lock. The test then waits until cashType is set again and
        // only after that marks the order PAYED, so the status text must change to "购买成功" and the
        // actions must hide.
        synchronized (TestApp.server().store()) {
            order.remove("cashType");
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        detail.findViewById(R.id.activity_order_detail_go).performClick();
        await(() -> {
            synchronized (TestApp.server().store()) {
                return order.has("cashType");
            }
        });
        synchronized (TestApp.server().store()) {
            order.addProperty("state", "PAYED");
        }
        TextView status = detail.findViewById(R.id.orders_status);
        await(() -> "购买成功".equals(status.getText().toString()));
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_actions).getVisibility());
    }

    @Test
    public void thePointsOrderListShowsItsSecondPageUpToAnOrderWhoseProductIsGone() {
        JsonObject teacher = PasswordLogin.newTeacher("136", "orders1", "订单老师", 0);
        Store store = TestApp.server().store();
        synchronized (store) {
            // Inserts 11 PAYED points orders, one per day from 1 to 11, each with a createDate
            // whose day is padded to two digits. Day 1's order uses productId 99, which the test
            // name treats as a product that is gone; the other orders use product 3.
            for (int day = 1; day <= 11; day++) {
                JsonObject order = new JsonObject();
                JsonArray items = new JsonArray();
                JsonObject item = new JsonObject();
                item.addProperty("productId", day == 1 ? 99 : 3);
                item.addProperty("count", 1);
                items.add(item);
                order.addProperty("userId", teacher.get("id").getAsLong());
                order.add("items", items);
                order.addProperty("payType", "POINTS");
                order.addProperty("points", 100);
                order.addProperty("state", "PAYED");
                order.addProperty("createDate", String.format("2024-04-%02d 10:00:00", day));
                store.insert("orders", order);
            }
        }
        PasswordLogin.as(teacher.get("phone").getAsString(), "orders1");
        Application app = RuntimeEnvironment.getApplication();
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent(app, OrderListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_order_list_container);
        // Waits for 11 adapter items and at least one laid-out child. Scrolling to the end must
        // then grow the count to 12, and a second scroll must reach the day-1 order's date text.
        await(() -> rows.getAdapter().getItemCount() == 11 && rows.getChildCount() > 0);
        rows.scrollBy(0, 100000);
        await(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollBy(0, 100000);
        await(() -> findText(rows, "2024/04/01") != null);
    }

    @Test
    public void thePointsOrderListClosesFromItsBackControl() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent(app, OrderListActivity.class)).setup().get();
        View rows = list.findViewById(R.id.activity_order_list_swipe_refresh_layout);
        View empty = list.findViewById(R.id.empty_order_list);
        // The wait ends once the list and the empty view differ in visibility, whichever of the
        // two is the one showing.
        await(() -> rows.getVisibility() != empty.getVisibility());
        View back = list.findViewById(R.id.rl_back);
        // The back control must be wholly on screen before it is clicked, and the click must
        // finish the activity.
        assertTrue(whollyShown(back));
        back.performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void theCouponPageExchangesACodeForACoupon() {
        JsonObject teacher = PasswordLogin.newTeacher("137", "coupon1", "领券老师", 0);
        synchronized (TestApp.server().store()) {
            // Gives the new teacher a copy of coupon 1, with its id removed, so the page has a
            // "课程券" row to wait for before exchanging.
            JsonObject coupon = TestApp.server().store().find("coupons", 1L).deepCopy();
            coupon.remove("id");
            coupon.addProperty("userId", teacher.get("id").getAsLong());
            TestApp.server().store().insert("coupons", coupon);
        }
        PasswordLogin.as(teacher.get("phone").getAsString(), "coupon1");
        Application app = RuntimeEnvironment.getApplication();
        VouchersActivity.startFromUserInfo(app);
        VouchersActivity coupons = Robolectric.buildActivity(VouchersActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View list = coupons.findViewById(R.id.vouchers_recyclerView);
        await(() -> findText(list, "课程券") != null);
        ((EditText) list.findViewById(R.id.coupon_code_input)).setText("newteacher");
        // Idles one second after the code is entered and before the exchange click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.findViewById(R.id.exchange).performClick();
        await(() -> findText(list, "新人券") != null);

        ((EditText) list.findViewById(R.id.coupon_code_input)).setText("newteacher");
        // Advances the system clock by one second before each repeat click. Repeating the same
        // code must produce the once-per-account toast, and an unknown code must produce the
        // not-found toast.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.findViewById(R.id.exchange).performClick();
        await(() -> "每个账号只能兑换一次".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) list.findViewById(R.id.coupon_code_input)).setText("nosuchcode");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.findViewById(R.id.exchange).performClick();
        await(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
