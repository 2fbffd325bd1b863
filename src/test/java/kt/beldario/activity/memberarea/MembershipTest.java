package kt.beldario.activity.memberarea;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Membership: buying it leaves an unpaid order and no membership; the seeded exchange code opens it, an unknown one does not. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    private static JsonObject user(long id) {
        synchronized (TestApp.server().store()) {
            return TestApp.server().store().find("users", id).deepCopy();
        }
    }

    private static List<JsonObject> ordersOf(long userId) {
        synchronized (TestApp.server().store()) {
            return TestApp.server().store().where("orders", "userId", userId);
        }
    }

    @Test
    public void buyingThePersonalMembershipLeavesAnUnpaidOrderAndNoMembership() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        KtPersonalMemberBuyActivity.Companion.start(app, -1L, null, "test");
        Intent intent = shadowOf(app).getNextStartedActivity();
        KtPersonalMemberBuyActivity buy = Robolectric.buildActivity(KtPersonalMemberBuyActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        TextView cash = buy.findViewById(R.id.bottomCash);
        await(() -> "¥199/年".equals(cash.getText().toString()));

        int before = ordersOf(3).size();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        buy.findViewById(R.id.payBtnView).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.aliPay).performClick();
        await(() -> ordersOf(3).size() == before + 1);
        JsonObject order = ordersOf(3).get(before);
        assertEquals(4, order.getAsJsonArray("items").get(0).getAsJsonObject().get("productId").getAsLong());
        await(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NOT_PAY", order.get("state").getAsString());
        assertEquals("USER", user(3).get("role").getAsString());
    }

    private static KtExchangeMemberActivity exchange(String code) {
        KtExchangeMemberActivity screen = Robolectric.buildActivity(KtExchangeMemberActivity.class)
                .setup().windowFocusChanged(true).get();
        ((EditText) screen.findViewById(R.id.editText)).setText(code);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.exchange).performClick();
        return screen;
    }

    @Test
    public void theSeededExchangeCodeOpensThePersonalMembership() {
        JsonObject teacher = PasswordLogin.newTeacher("139", "newteacher1", "新老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "newteacher1");
        KtExchangeMemberActivity screen = exchange("P1-YEAR-2024");
        await(screen::isFinishing);
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("MEMBER_P1", user(teacher.get("id").getAsLong()).get("role").getAsString());
    }

    @Test
    public void anUnknownExchangeCodeOpensNothing() {
        PasswordLogin.as("13800000003", "teacher789");
        KtExchangeMemberActivity screen = exchange("NO-SUCH-CODE");
        await(() -> "不存在该兑换码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("USER", user(3).get("role").getAsString());
        assertEquals(false, UserSession.isAnyMember());
        assertEquals(false, screen.isFinishing());
    }
}
