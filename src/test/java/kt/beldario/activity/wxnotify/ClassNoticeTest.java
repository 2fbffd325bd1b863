/*
 * Runs the class notice and class management screens against the test app's server store. Tests
 * seed rows into the store or read them back, drive the screens by clicks, open each started
 * intent themselves, and use await until the store or the views change. Direct reads and seeded
 * writes hold the store's monitor, as noticesOf does. The class runs at 800dp height, and one test
 * sets its own size.
 */
package kt.beldario.activity.wxnotify;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static kt.beldario.activity.MediaPick.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kt.beldario.activity.KtMatisseTranslucentActivity;
import kt.beldario.activity.MediaPick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Class notices: the teacher's list, a new notice on a template's cover with a photo, sent to the class; a pupil deleted from the class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ClassNoticeTest {

    /**
     * Rows of classNotices whose authorId is this user; tests compare its size before and after a
     * send and take the last row as the one just sent.
     */
    static List<JsonObject> noticesOf(long userId) {
        synchronized (TestApp.server().store()) {
            return TestApp.server().store().where("classNotices", "authorId", userId);
        }
    }

    @Test
    public void aNoticeOnATemplateWithAPhotoIsSentToTheClass() throws Exception {
        PasswordLogin.as("13800000001", "teacher123");
        MediaPick.grantStorageAndCamera();
        // Count before sending, so the wait below can tell a new row arrived.
        int before = noticesOf(1).size();

        KtClassNotifyAct notices = open(KtClassNotifyAct.class, new Intent(RuntimeEnvironment.getApplication(), KtClassNotifyAct.class));
        // The list has loaded once the notice 春游通知 from the server's data is shown.
        await(() -> findText(notices.getWindow().getDecorView(), "春游通知") != null);
        notices.findViewById(R.id.createNotice).performClick();
        KtWxNoticeEditAct edit = open(KtWxNoticeEditAct.class, shadowOf(notices).getNextStartedActivity());

        edit.findViewById(R.id.tv_change_cover).performClick();
        // The cover screen is started for a result: the test opens it itself, clicks a template
        // row, then hands that screen's result code and intent back to the editor.
        Intent coverRequest = shadowOf(edit).getNextStartedActivityForResult().intent;
        KtNotificationCoverSelectAct covers = open(KtNotificationCoverSelectAct.class, coverRequest);
        await(() -> findText(covers.getWindow().getDecorView(), "活动通知") != null);
        ((View) findText(covers.getWindow().getDecorView(), "活动通知").getParent()).performClick();
        shadowOf(edit).receiveResult(coverRequest, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
        EditText title = edit.findViewById(R.id.etTitle);
        // Choosing the 活动通知 cover also fills the title with that same text.
        await(() -> "活动通知".equals(title.getText().toString()));
        ((EditText) edit.findViewById(R.id.studentNum)).setText("2");

        RecyclerView images = edit.findViewById(R.id.rvImages);
        // The image list starts with one cell, which opens the picker when clicked; after one
        // photo is picked the adapter holds two items, the photo and that cell.
        await(() -> images.getChildCount() == 1);
        images.getChildAt(0).performClick();
        KtMatisseTranslucentActivity picker = open(KtMatisseTranslucentActivity.class, shadowOf(edit).getNextStartedActivity());
        MediaPick.pick(picker, MediaPick.photo("spring-outing.jpg"));
        await(() -> images.getAdapter().getItemCount() == 2);

        edit.findViewById(R.id.commit).performClick();
        await(() -> noticesOf(1).size() > before);
        // The newest row for the author is the sent notice; only the photo counts as an image, and
        // templateId 1 is what the 活动通知 cover gives.
        JsonObject sent = noticesOf(1).get(noticesOf(1).size() - 1);
        assertEquals("活动通知", sent.get("title").getAsString());
        assertEquals(1L, sent.get("templateId").getAsLong());
        assertEquals(1, sent.getAsJsonArray("images").size());
        // The editor finishes once the notice is stored.
        await(edit::isFinishing);
    }

    @Test
    public void aNoticeIsDeletedFromItsDeletePop() {
        // A fresh teacher with one notice inserted straight into the store; insert gives the row
        // the id read later in this test.
        JsonObject teacher = PasswordLogin.newTeacher("134", "noticeteacher1", "通知老师", 0);
        JsonObject notice = new JsonObject();
        synchronized (TestApp.server().store()) {
            notice.addProperty("authorId", teacher.get("id").getAsLong());
            notice.addProperty("title", "家长会");
            TestApp.server().store().insert("classNotices", notice);
        }
        PasswordLogin.as(teacher.get("phone").getAsString(), "noticeteacher1");
        KtClassNotifyAct notices = open(KtClassNotifyAct.class, new Intent(RuntimeEnvironment.getApplication(), KtClassNotifyAct.class));
        await(() -> findText(notices.getWindow().getDecorView(), "家长会") != null);
        // The delete icon opens a popup whose tvDeleteNotification view confirms; the row must
        // then leave both the store and the shown list.
        notices.findViewById(R.id.ivDeleteNotification).performClick();
        View delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDeleteNotification);
        assertEquals("删除", ((android.widget.TextView) delete).getText().toString());
        delete.performClick();
        await(() -> TestApp.server().store().find("classNotices", notice.get("id").getAsLong()) == null);
        await(() -> findText(notices.getWindow().getDecorView(), "家长会") == null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPupilPickedInTheClassManagementIsDeletedFromTheClass() {
        // Seeds a class with two pupils for a new teacher; leaving keeps the row object of 乐乐 so
        // its store id can be checked after the delete.
        JsonObject teacher = PasswordLogin.newTeacher("134", "classteacher1", "班主任", 0);
        JsonObject leaving = new JsonObject();
        synchronized (TestApp.server().store()) {
            teacher.addProperty("miniprogOpenId", "mini-" + teacher.get("phone").getAsString());
            JsonObject klass = new JsonObject();
            klass.addProperty("teacherId", teacher.get("id").getAsLong());
            klass.addProperty("name", "小二班");
            TestApp.server().store().insert("classes", klass);
            for (String name : new String[]{"乐乐", "多多"}) {
                // Only 乐乐 reuses the leaving object, so its id is set by insert.
                JsonObject pupil = name.equals("乐乐") ? leaving : new JsonObject();
                pupil.addProperty("classId", klass.get("id").getAsLong());
                pupil.addProperty("name", name);
                TestApp.server().store().insert("students", pupil);
            }
        }
        PasswordLogin.as(teacher.get("phone").getAsString(), "classteacher1");
        KtClassNotifyAct notices = open(KtClassNotifyAct.class, new Intent(RuntimeEnvironment.getApplication(), KtClassNotifyAct.class));
        // A second of main-looper time lets the screen lay out before positions are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int[] bar = new int[2];
        int[] list = new int[2];
        notices.findViewById(R.id.titleBar).getLocationInWindow(bar);
        notices.findViewById(R.id.container).getLocationInWindow(list);
        // At this test's 360x640dp size the title bar must sit above the list container, that is
        // have a smaller y in the window.
        assertTrue(bar[1] < list[1]);
        findText(notices.getWindow().getDecorView(), "班级管理").performClick();
        await(() -> shadowOf(notices).peekNextStartedActivity() != null);
        KtClassManageActivity manage = open(KtClassManageActivity.class, shadowOf(notices).getNextStartedActivity());
        await(() -> findText(manage.getWindow().getDecorView(), "乐乐") != null);
        findText(manage.getWindow().getDecorView(), "删除成员").performClick();

        KtClassManageDeleteMemberActivity delete = open(KtClassManageDeleteMemberActivity.class, shadowOf(manage).getNextStartedActivity());
        RecyclerView rows = delete.findViewById(R.id.rvMembers);
        View button = delete.findViewById(R.id.tvDeleteMember);
        assertEquals("删除", ((android.widget.TextView) button).getText().toString());
        // The delete button stays disabled until a member row is selected.
        assertFalse(button.isEnabled());
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The row is matched by the name it shows, not by its position.
            if (findText(rows.getChildAt(i), "乐乐") != null) {
                rows.getChildAt(i).performClick();
            }
        }
        assertTrue(button.isEnabled());
        // After layout every row's select mark has height and a drawable, and only the row of 乐乐
        // is selected.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageView mark = rows.getChildAt(i).findViewById(R.id.ivSelectMember);
            assertTrue(mark.getHeight() > 0 && mark.getDrawable() != null);
            assertEquals(findText(rows.getChildAt(i), "乐乐") != null, mark.isSelected());
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.performClick();
        await(() -> TestApp.server().store().find("students", leaving.get("id").getAsLong()) == null);
        // Afterwards the list still shows 多多 but no longer 乐乐.
        await(() -> findText(rows, "乐乐") == null && findText(rows, "多多") != null);
    }

    @Test
    public void aNoticeIsNotSentWithoutItsTitleOrWithNoPupils() {
        PasswordLogin.as("13800000001", "teacher123");
        int before = noticesOf(1).size();
        KtWxNoticeEditAct edit = open(KtWxNoticeEditAct.class, new Intent(RuntimeEnvironment.getApplication(), KtWxNoticeEditAct.class));

        // With an empty title the commit is refused with the 标题不能为空 toast.
        edit.findViewById(R.id.commit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.etTitle)).setText("家长会");
        ((EditText) edit.findViewById(R.id.etContent)).setText("周三下午三点");
        ((EditText) edit.findViewById(R.id.studentNum)).setText("00");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        edit.findViewById(R.id.commit).performClick();
        // A count of 00 is refused as zero pupils even with title and content filled.
        assertEquals("人数不能为 0 ", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After both refusals nothing was stored and the editor stays open.
        assertEquals(before, noticesOf(1).size());
        assertFalse(edit.isFinishing());
    }
}
