/*
 * Drives the post editor under Robolectric to check two of its rules. First, the bottom button
 * does not move on while the title is empty or the server rejects it. Second, photos added through
 * a row's top add control land before that row, and the cover flag stays with its photo. Each test
 * logs in through PasswordLogin.as first, so the editor works against the test server as that
 * user, then opens the screen through the editor helper, which PublishSyncKgTest reuses.
 */
package kt.beldario.activity.publish;

import static com.velbemex.client.ScreenWait.await;
import static kt.beldario.activity.MediaPick.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.velbemex.client.R;
import com.velbemex.client.login.ui.PasswordLogin;

import filter.FilterContainerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kt.bean.publish.PublishDataDto;
import kt.bean.publish.PublishListVo;
import kt.beldario.activity.KtAlbumSelectorActivity;
import kt.beldario.activity.MediaPick;
import kt.beldario.fragment.publish.KtPublishNSEditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The post editor's rules: a title the server passes, and photos added between others keep the cover on its photo. */
@RunWith(RobolectricTestRunner.class)
public class PublishEditRulesTest {

    /**
     * Cover index 1 makes the second photo the cover. With a, b, c that is b, which is what the
     * insertion test follows.
     */
    static KtPublishNSEditActivity editor(String... photos) {
        PublishDataDto dto = new PublishDataDto();
        dto.setSelectedPhotos(new ArrayList<>(Arrays.asList(photos)));
        dto.setCoverIdx(1);
        // The dto travels as the publish_dto extra, the only input the editor is given here.
        KtPublishNSEditActivity edit = open(KtPublishNSEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KtPublishNSEditActivity.class).putExtra("publish_dto", dto));
        // The title field may not exist right after the screen opens, so callers only get the
        // editor once it does.
        await(() -> edit.findViewById(R.id.edt_publish_title) != null);
        return edit;
    }

    @Test
    public void theEditStepStopsOnAMissingOrABannedTitle() throws Exception {
        PasswordLogin.as("13800000003", "teacher789");
        KtPublishNSEditActivity edit = editor(MediaPick.photo("a.jpg"));

        // With the title still empty, the missing-title toast is expected at once, without
        // waiting.
        edit.findViewById(R.id.btn_bottom).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edt_publish_title)).setText("代开发票的手工课");
        // The title check happens on the server, so the rejection toast arrives later and is
        // awaited instead of asserted.
        edit.findViewById(R.id.btn_bottom).performClick();
        await(() -> "标题含有违规词".equals(ShadowToast.getTextOfLatestToast()));
        // No started activity means the step stayed on the editor despite both clicks.
        assertNull(shadowOf(edit).peekNextStartedActivity());
    }

    @Test
    public void photosAddedBetweenOthersKeepTheCoverOnItsPhoto() throws Exception {
        PasswordLogin.as("13800000003", "teacher789");
        MediaPick.grantStorageAndCamera();
        String a = MediaPick.photo("a.jpg");
        String b = MediaPick.photo("b.jpg");
        String c = MediaPick.photo("c.jpg");
        KtPublishNSEditActivity edit = editor(a, b, c);
        RecyclerView rows = edit.findViewById(R.id.mRecyclerView);
        // More than three items means rows beyond the three photos are present. Per the final
        // order, adapter position 2 then holds photo b.
        await(() -> rows.getAdapter().getItemCount() > 3);
        rows.scrollToPosition(2);
        // Scrolling only requests a layout, so the row view is fetched once the layout manager has
        // placed position 2.
        await(() -> rows.getLayoutManager().findViewByPosition(2) != null);
        View second = rows.getLayoutManager().findViewByPosition(2);
        second.findViewById(R.id.img_top_add).performClick();

        // The add control's started intent is expected to be the album selector, opened here as a
        // screen.
        KtAlbumSelectorActivity selector = open(KtAlbumSelectorActivity.class, shadowOf(edit).getNextStartedActivity());
        String x = MediaPick.photo("x.jpg");
        String y = MediaPick.photo("y.jpg");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia("file://" + x, "image/jpeg"));
        picked.add(LocalMedia.generateLocalMedia("file://" + y, "image/jpeg"));
        // Two picked images go straight to the selector's registered result listener, the way the
        // album delivers a finished pick.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        await(selector::isFinishing);
        // Once the selector finishes, the picks are handed to the filter screen rather than
        // returned directly.
        assertEquals(FilterContainerActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());

        KtPublishNSEditFragment fragment = (KtPublishNSEditFragment) edit.getFragmentManager().findFragmentById(R.id.fragment_container);
        // Five items means the two new photos joined the original three.
        await(() -> fragment.getItems().size() == 5);
        List<String> order = new ArrayList<>();
        int cover = -1;
        // The cover index is taken as order.size() before the add, so it is that item's position
        // in the list.
        for (PublishListVo item : fragment.getItems()) {
            if (item.isCover()) {
                cover = order.size();
            }
            order.add(item.getImgUrl());
        }
        // x and y are inserted before b, so b, the cover, moves from index 1 to 3.
        assertEquals(Arrays.asList(a, x, y, b, c), order);
        assertEquals(3, cover);
    }
}
