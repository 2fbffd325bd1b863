/*
 * Logs in, grants the CAMERA permission on the application shadow, and opens MainActivity's Me tab
 * the same way MainTabsTest.openTab does, then clicks its scan icon. The recorded intent builds
 * QrCodeScanActivity. Its support fragment manager must hold a CaptureFragment in fl_qr_code_scan,
 * and that fragment's view must sit directly in that container.
 */
package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.view.View;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.velbemex.client.R;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The scanner: the Me tab's scan icon opens it with the camera's frame in its place. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScanTest {

    @Test
    public void theMeTabsScanIconOpensTheScannerInItsFrame() {
        PasswordLogin.as("13800000001", "teacher123");
        // The permission is granted before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.mainTabUser).performClick();
        String tag = "tab" + MainActivity.TAB_USER;
        await(() -> main.getFragmentManager().findFragmentByTag(tag) != null && main.getFragmentManager().findFragmentByTag(tag).getView() != null);
        Fragment me = main.getFragmentManager().findFragmentByTag(tag);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        me.getView().findViewById(R.id.mImgScanQrCode).performClick();
        // peekNextStartedActivity is used so the intent stays queued for getNextStartedActivity
        // below.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);

        QrCodeScanActivity scan = Robolectric.buildActivity(QrCodeScanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The scan screen uses the androidx fragment manager, unlike the platform one MainActivity
        // uses, which is why the fragment type here is written out in full.
        androidx.fragment.app.Fragment scanner = scan.getSupportFragmentManager().findFragmentById(R.id.fl_qr_code_scan);
        assertTrue(scanner instanceof CaptureFragment);
        assertEquals(R.id.fl_qr_code_scan, ((View) scanner.getView().getParent()).getId());
    }
}
