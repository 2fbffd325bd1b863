/*
 * Runs at 2000 dp height and reaches the training centre in two ways. One is the member H5 page's
 * jsbridge_training_center call, after which a compulsory course opens its lessons. The other is
 * the launcher, whose resource-library search opens a results screen. H5Page.show builds each
 * recorded intent into its screen, H5Page.next() yields the intent the last tap started, and shows
 * polls for text on screen.
 */
package kt.beldario.activity.memberids;

import static com.velbemex.client.ScreenWait.await;
import static kt.beldario.activity.web.H5Page.shows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.velbemex.client.R;
import com.velbemex.client.login.ui.PasswordLogin;

import kt.beldario.activity.web.H5Page;
import kt.search.ui.act.KtSearchActivity;
import kt.search.ui.act.KtSearchResultAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The training centre, opened from the member page, lists the compulsory courses of the member's series; a course opens its lessons; the resource library's search opens the results on the tab of its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TrainingCentreTest {

    @Test
    public void memberPageOpensTheTrainingCentreWithTheCompulsoryCourses() {
        H5Page page = H5Page.open("/react/huiyuantong", "13800000002", "teacher456");
        Intent intent = page.call("jsbridge_training_center", "{}");
        // The bridge must return an intent for the training-centre screen, checked by class name
        // before the screen is built from it.
        assertEquals(KtMemberTrainingCenterAct.class.getName(), intent.getComponent().getClassName());
        KtMemberTrainingCenterAct centre = H5Page.show(KtMemberTrainingCenterAct.class, intent);
        H5Page.tap(centre, "必修课程表");
        // The course name appears only after the timetable tab has loaded the compulsory courses.
        await(() -> shows(centre, "新手教师必修：一日生活"));
        H5Page.tap(centre, "新手教师必修：一日生活");
        KtRequiredCourseDetailAct course = H5Page.show(KtRequiredCourseDetailAct.class, H5Page.next());
        // The lesson name shows the course screen loaded its lessons.
        await(() -> shows(course, "晨间接待"));
    }

    @Test
    public void theResourceLibrarysSearchOpensTheResultsOnTheTabOfItsPage() {
        PasswordLogin.as("13800000002", "teacher456");
        // The launcher records the intent taken on the next line; the await below checks that 素材资源
        // shows.
        KtMemberTrainingCenterAct.Companion.start(RuntimeEnvironment.getApplication(), 0, true, null);
        KtMemberTrainingCenterAct library = H5Page.show(KtMemberTrainingCenterAct.class, H5Page.next());
        await(() -> shows(library, "素材资源"));
        // The first icon in the title bar opens the search screen.
        library.findViewById(R.id.titleBar).findViewById(R.id.icon0).performClick();
        KtSearchActivity search = H5Page.show(KtSearchActivity.class, H5Page.next());
        EditText input = search.findViewById(R.id.search_result2_et);
        input.setText("手工");
        // The search editor action is what starts the results screen, so no search button is
        // tapped.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        KtSearchResultAct results = H5Page.show(KtSearchResultAct.class, H5Page.next());
        ViewPager tabs = results.findViewById(R.id.viewPager);
        // The results must open on page index 1 rather than the default 0.
        await(() -> tabs.getCurrentItem() == 1);
    }
}
