/*
 * Robolectric tests that drive the class-album screens through the intents they start and check
 * the outcome in the test server's store. The first test logs in, opens the album list, clicks the
 * row holding the album's title, and follows each started activity in turn: the album page, the
 * publish page, then the picker. It posts one photo with a caption and compares the newest
 * albumFeeds record with what was entered. The second test opens the publish page directly for
 * album 1 and records, for each picker request, the max-count and video extras, showing how the
 * offer shrinks as photos are added. Both wait on store or adapter state through await rather than
 * fixed delays.
 */
package kt.beldario.activity.miniprogalbum;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static kt.beldario.activity.MediaPick.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kt.beldario.activity.KtMatisseTranslucentActivity;
import kt.beldario.activity.MediaPick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The class album: the teacher's albums, one album's page, a photo post into it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ClassAlbumTest {

    /**
     * Returns the albumFeeds records whose albumId matches, holding the store's monitor as every
     * store read in these tests does.
     */
    static List<JsonObject> postsOf(long albumId) {
        synchronized (TestApp.server().store()) {
            return TestApp.server().store().where("albumFeeds", "albumId", albumId);
        }
    }

    @Test
    public void aPhotoIsPostedIntoTheTeachersAlbum() throws Exception {
        PasswordLogin.as("13800000001", "teacher123");
        MediaPick.grantStorageAndCamera();
        // The count is taken before any screen opens, so the later wait detects the new post by
        // growth rather than by an absolute number that other tests' posts could change.
        int before = postsOf(1).size();

        KtMiniAlbumListAct albums = open(KtMiniAlbumListAct.class, new Intent(RuntimeEnvironment.getApplication(), KtMiniAlbumListAct.class));
        // findText returns null until the title is bound into the view tree, so this waits for the
        // list to load.
        await(() -> findText(albums.getWindow().getDecorView(), "大一班的春天") != null);
        View item = findText(albums.getWindow().getDecorView(), "大一班的春天");
        // Climbs from the matched text view to the RecyclerView's direct child, the row, and
        // clicks that row; the text must sit inside a RecyclerView for the loop to end.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // getNextStartedActivity takes the intent the click started, and open builds the album
        // activity from it.
        KtClassAlbumActivity album = open(KtClassAlbumActivity.class, shadowOf(albums).getNextStartedActivity());
        // The test clicks the upload button only once it is visible on the loaded album page.
        await(() -> album.findViewById(R.id.ivUploadAlbum).getVisibility() == View.VISIBLE);

        album.findViewById(R.id.ivUploadAlbum).performClick();
        KtAlbumPublishActivity publish = open(KtAlbumPublishActivity.class, shadowOf(album).getNextStartedActivity());
        // Nothing is clicked between opening the publish page and taking this intent, so the
        // publish page starts the picker on its own when it opens.
        KtMatisseTranslucentActivity picker = open(KtMatisseTranslucentActivity.class, shadowOf(publish).getNextStartedActivity());
        MediaPick.pick(picker, MediaPick.photo("album-spring.jpg"));
        RecyclerView images = publish.findViewById(R.id.rvImages);
        // One picked photo gives an item count of 2, the photo plus one trailing item; the second
        // test relies on the same count + 1 rule.
        await(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 2);

        ((EditText) publish.findViewById(R.id.etContent)).setText("春游的合影");
        publish.findViewById(R.id.tvCommit).performClick();
        // Waits until the server has stored a post in album 1.
        await(() -> postsOf(1).size() > before);
        // The last record that where returns is taken as the new post.
        JsonObject post = postsOf(1).get(postsOf(1).size() - 1);
        assertEquals("春游的合影", post.get("descs").getAsString());
        assertEquals(1, post.getAsJsonArray("images").size());
    }

    @Test
    public void morePicksStopAtThirtyPhotosAndTakeNoVideo() throws Exception {
        PasswordLogin.as("13800000001", "teacher123");
        MediaPick.grantStorageAndCamera();
        // Opens the publish page straight from an intent with ALBUM_ID 1 as a long extra, skipping
        // the list and album pages.
        KtAlbumPublishActivity publish = open(KtAlbumPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KtAlbumPublishActivity.class).putExtra("ALBUM_ID", 1L));
        RecyclerView images = publish.findViewById(R.id.rvImages);
        String photo = MediaPick.photo("album-rule.jpg");
        List<String> offers = new ArrayList<>();
        int total = 0;
        // Three rounds pick 10, 10 and 5 copies of one photo, 25 in all.
        for (int picked : new int[]{10, 10, 5}) {
            // The first round takes the picker intent the page started on opening; later rounds
            // take the one started by clicking the trailing add item at the end of the previous
            // round.
            Intent request = shadowOf(publish).getNextStartedActivity();
            // Each entry reads as max count, a space, then the video flag, for example "10 true";
            // -1 or false would mean the extra was missing.
            offers.add(request.getIntExtra("EXTRA_FROM_ALBUM_PUBLISH_MAX_COUNT", -1) + " " + request.getBooleanExtra("EXTRA_FROM_ALBUM_PUBLISH_SUPPORT_VIDEO", false));
            MediaPick.pick(open(KtMatisseTranslucentActivity.class, request), Collections.nCopies(picked, photo).toArray(new String[0]));
            // Updates the running total and keeps an effectively final copy for the lambdas: 10,
            // then 20, then 25.
            int shown = total += picked;
            // With shown photos the adapter holds shown + 1 items, so the trailing add item sits
            // at index shown.
            await(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == shown + 1);
            // Scrolls first because findViewByPosition returns null for a position that is not
            // laid out.
            images.scrollToPosition(shown);
            await(() -> images.getLayoutManager().findViewByPosition(shown) != null);
            images.getLayoutManager().findViewByPosition(shown).performClick();
        }
        // The fourth request comes from the add-item click after 25 photos.
        Intent request = shadowOf(publish).getNextStartedActivity();
        offers.add(request.getIntExtra("EXTRA_FROM_ALBUM_PUBLISH_MAX_COUNT", -1) + " " + request.getBooleanExtra("EXTRA_FROM_ALBUM_PUBLISH_SUPPORT_VIDEO", false));
        // The expected list matches a cap of 10 per request and 30 in total: after 25 photos only
        // 30 - 25 = 5 remain. Video is offered only on the first request, before any photo is
        // present.
        assertEquals(Arrays.asList("10 true", "10 false", "10 false", "5 false"), offers);
    }
}
