/*
 * Robolectric tests that drive TestConfigAct as a user would. The activity is started through its
 * companion start, rebuilt from the intent the application recorded, and then clicked through its
 * buttons and dialogs. The shared helpers shown and answer let each step wait for the newest
 * dialog and then fill it in and confirm it. Each test then checks AppPreferences.getBaseTestUrl,
 * the txt_show_info text, or whether TestAct finishes.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.AppPreferences;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The developer screen: switching the server host behind its password. */
@RunWith(RobolectricTestRunner.class)
public class TestConfigTest {

    static AlertDialog shown() {
        // Advancing the main looper by 100 ms runs tasks due within that time, so a dialog shown
        // from a posted or delayed task exists before getLatestDialog reads it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first, in child order: the first EditText found wins, and null comes back when the
     * tree has none, which makes answer throw.
     */
    static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void answer(AlertDialog dialog, String text) {
        input(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the caller asserts or looks for the next
        // dialog.
        ShadowLooper.idleMainLooper();
    }

    static TestConfigAct openAndAskForTheHost(String password) {
        TestConfigAct.Companion.start(RuntimeEnvironment.getApplication());
        // getNextStartedActivity takes the intent that start recorded, so the built activity
        // receives whatever that intent carries.
        TestConfigAct config = Robolectric.buildActivity(TestConfigAct.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        config.findViewById(R.id.btn_change_host).performClick();
        answer(shown(), password);
        return config;
    }

    @Test
    public void theOwnHostTypedBehindThePasswordIsStoredForTheNextStart() {
        String host = TestApp.server().url().replace("127.0.0.1", "localhost");
        TestConfigAct config = openAndAskForTheHost("1024");
        AlertDialog hosts = shown();
        // Picks the entry at getHostUrls().length - 1, the last one. The next dialog is then where
        // the host is typed.
        hosts.getListView().performItemClick(null, config.getHostUrls().length - 1, 0);
        answer(shown(), host);

        assertEquals(host, AppPreferences.getBaseTestUrl());
        String log = ((TextView) config.findViewById(R.id.txt_show_info)).getText().toString();
        assertTrue(log, log.contains(host + " \n this operation request restart by hand"));
    }

    @Test
    public void aWrongPasswordLeavesTheHostAsItWas() {
        String before = AppPreferences.getBaseTestUrl();
        TestConfigAct config = openAndAskForTheHost("4096");

        assertEquals(before, AppPreferences.getBaseTestUrl());
        assertTrue(((TextView) config.findViewById(R.id.txt_show_info)).getText().toString().contains("psw  ::  is wrong !"));
        // Only the password prompt was shown, so the rejected password opened no host list.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theTestScreenReadsItsValueBeforeOneIsWritten() {
        TestConfigAct.Companion.start(RuntimeEnvironment.getApplication());
        TestConfigAct config = Robolectric.buildActivity(TestConfigAct.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        config.findViewById(R.id.btn_2_testact).performClick();
        TestAct test = Robolectric.buildActivity(TestAct.class, shadowOf(config).getNextStartedActivity()).setup().get();
        test.findViewById(R.id.text_test_hawlk_get).performClick();
        // The test asserts only that reading before any write leaves TestAct running.
        assertFalse(test.isFinishing());
    }
}
