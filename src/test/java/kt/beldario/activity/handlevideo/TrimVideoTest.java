/*
 * Walks a picked video from the picker into the trimming page and on: a video longer than three
 * minutes must be edited, and one of exactly three minutes is confirmed at once. The helper fakes
 * the video file and its metadata, feeds the picker a video result and opens the trimming page it
 * starts; the picker is kept in a static field so each test can check it stays open afterwards.
 */
package kt.beldario.activity.handlevideo;

import static com.velbemex.client.ScreenWait.await;
import static kt.beldario.activity.MediaPick.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppPreferences;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import kt.beldario.activity.KtMatisseTranslucentActivity;
import kt.beldario.activity.MediaPick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Video trim: a video over the three-minute limit is trimmed in the editor, one at the limit goes straight to the converter (a device here). */
@RunWith(RobolectricTestRunner.class)
public class TrimVideoTest {

    /**
     * Set by each pickVideo call; the tests only read it after that call.
     */
    static KtMatisseTranslucentActivity picker;

    /** The trimming page the picker opens for a picked video of the length. */
    static KtBeforeTrimmerVideoActivity pickVideo(String name, long millis) throws Exception {
        // Stores the policy flag and grants storage and camera before the picker opens.
        AppPreferences.saveYskdPolicy(true, null);
        MediaPick.grantStorageAndCamera();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            // A few bytes are written only so the file exists on disk; the retriever shadow
            // supplies everything the screens read.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        String path = video.getPath();
        // Registers a 64×36 frame at time 2_000_000 and a 640×360 size, with the duration taken in
        // milliseconds.
        ShadowMediaMetadataRetriever.addFrame(path, 2_000_000L, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");

        picker = open(KtMatisseTranslucentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KtMatisseTranslucentActivity.class).putExtra("extra_from", "extra_from_mediafirst"));
        Intent matisse = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Answers the picker's request as if a video had been chosen, passing its path and
        // duration.
        shadowOf(picker).receiveResult(matisse, Activity.RESULT_OK, new Intent()
                .putExtra(MatisseActivity.EXTRA_IS_CHOOSE_VIDEO, true)
                .putExtra(MatisseActivity.EXTRA_CHOOSE_VIDEO_PATH, path)
                .putExtra(MatisseActivity.EXTRA_CHOOSE_VIDEO_DURATION, millis));
        Intent trimmer = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Clears started activities so later lookups on the picker see only new ones.
        shadowOf(picker).clearNextStartedActivities();
        return open(KtBeforeTrimmerVideoActivity.class, trimmer);
    }

    @Test
    public void aLongVideoIsTrimmedInTheEditorUpToTheConverter() throws Exception {
        KtBeforeTrimmerVideoActivity before = pickVideo("morning-exercise.mp4", 300_000L);
        // 300_000 ms is five minutes, over the 180_000 ms limit, so the long layout with the edit
        // hint shows.
        assertEquals(View.VISIBLE, before.findViewById(R.id.mLongLayout).getVisibility());
        assertEquals("只能上传3分钟内的视频，需进行编辑", ((TextView) before.findViewById(R.id.videoNeedTrimHint)).getText().toString());

        before.findViewById(R.id.mEdit2).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        KtHandleVideoActivity editor = open(KtHandleVideoActivity.class, shadowOf(before).getNextStartedActivity());
        // Idles a second after opening so the editor's delayed setup runs before its finish button
        // is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        editor.findViewById(R.id.finishBtn).performClick();
        await(editor::isFinishing);
        // The editor finishing must not close the picker.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void aVideoOfExactlyTheLimitGoesStraightToTheConverter() throws Exception {
        // 180_000 ms equals the limit, so the short layout shows: the limit itself counts as
        // allowed.
        KtBeforeTrimmerVideoActivity before = pickVideo("nap-time.mp4", 180_000L);
        assertEquals(View.GONE, before.findViewById(R.id.mLongLayout).getVisibility());
        assertEquals(View.VISIBLE, before.findViewById(R.id.mShortLayout).getVisibility());

        before.findViewById(R.id.mConfirm).performClick();
        await(before::isFinishing);
        // Confirming finishes the page without starting another activity.
        assertNull(shadowOf(before).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }
}
