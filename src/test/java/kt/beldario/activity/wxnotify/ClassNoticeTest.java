package kt.beldario.activity.wxnotify;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static kt.beldario.activity.MediaPick.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

/** Class notices: the teacher's list, a new notice on a template's cover with a photo, sent to the class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ClassNoticeTest {

    static List<JsonObject> noticesOf(long userId) {
        synchronized (TestApp.server().store()) {
            return TestApp.server().store().where("classNotices", "authorId", userId);
        }
    }

    @Test
    public void aNoticeOnATemplateWithAPhotoIsSentToTheClass() throws Exception {
        PasswordLogin.as("13800000001", "teacher123");
        MediaPick.grantStorageAndCamera();
        int before = noticesOf(1).size();

        KtClassNotifyAct notices = open(KtClassNotifyAct.class, new Intent(RuntimeEnvironment.getApplication(), KtClassNotifyAct.class));
        await(() -> findText(notices.getWindow().getDecorView(), "春游通知") != null);
        notices.findViewById(R.id.createNotice).performClick();
        KtWxNoticeEditAct edit = open(KtWxNoticeEditAct.class, shadowOf(notices).getNextStartedActivity());

        edit.findViewById(R.id.tv_change_cover).performClick();
        Intent coverRequest = shadowOf(edit).getNextStartedActivityForResult().intent;
        KtNotificationCoverSelectAct covers = open(KtNotificationCoverSelectAct.class, coverRequest);
        await(() -> findText(covers.getWindow().getDecorView(), "活动通知") != null);
        ((View) findText(covers.getWindow().getDecorView(), "活动通知").getParent()).performClick();
        shadowOf(edit).receiveResult(coverRequest, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
        EditText title = edit.findViewById(R.id.etTitle);
        await(() -> "活动通知".equals(title.getText().toString()));
        ((EditText) edit.findViewById(R.id.studentNum)).setText("2");

        RecyclerView images = edit.findViewById(R.id.rvImages);
        await(() -> images.getChildCount() == 1);
        images.getChildAt(0).performClick();
        KtMatisseTranslucentActivity picker = open(KtMatisseTranslucentActivity.class, shadowOf(edit).getNextStartedActivity());
        MediaPick.pick(picker, MediaPick.photo("spring-outing.jpg"));
        await(() -> images.getAdapter().getItemCount() == 2);

        edit.findViewById(R.id.commit).performClick();
        await(() -> noticesOf(1).size() > before);
        JsonObject sent = noticesOf(1).get(noticesOf(1).size() - 1);
        assertEquals("活动通知", sent.get("title").getAsString());
        assertEquals(1L, sent.get("templateId").getAsLong());
        assertEquals(1, sent.getAsJsonArray("images").size());
        await(edit::isFinishing);
    }

    @Test
    public void aNoticeIsNotSentWithoutItsTitleOrWithNoPupils() {
        PasswordLogin.as("13800000001", "teacher123");
        int before = noticesOf(1).size();
        KtWxNoticeEditAct edit = open(KtWxNoticeEditAct.class, new Intent(RuntimeEnvironment.getApplication(), KtWxNoticeEditAct.class));

        edit.findViewById(R.id.commit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.etTitle)).setText("家长会");
        ((EditText) edit.findViewById(R.id.etContent)).setText("周三下午三点");
        ((EditText) edit.findViewById(R.id.studentNum)).setText("00");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        edit.findViewById(R.id.commit).performClick();
        assertEquals("人数不能为 0 ", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before, noticesOf(1).size());
        assertFalse(edit.isFinishing());
    }
}
