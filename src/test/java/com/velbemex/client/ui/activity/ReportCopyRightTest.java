package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.concurrent.TimeUnit;

import kt.beldario.activity.KtReportCopyRightAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Report: the report screen's copyright entry opens the copyright form with its text field and submit button. */
@RunWith(RobolectricTestRunner.class)
public class ReportCopyRightTest {

    @Test
    public void theCopyrightEntryOpensTheCopyrightForm() {
        PasswordLogin.as("13800000001", "teacher123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("pinId", 1L).putExtra("feedId", 1L);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // findText searches the whole decor view, so the entry is found wherever it sits in the
        // window.
        findText(report.getWindow().getDecorView(), "版权举报").performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(KtReportCopyRightAct.class.getName(), next.getComponent().getClassName());
        KtReportCopyRightAct copyright = Robolectric.buildActivity(KtReportCopyRightAct.class, next).setup().windowFocusChanged(true).get();
        assertTrue(copyright.findViewById(R.id.content).isFocusable());
        assertTrue(findText(copyright.findViewById(R.id.commit), "提交").isShown());
    }

    @Test
    public void aReportCarriesTheFeedItWasOpenedFor() {
        JsonObject teacher = PasswordLogin.newTeacher("134", "report1", "举报老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "report1");
        // feedId 2 differs from pinId 1, so the stored feedId shows which of the two extras the
        // report carried.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("pinId", 1L).putExtra("feedId", 2L);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        report.findViewById(R.id.activity_report_adv).performClick();
        // Drains the looper after choosing the reason so that the selection is handled before the
        // submit click.
        ShadowLooper.idleMainLooper();
        report.findViewById(R.id.activity_report_submit).performClick();
        long userId = teacher.get("id").getAsLong();
        // Looks reports up by this user's id. A fresh teacher keeps reports made in other tests
        // from matching.
        await(() -> !TestApp.server().store().where("reports", "userId", userId).isEmpty());
        assertEquals(2L, TestApp.server().store().where("reports", "userId", userId).get(0).get("feedId").getAsLong());
    }
}
