/*
 * Robolectric tests of the points mall, checked against the test server's store.
 * openProductFromMall opens the mall, waits for the balance label and a product, clicks that
 * product's row and builds the product detail from the started intent. exchange chains that with
 * the pay button, the address page and the confirm dialog. teacherWithPoints makes a fresh teacher
 * with a given balance and address fields, and points and orderOf read balances and orders back
 * from the store. The tests cover a paid exchange and its log entry, a refused exchange with too
 * few points, the old mall's rules link, and opening a category.
 */
package kt.beldario.activity.point;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.PointMallActivity;
import com.velbemex.client.ui.activity.PointRuleActivity;
import com.velbemex.client.ui.activity.ProductDetailActivity;
import com.velbemex.client.ui.activity.RealityProductAddressActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Points mall: the user's points and the points products are shown; a real product is exchanged with a delivery address and paid with points (shown in the point log, which leads to the earn-points list), never beyond them; the old mall lists the points products with their points, and its header leads to the rules. */
@RunWith(RobolectricTestRunner.class)
public class PointMallTest {

    /**
     * points is the expected balance as text, appended to the label's prefix; for a 150-point
     * teacher the label must end in 150.
     */
    private static ProductDetailActivity openProductFromMall(String points) {
        KtPointMallActivity mall = Robolectric.buildActivity(KtPointMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KtPointMallActivity.class)).setup().windowFocusChanged(true).get();
        TextView balance = mall.findViewById(R.id.mPointDetail);
        await(() -> balance.getText().toString().equals("积分: " + points));
        View products = mall.findViewById(R.id.mRecyclerView);
        await(() -> findText(products, "教具收纳盒") != null);
        // Lets the list finish binding before the item is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View item = findText(products, "教具收纳盒");
        // Climbs until the parent is the view whose id is mRecyclerView; the match is by id here,
        // not by class.
        while (((View) item.getParent()).getId() != R.id.mRecyclerView) {
            item = (View) item.getParent();
        }
        item.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent detail = shadowOf(mall).getNextStartedActivity();
        // Product id 3 in the intent shows the click opened the expected product.
        assertEquals(3L, detail.getLongExtra("productId", -1));
        return Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().windowFocusChanged(true).get();
    }

    /** A teacher of this test's own with a default address, so the run's other users keep their points. */
    private static JsonObject teacherWithPoints(int points) {
        // The balance passed in becomes the teacher's points, which exchange reads back as the
        // expected balance text.
        JsonObject teacher = PasswordLogin.newTeacher("137", "pointteacher1", "积分老师", points);
        synchronized (TestApp.server().store()) {
            // Sets the address fields under the store's lock; the address page later shows the
            // post code set here.
            teacher.addProperty("province", "浙江省");
            teacher.addProperty("city", "杭州市");
            teacher.addProperty("district", "西湖区");
            teacher.addProperty("addressDetail", "文三路 100 号");
            teacher.addProperty("zipcode", "310000");
        }
        return teacher;
    }

    /** Opens the real product from the mall as the teacher, exchanges it on the address page and confirms the points. */
    private static void exchange(JsonObject teacher, String payLabel) {
        // Logs in with the teacher's phone and the password given at creation.
        PasswordLogin.as(teacher.get("phone").getAsString(), "pointteacher1");
        ProductDetailActivity detail = openProductFromMall(teacher.get("points").getAsString());
        TextView pay = detail.findViewById(R.id.payBtnView);
        // Waits for the label passed in, which differs with the balance: a purchasable label at
        // 150 points, a not-enough label at 30.
        await(() -> payLabel.equals(pay.getText().toString()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pay.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Both the purchasable and the not-enough case lead to the address page, so a refusal can
        // only come after the confirm dialog.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(RealityProductAddressActivity.class.getName(), next.getComponent().getClassName());

        RealityProductAddressActivity address = Robolectric.buildActivity(RealityProductAddressActivity.class, next)
                .setup().windowFocusChanged(true).get();
        TextView postCode = address.findViewById(R.id.contact_post_code);
        // Waits until the post code field shows the teacher's stored value, proving the address
        // was loaded before a name is typed.
        await(() -> "310000".equals(postCode.getText().toString()));
        // the keyboard moves the form by its RelativeLayout margin
        assertTrue(address.findViewById(R.id.child0).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        ((EditText) address.findViewById(R.id.contact_name)).setText("积分老师");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The address page's pay button opens a confirm dialog instead of paying at once.
        address.findViewById(R.id.payBtnView).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static JsonObject orderOf(long userId) {
        synchronized (TestApp.server().store()) {
            // get(0) needs at least one order and throws if there is none; deepCopy returns a
            // copy, so the caller reads it outside the lock without touching the stored record.
            return TestApp.server().store().where("orders", "userId", userId).get(0).deepCopy();
        }
    }

    @Test
    public void exchangingARealProductTakesItsPointsOnceTheAddressIsGiven() {
        JsonObject teacher = teacherWithPoints(150);
        long id = teacher.get("id").getAsLong();
        exchange(teacher, "立即兑换");
        // 150 - 100 = 50, the product's 100-point price that the old mall test also expects.
        await(() -> points(id) == 50);
        // The order is stored as PAYED, with the typed name as the express recipient.
        assertEquals("PAYED", orderOf(id).get("state").getAsString());
        assertEquals("积分老师", orderOf(id).getAsJsonObject("expressVo").get("realName").getAsString());

        // The log page is opened with the new balance 50 as its score extra.
        KtMyPointLogActivity log = Robolectric.buildActivity(KtMyPointLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KtMyPointLogActivity.class).putExtra(KtMyPointLogActivity.Companion.getEXTRA_SCORE(), "50"))
                .setup().windowFocusChanged(true).get();
        View logs = log.findViewById(R.id.mRecyclerView);
        // The log must show the exchange entry with -100, matching the price taken.
        await(() -> findText(logs, "积分兑换") != null && findText(logs, "-100") != null);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The earn-points link is searched in the whole window, not only in the log list.
        findText(log.getWindow().getDecorView(), "赚积分").performClick();
        await(() -> shadowOf(log).peekNextStartedActivity() != null);
        KtEarnScoreActivity earn = Robolectric.buildActivity(KtEarnScoreActivity.class, shadowOf(log).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        // The earn-points list must include its registration task.
        await(() -> findText(earn.findViewById(R.id.mRecyclerView), "注册") != null);
    }

    @Test
    public void theOldMallsHeaderLeadsToTheRules() {
        PasswordLogin.as("13800000001", "teacher123");
        // as the user's own page opens it: with the user's id
        PointMallActivity mall = Robolectric.buildActivity(PointMallActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PointMallActivity.class).putExtra("userId", UserSession.getUserBasicInfo().getId())).setup().windowFocusChanged(true).get();
        View products = mall.findViewById(R.id.activity_point_mall_container);
        await(() -> findText(products, "教具收纳盒") != null);
        // findViewById returns the first price view in the tree, here the first product's price.
        assertEquals("100", ((TextView) mall.findViewById(R.id.item_product_point_price)).getText().toString());
        // The rules link is found within the mall's container and started from the mall activity.
        findText(products, "积分规则").performClick();
        assertEquals(PointRuleActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooFewPointsAreShownAndTheServerRefusesTheExchange() {
        // 30 points are fewer than the 100-point price.
        JsonObject teacher = teacherWithPoints(30);
        long id = teacher.get("id").getAsLong();
        exchange(teacher, "积分不足，去赚积分");
        await(() -> "积分不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        // The balance stays 30, while the created order stays NOT_PAY.
        assertEquals(30, points(id));
        assertEquals("NOT_PAY", orderOf(id).get("state").getAsString());
    }

    @Test
    public void aCategoryOfTheMallOpensUnderItsOwnName() {
        PasswordLogin.as("13800000001", "teacher123");
        KtPointMallActivity mall = Robolectric.buildActivity(KtPointMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KtPointMallActivity.class)).setup().windowFocusChanged(true).get();
        // The first function item is both the text container checked and the view clicked.
        View electronic = mall.findViewById(R.id.mFunctionsItem1);
        await(() -> findText(electronic, "电子素材") != null);
        electronic.performClick();
        await(() -> shadowOf(mall).peekNextStartedActivity() != null);
        KtFilterPointMallActivity filtered = Robolectric.buildActivity(KtFilterPointMallActivity.class,
                shadowOf(mall).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        // The filtered page's title bar must show the category name that was clicked.
        assertNotNull(findText(filtered.findViewById(R.id.mTitleBar), "电子素材"));
    }

    /**
     * Reads the user's current points from the store under its lock.
     */
    private static long points(long userId) {
        synchronized (TestApp.server().store()) {
            return TestApp.server().store().find("users", userId).get("points").getAsLong();
        }
    }

}
