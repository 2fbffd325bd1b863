package kt.beldario.fragment.mainfragments.homeFragments;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.MainActivity;

import kt.beldario.activity.feed.KtFeedDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home feed: the recommend tab lists the editors' cards under the banners, a pull refreshes it with each cover shaped by its own image, and a feed card opens that feed's detail; a pull on a tab whose feeds are gone empties it; a pull on the follow tab keeps the newest posts of the teachers followed. */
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
        // the editors put the rainbow experiment (a wide cover) in front of the morning exercise (a tall cover)
        JsonObject rainbow = TestApp.server().store().insert("homeRecommends", JsonParser.parseString(
                "{\"entityType\":\"FEED\",\"entityId\":6,\"displayType\":\"DEFAULT\",\"priority\":1}").getAsJsonObject());
        View card;
        try {
            pullDown(main);
            assertTrue(refresh.isRefreshing());
            await(() -> findText(cardAt(main, 1), "科学小实验：彩虹") != null && findText(cardAt(main, 2), "晨间律动示范") != null);
            assertTrue(cover(main, 2) > cover(main, 1));
            card = cardAt(main, 2);
        } finally {
            TestApp.server().store().remove("homeRecommends", rainbow);
        }
        assertTrue(((View) card.getParent()).getHeight() > 0);
        card.performClick();
        KtFeedDetailActivity detail = Robolectric.buildActivity(KtFeedDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> findText(detail.findViewById(R.id.mRecyclerViewTop), "三分钟的晨间律动") != null);
    }

    @Test
    public void aPullOnATabWhoseFeedsLostTheTagShowsNoCards() {
        PasswordLogin.as("13800000001", "teacher123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTab(main, "环创");
        await(() -> findText(tabPage(main, "环创"), "秋天的自然角") != null);
        JsonObject autumn = TestApp.server().store().find("feeds", 1);
        JsonObject wall = TestApp.server().store().find("feeds", 2);
        JsonElement autumnTags = autumn.get("tags");
        JsonElement wallTags = wall.get("tags");
        synchronized (TestApp.server().store()) {
            autumn.add("tags", new JsonArray());
            wall.add("tags", new JsonArray());
        }
        try {
            SmartRefreshLayout refresh = main.findViewById(R.id.swipeRefreshView);
            pullDown(main);
            assertTrue(refresh.isRefreshing());
            await(() -> !refresh.isRefreshing());
            assertNull(findText(tabPage(main, "环创"), "秋天的自然角"));
        } finally {
            synchronized (TestApp.server().store()) {
                autumn.add("tags", autumnTags);
                wall.add("tags", wallTags);
            }
        }
    }

    @Test
    public void aPullOnTheFollowTabKeepsTheNewestPostsOfTheFollowedTeachers() {
        PasswordLogin.as("13800000001", "teacher123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup pager = main.findViewById(R.id.common_viewpager);
        openTab(main, "关注");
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

    /** Taps the home tab of the name once the tab strip shows it. */
    private static void openTab(MainActivity main, String tabName) {
        await(() -> findText(main.findViewById(R.id.common_tablayout), tabName) != null);
        View tab = findText(main.findViewById(R.id.common_tablayout), tabName);
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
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

    /** The card at the position of the recommend tab's list, or null while none is laid out there. */
    private static View cardAt(MainActivity main, int position) {
        RecyclerView list = tabPage(main, "推荐").findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The height of the cover image of the recommend tab's card at the position. */
    private static int cover(MainActivity main, int position) {
        return cardAt(main, position).findViewById(R.id.img_main_page_home).getHeight();
    }

    /** The page of the home tab of the name, or null while it has none. */
    private static View tabPage(MainActivity main, String tabName) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof KtChildBaseFragment && tabName.equals(((KtChildBaseFragment<?>) fragment).getTabName())) {
                return fragment.getView();
            }
        }
        return null;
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
