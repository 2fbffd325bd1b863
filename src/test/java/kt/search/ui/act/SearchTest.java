/*
 * Robolectric tests, on a 360×640 dp screen, drive the search screens through their views. search
 * logs in, opens the search screen with an empty query, types the query and presses the keyboard's
 * search action, then builds the results screen from the intent that action started. Tests wait
 * for cards in the results pager, switch its tabs by index, and follow each tap into the next
 * screen by building it from the intent the shadow recorded. The all-categories tests read the tag
 * tree's layout as alternating header and list children.
 */
package kt.search.ui.act;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.velbemex.client.R;
import com.velbemex.client.adapter.TitledFragmentAdapter;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.RecommendTagTreeActivity;
import com.velbemex.client.ui.activity.SearchRecommendActivity;
import com.velbemex.client.ui.activity.UserFindActivity;

import java.util.concurrent.TimeUnit;

import kt.beldario.activity.feed.KtFeedDetailActivity;
import kt.beldario.fragment.mainfragments.memberFragments.search.KtMemberSearchEMFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Search: a query typed into the search screen opens the results, which list the matching feeds (the materials tab the e-materials) or show that none match, and whose search box searches again; the user search finds users; all categories lists the tag tree, whose tags open their feeds and the courses that name them, a tag of its second group the feeds filtered by it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchTest {

    static KtSearchResultAct search(String query) {
        PasswordLogin.as("13800000001", "teacher123");
        // The extra keys come from the companion; the empty query opens the box blank, and the
        // second extra marks this launch as not coming from search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KtSearchActivity.class)
                .putExtra(KtBaseTransitionAct.Companion.getExtraQuery(), "")
                .putExtra(KtBaseTransitionAct.Companion.getLaunchFromSearchKey(), false);
        KtSearchActivity search = Robolectric.buildActivity(KtSearchActivity.class, intent).setup().windowFocusChanged(true).get();
        EditText input = search.findViewById(R.id.search_result2_et);
        input.setText(query);
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, which
        // makes the screen start the results screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        return Robolectric.buildActivity(KtSearchResultAct.class,
                shadowOf(search).getNextStartedActivity()).setup().windowFocusChanged(true).get();
    }

    @Test
    public void aTypedQueryListsTheMatchingFeedsAndTheResultsSearchBoxSearchesAgain() {
        KtSearchResultAct results = search("手工");
        await(() -> findText(results.findViewById(R.id.viewPager), "纸盘小鱼手工") != null);
        ((ViewPager) results.findViewById(R.id.viewPager)).setCurrentItem(1);
        ((ViewPager) results.findViewById(R.id.viewPager)).setCurrentItem(0);

        // Lets main-thread work due within a second run before the search box is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        results.findViewById(R.id.tv_search).performClick();
        // The results screen starts the box for a result, so its intent is read from the
        // for-result queue.
        Intent again = shadowOf(results).getNextStartedActivityForResult().intent;
        KtSearchActivityForSearchResult box = Robolectric.buildActivity(KtSearchActivityForSearchResult.class, again)
                .setup().windowFocusChanged(true).get();
        EditText input = box.findViewById(R.id.search_result2_et);
        input.setText("主题墙");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Robolectric does not route a finished activity's result back, so the box's result intent
        // is handed to the results screen as RESULT_OK.
        shadowOf(results).receiveResult(again, Activity.RESULT_OK, shadowOf(box).getResultIntent());
        // The results now show a feed matching the new query 主题墙.
        await(() -> findText(results.findViewById(R.id.viewPager), "大班主题墙：我们的城市") != null);
    }

    @Test
    public void aFeedAfterASingleCourseIsSetInFromTheScreenEdge() {
        KtSearchResultAct results = search("主题墙");
        await(() -> findText(results.findViewById(R.id.viewPager), "大班主题墙：我们的城市") != null);
        View card = findText(results.findViewById(R.id.viewPager), "大班主题墙：我们的城市");
        // Climbs from the title to the recycler's direct child, whose layout params hold the
        // card's margin.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        // The card's left margin must equal 12 dp converted to pixels at this screen size.
        assertEquals(ConvertUtils.dp2px(12f), ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).leftMargin);
    }

    @Test
    public void theSearchScreensUserTabFindsTheUsersByName() {
        PasswordLogin.as("13800000001", "teacher123");
        SearchRecommendActivity screen = Robolectric.buildActivity(SearchRecommendActivity.class).setup().get();
        // The user tab is chosen before typing, so the search action opens the user finder.
        screen.findViewById(R.id.search_user_tab).performClick();
        EditText input = screen.findViewById(R.id.activity_search_recommend_input);
        input.setText("陈一帆");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        UserFindActivity users = Robolectric.buildActivity(UserFindActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> findText(users.findViewById(R.id.activity_user_find_container), "陈一帆") != null);
    }

    @Test
    public void allCategoriesListsTheTagTreeAndATagOpensItsFeeds() {
        PasswordLogin.as("13800000001", "teacher123");
        RecommendTagTreeActivity tree = Robolectric.buildActivity(RecommendTagTreeActivity.class).setup().get();
        ViewGroup groups = tree.findViewById(R.id.layout);
        await(() -> findText(groups, "教学活动") != null);
        // The layout alternates a header and its tag list: child 0 is the first header, whose
        // second child holds the group name, and child 1 is its list.
        RecyclerView first = (RecyclerView) groups.getChildAt(1);
        assertEquals("环境创设", ((TextView) ((ViewGroup) groups.getChildAt(0)).getChildAt(1)).getText().toString());
        // The first group holds two tags.
        assertEquals(2, first.getAdapter().getItemCount());
        // A holder exists only after the list has been laid out, so the tap waits for it.
        await(() -> first.findViewHolderForAdapterPosition(0) != null);
        first.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent search = shadowOf(tree).getNextStartedActivity();
        assertEquals(KtSearchResultAct.class.getName(), search.getComponent().getClassName());
        // Tapping a tag starts the results screen with the tag's name as the query.
        assertEquals("主题墙", search.getStringExtra(KtBaseTransitionAct.Companion.getExtraQuery()));
        KtSearchResultAct results = Robolectric.buildActivity(KtSearchResultAct.class, search).setup().windowFocusChanged(true).get();
        await(() -> findText(results.findViewById(R.id.viewPager), "大班主题墙：我们的城市") != null);
        // the course tab lists the course whose description names the tag
        ViewPager pages = results.findViewById(R.id.viewPager);
        pages.setCurrentItem(3);
        // Page 3 is the course tab; the adapter returns its fragment, whose view is searched.
        View courses = ((TitledFragmentAdapter) pages.getAdapter()).getItem(3).getView();
        await(() -> findText(courses, "幼儿园环创十讲") != null);
    }

    @Test
    public void aTagOfTheSecondGroupOfAllCategoriesFiltersTheFeedsByTheTag() {
        PasswordLogin.as("13800000001", "teacher123");
        RecommendTagTreeActivity tree = Robolectric.buildActivity(RecommendTagTreeActivity.class).setup().get();
        ViewGroup groups = tree.findViewById(R.id.layout);
        // Four children are two header-and-list pairs; child 3 is the second group's list.
        await(() -> groups.getChildCount() == 4 && ((RecyclerView) groups.getChildAt(3)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) groups.getChildAt(3)).findViewHolderForAdapterPosition(0).itemView.performClick();
        KtSearchResultAct results = Robolectric.buildActivity(KtSearchResultAct.class, shadowOf(tree).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        View all = results.findViewById(R.id.viewPager);
        // The filter label shows 手工 and the list holds the two feeds with that tag but not 秋天的自然角.
        await(() -> "手工".contentEquals(((TextView) all.findViewById(R.id.filterTv)).getText()) && findText(all, "彩泥蔬菜") != null
                && findText(all, "纸盘小鱼手工") != null && findText(all, "秋天的自然角") == null);
    }

    @Test
    public void theMaterialsTabListsTheEMaterialsAndACardOpensItsFeed() {
        KtSearchResultAct results = search("素材");
        ViewPager pages = results.findViewById(R.id.viewPager);
        pages.setCurrentItem(1);
        // Page 1 is the materials tab, whose fragment exposes its grid.
        RecyclerView grid = ((KtMemberSearchEMFragment) ((TitledFragmentAdapter) pages.getAdapter()).getItem(1)).getRecyclerView();
        await(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(0) != null);
        // Both the grid and its first card must have been laid out with real heights.
        assertTrue(grid.getHeight() > 0 && grid.findViewHolderForAdapterPosition(0).itemView.getHeight() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The tap goes to the card's banner view, which opens the feed.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner).performClick();
        KtFeedDetailActivity detail = Robolectric.buildActivity(KtFeedDetailActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        await(() -> findText(detail.findViewById(R.id.mRecyclerViewTop), "六一海报素材") != null);
    }

    @Test
    public void aQueryThatMatchesNothingShowsTheEmptyPicture() {
        KtSearchResultAct results = search("潜水艇");
        // With no match the empty picture becomes visible.
        await(() -> results.findViewById(R.id.search_result_empty).getVisibility() == View.VISIBLE);
    }
}
