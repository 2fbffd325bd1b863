package kt.beldario.activity.memberids;

import static com.velbemex.client.ScreenWait.await;
import static kt.beldario.activity.web.H5Page.shows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import kt.beldario.activity.web.H5Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The training centre, opened from the member page, lists the compulsory courses of the member's series; a course opens its lessons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TrainingCentreTest {

    @Test
    public void memberPageOpensTheTrainingCentreWithTheCompulsoryCourses() {
        H5Page page = H5Page.open("/react/huiyuantong", "13800000002", "teacher456");
        Intent intent = page.call("jsbridge_training_center", "{}");
        assertEquals(KtMemberTrainingCenterAct.class.getName(), intent.getComponent().getClassName());
        KtMemberTrainingCenterAct centre = H5Page.show(KtMemberTrainingCenterAct.class, intent);
        H5Page.tap(centre, "必修课程表");
        await(() -> shows(centre, "新手教师必修：一日生活"));
        H5Page.tap(centre, "新手教师必修：一日生活");
        KtRequiredCourseDetailAct course = H5Page.show(KtRequiredCourseDetailAct.class, H5Page.next());
        await(() -> shows(course, "晨间接待"));
    }
}
