/*
 * Checks that the filter page keeps a separate look and strength for each picked photo. The test
 * accepts the policy and grants storage and camera, then opens the picker screen through MediaPick
 * and answers its picker with two generated photos. It opens the filter screen that the picker
 * screen starts. It sets a look and strength on the first photo, moves to the second and back, and
 * reads the page label, look name and seek bar.
 */
package filter;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static kt.beldario.activity.MediaPick.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppPreferences;

import kt.beldario.activity.KtMatisseTranslucentActivity;
import kt.beldario.activity.MediaPick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The filter page of picked photos (the drawing itself needs GL, a device here): each photo keeps its own look and strength. */
@RunWith(RobolectricTestRunner.class)
public class FilterPageTest {

    @Test
    public void eachPhotoKeepsItsOwnLookAndStrength() throws Exception {
        // Policy consent and permissions are set before the picker screen is opened.
        AppPreferences.saveYskdPolicy(true, null);
        MediaPick.grantStorageAndCamera();
        KtMatisseTranslucentActivity picker = open(KtMatisseTranslucentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KtMatisseTranslucentActivity.class).putExtra("extra_from", "extra_from_mediafirst"));
        MediaPick.pick(picker, MediaPick.photo("corner-1.jpg"), MediaPick.photo("corner-2.jpg"));
        FilterContainerActivity filters = open(FilterContainerActivity.class, shadowOf(picker).getNextStartedActivity());
        TextView page = filters.findViewById(R.id.mTxtCurrentTab);
        SeekBar strength = filters.findViewById(R.id.seekBar);
        RecyclerView looks = filters.findViewById(R.id.recyclerView);
        // The page label counts photos as current/total.
        assertEquals("1/2", page.getText().toString());
        await(() -> findText(looks, "自然") != null);

        View look = findText(looks, "自然");
        // Climbs from the look's name to the item view directly under the looks list, whose
        // picture is then clicked.
        while (look.getParent() != looks) {
            look = (View) look.getParent();
        }
        look.findViewById(R.id.filter_pic).performClick();
        assertEquals("自然", ((TextView) filters.findViewById(R.id.mTxtCenterName)).getText().toString());
        assertEquals(View.VISIBLE, strength.getVisibility());
        // The listener is called directly with fromUser true, as a drag would call it. Setting
        // progress in code would report fromUser false.
        shadowOf(strength).getOnSeekBarChangeListener().onProgressChanged(strength, 40, true);
        assertEquals("40%", ((TextView) filters.findViewById(R.id.mTxtBottomPercent)).getText().toString());

        ViewPager photos = filters.findViewById(R.id.viewPager);
        // Switching to photo 2 without animation and idling shows that photo's own state, so
        // strength is back at 0.
        photos.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals("2/2", page.getText().toString());
        assertEquals(0, strength.getProgress());
        photos.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        // Returning to photo 1 restores the strength of 40 it was given.
        assertEquals(40, strength.getProgress());
    }
}
