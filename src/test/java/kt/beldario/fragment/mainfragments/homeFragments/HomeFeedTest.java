package kt.beldario.fragment.mainfragments.homeFragments;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velbemex.client.R;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.MainActivity;

import kt.beldario.activity.feed.KtFeedDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home feed: the recommend tab lists the editors' cards, and a feed card opens that feed's detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void aFeedCardOfTheRecommendTabOpensTheFeed() {
        PasswordLogin.as("13800000001", "teacher123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> findText(main.findViewById(R.id.common_viewpager), "晨间律动示范") != null);

        View card = findText(main.findViewById(R.id.common_viewpager), "晨间律动示范");
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        KtFeedDetailActivity detail = Robolectric.buildActivity(KtFeedDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> findText(detail.findViewById(R.id.mRecyclerViewTop), "三分钟的晨间律动") != null);
    }
}
