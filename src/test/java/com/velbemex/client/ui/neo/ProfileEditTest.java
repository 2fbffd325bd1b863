package com.velbemex.client.ui.neo;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.PropertyEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Profile edit: the profile's self-introduction entry edits it, the server keeps it and the profile shows it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Test
    public void anEditedIntroductionIsSavedAndShown() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        UserProfileNeoActivity.Launcher.launch(app, false);
        UserProfileNeoActivity profile = Robolectric.buildActivity(UserProfileNeoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        await(() -> findText(profile.findViewById(R.id.view_person_profile), "美术老师") != null);

        profile.findViewById(R.id.view_person_profile).performClick();
        PropertyEditActivity edit = Robolectric.buildActivity(PropertyEditActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        ((EditText) edit.findViewById(R.id.activity_property_edit_input)).setText("美术和手工老师");
        edit.findViewById(R.id.simple_action_bar_btn).performClick();
        await(() -> "美术和手工老师".equals(TestApp.server().store().find("users", 3).get("description").getAsString()));
        await(() -> findText(profile.findViewById(R.id.view_person_profile), "美术和手工老师") != null);
    }
}
