package kt.beldario.fragment.mainfragments.homeFragments;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velbemex.client.R;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.MainActivity;

import kt.beldario.activity.feed.KtFeedDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home feed: the recommend tab lists the editors' cards under the banners, a pull refreshes it, and a feed card opens that feed's detail; a pull on the follow tab keeps the newest posts of the teachers followed. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void aFeedCardOfTheRecommendTabOpensTheFeed() {
        PasswordLogin.as("13800000001", "teacher123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> findText(main.findViewById(R.id.common_viewpager), "晨间律动示范") != null);
        SmartRefreshLayout refresh = main.findViewById(R.id.swipeRefreshView);
        assertSame(refresh, main.findViewById(R.id.scrollView).getParent());
        assertTrue(main.findViewById(R.id.sliderLayout).getHeight() > 0);
        pullDown(main);
        assertTrue(refresh.isRefreshing());

        View card = findText(main.findViewById(R.id.common_viewpager), "晨间律动示范");
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        assertTrue(((View) card.getParent()).getHeight() > 0);
        card.performClick();
        KtFeedDetailActivity detail = Robolectric.buildActivity(KtFeedDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> findText(detail.findViewById(R.id.mRecyclerViewTop), "三分钟的晨间律动") != null);
    }

    @Test
    public void aPullOnTheFollowTabKeepsTheNewestPostsOfTheFollowedTeachers() {
        PasswordLogin.as("13800000001", "teacher123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup pager = main.findViewById(R.id.common_viewpager);
        await(() -> findText(main.findViewById(R.id.common_tablayout), "关注") != null);
        View tab = findText(main.findViewById(R.id.common_tablayout), "关注");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        await(() -> followPage(pager) != null && followPage(pager).findViewById(R.id.item_news_publish_pin_title) != null);
        String newest = ((TextView) followPage(pager).findViewById(R.id.item_news_publish_pin_title)).getText().toString();
        SmartRefreshLayout refresh = main.findViewById(R.id.swipeRefreshView);
        pullDown(main);
        assertTrue(refresh.isRefreshing());
        await(() -> !refresh.isRefreshing());
        TextView first = followPage(pager).findViewById(R.id.item_news_publish_pin_title);
        assertTrue(first.isShown());
        assertEquals(newest, first.getText().toString());
    }

    /** A finger drags down the screen from near its top, as a pull to refresh. */
    private static void pullDown(MainActivity main) {
        View screen = main.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        for (int y = 20; y <= 400; y += 20) {
            int action = y == 20 ? MotionEvent.ACTION_DOWN : y == 400 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + y, action, 160, y, 0));
        }
    }

    /** The page of the home pager that lists the posts of the teachers the user follows. */
    private static View followPage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.item_news_publish_pin_author_name) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
