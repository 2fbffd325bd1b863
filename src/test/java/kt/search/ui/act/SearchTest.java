package kt.search.ui.act;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velbemex.client.R;
import com.velbemex.client.login.ui.PasswordLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search: a query typed into the search screen opens the results, which list the matching feeds or show that none match. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static KtSearchResultAct search(String query) {
        PasswordLogin.as("13800000001", "teacher123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KtSearchActivity.class)
                .putExtra(KtBaseTransitionAct.Companion.getExtraQuery(), "")
                .putExtra(KtBaseTransitionAct.Companion.getLaunchFromSearchKey(), false);
        KtSearchActivity search = Robolectric.buildActivity(KtSearchActivity.class, intent).setup().windowFocusChanged(true).get();
        EditText input = search.findViewById(R.id.search_result2_et);
        input.setText(query);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        return Robolectric.buildActivity(KtSearchResultAct.class,
                shadowOf(search).getNextStartedActivity()).setup().windowFocusChanged(true).get();
    }

    @Test
    public void aTypedQueryListsTheMatchingFeeds() {
        KtSearchResultAct results = search("手工");
        await(() -> findText(results.findViewById(R.id.viewPager), "纸盘小鱼手工") != null);
    }

    @Test
    public void aQueryThatMatchesNothingShowsTheEmptyPicture() {
        KtSearchResultAct results = search("潜水艇");
        await(() -> results.findViewById(R.id.search_result_empty).getVisibility() == View.VISIBLE);
    }
}
