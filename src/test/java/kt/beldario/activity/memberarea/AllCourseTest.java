/*
 * Logs in as a seeded teacher, builds the main screen and taps the more view of a
 * member-recommendation view built on it, then builds the all-course screen from the intent that
 * click started. It waits for the course list to hold four courses with a lecturer label and
 * checks the layout, the title, the hidden my-course view and the banner slider. It then taps a
 * tag in the grid and waits for the list to narrow to one course. Each wait goes through
 * ScreenWait.await, so the asserts after it run only once the asynchronous loads have landed.
 */
package kt.beldario.activity.memberarea;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.velbemex.client.R;
import com.velbemex.client.adapter.CourseAdapter;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.MainActivity;
import com.velbemex.client.widget.TitleBar;

import kt.widget.KtRecommendMemberView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All courses: the member course row's 查看全部 opens the course banners, the course tags and the courses; a tag lists its own courses. */
@RunWith(RobolectricTestRunner.class)
public class AllCourseTest {

    @Test
    public void theMemberCourseRowsMoreShowsAllCoursesAndATagListsItsCourses() {
        PasswordLogin.as("13800000001", "teacher123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view is built with main as its context rather than found in main's layout, and the
        // intent is then read from main's shadow, so the click must start the activity through
        // main.
        new KtRecommendMemberView(main).findViewById(R.id.more).performClick();
        // The screen is built from the exact intent the click started, so any extras it carried
        // reach the activity.
        KtAllCourseActivity all = Robolectric.buildActivity(KtAllCourseActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        RecyclerView list = all.findViewById(R.id.fragment_course_container);
        CourseAdapter courses = (CourseAdapter) list.getAdapter();
        // Both conditions are needed: the adapter can hold four items before rows are bound, and
        // finding 讲师： in the list shows a row was bound.
        await(() -> courses.getData().size() == 4 && findText(list, "讲师：") != null);
        // Nonzero heights show the list and its first row were laid out, not only filled.
        assertTrue(list.getHeight() > 0 && list.getChildAt(0).getHeight() > 0);
        assertEquals("全部课程", ((TitleBar) all.findViewById(R.id.titleBar)).getTitle().getText().toString());
        assertEquals(View.GONE, all.findViewById(R.id.myCourse).getVisibility());
        SliderLayout banners = all.findViewById(R.id.sliderLayout);
        await(() -> {
            try {
                // getCurrentSlider can throw while the slider has no slides yet; the catch turns
                // that into false, so await keeps polling instead of failing.
                return "绘本教学入门".equals(banners.getCurrentSlider().getBundle().getString("title"));
            } catch (RuntimeException none) {
                return false;
            }
        });

        // The tag reloads the same adapter, so the courses and list references taken above see the
        // filtered result.
        findText(all.findViewById(R.id.grid_layout), "绘本").performClick();
        await(() -> courses.getData().size() == 1 && findText(list, "如何带孩子读一本绘本") != null);
        // The pattern needs digits, one space, then 人已购, so a blank or non-numeric count fails.
        assertTrue(findText(list, "人已购").getText().toString().matches("\\d+ 人已购"));
    }
}
