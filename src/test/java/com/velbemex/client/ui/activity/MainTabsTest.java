package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.concurrent.TimeUnit;

import kt.beldario.activity.point.KtNoviceTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's tabs: the tools tab's animated mark runs while shown and stops when left; the Me tab shows the user when first opened. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    static View openTab(MainActivity main, int tabId, int index) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(tabId).performClick();
        await(() -> main.getFragmentManager().findFragmentByTag("tab" + index) != null
                && main.getFragmentManager().findFragmentByTag("tab" + index).getView() != null);
        return main.getFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    @Test
    public void theToolsTabAnimatesTheLessonPlanMarkWhileShownAndStopsItWhenLeft() {
        PasswordLogin.as("13800000003", "teacher789");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tools = openTab(main, R.id.mainTabRecommend, MainActivity.TAB_RECOMMEND);
        AnimationDrawable mark = (AnimationDrawable) ((ImageView) tools.findViewById(R.id.item3).findViewById(R.id.icon)).getDrawable();
        await(mark::isRunning);

        openTab(main, R.id.mainTabHome, MainActivity.TAB_HOME);
        await(() -> !mark.isRunning());
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
    }

    @Test
    public void theMeTabFirstOpenedShowsTheUserOpensItsPagesWithItsIdAndLeavesItsNoviceTasksToDo() {
        JsonObject teacher = PasswordLogin.newTeacher("137", "metab123", "我的老师", 0);
        String phone = teacher.get("phone").getAsString();
        PasswordLogin.as(phone, "metab123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = openTab(main, R.id.mainTabUser, MainActivity.TAB_USER);
        TextView name = me.findViewById(R.id.mTxtHeadName);
        TextView folders = me.findViewById(R.id.mTxtFolderNum);
        await(() -> teacher.get("userName").getAsString().contentEquals(name.getText()) && "0".contentEquals(folders.getText()));
        assertEquals("0", ((TextView) me.findViewById(R.id.mTxtHeadFasNum)).getText().toString());

        shadowOf(main).clearNextStartedActivities();
        me.findViewById(R.id.mTxtHeadFasNum).performClick();
        Intent fans = shadowOf(main).getNextStartedActivity();
        assertEquals(UserFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(teacher.get("id").getAsLong(), fans.getLongExtra("userId", 0));
        me.findViewById(R.id.mImgSetting).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(phone, ((UserVo) settings.getSerializableExtra("uservo")).getPhone());

        Application app = RuntimeEnvironment.getApplication();
        KtNoviceTaskActivity.Companion.startActivity(app);
        KtNoviceTaskActivity tasks = Robolectric.buildActivity(KtNoviceTaskActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> tasks.findViewById(R.id.item_novice_search).isEnabled());
        assertTrue(tasks.findViewById(R.id.item_novice_public).isEnabled() && tasks.findViewById(R.id.item_novice_star).isEnabled());
    }
}
