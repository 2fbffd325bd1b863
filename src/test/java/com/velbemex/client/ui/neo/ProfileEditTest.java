/*
 * Checks profile editing against the test server. On the new profile screen, the introduction and
 * nickname entries open a shared property editor whose save either writes to the store or is
 * refused. On the old profile screen, one row opens the kindergarten form and another opens an
 * editor preloaded with the server's introduction. openProfile logs in and waits until the profile
 * shows its loaded introduction, so each edit starts from server data.
 */
package com.velbemex.client.ui.neo;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.ui.activity.PropertyEditActivity;
import com.velbemex.client.ui.activity.UserProfileActivity;

import java.util.concurrent.TimeUnit;

import kt.beldario.activity.updateprofile.KtUpdateGardenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Profile edit: the self-introduction entry edits it, the server keeps it and the profile shows it; a blank or banned nickname is refused; the old profile's kindergarten row opens its form. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * Launches the new profile screen through its launcher and builds it with window focus. It
     * returns only after the introduction text appears.
     */
    static UserProfileNeoActivity openProfile() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        UserProfileNeoActivity.Launcher.launch(app, false);
        UserProfileNeoActivity profile = Robolectric.buildActivity(UserProfileNeoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        await(() -> findText(profile.findViewById(R.id.view_person_profile), "美术") != null);
        return profile;
    }

    @Test
    public void anEditedIntroductionIsSavedAndShown() {
        UserProfileNeoActivity profile = openProfile();

        // The introduction entry opens the editor, and its action-bar button saves.
        profile.findViewById(R.id.view_person_profile).performClick();
        PropertyEditActivity edit = Robolectric.buildActivity(PropertyEditActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        ((EditText) edit.findViewById(R.id.activity_property_edit_input)).setText("美术和手工老师");
        edit.findViewById(R.id.simple_action_bar_btn).performClick();
        // The new text must first reach the stored user row and then appear on the profile when
        // control returns to it.
        await(() -> "美术和手工老师".equals(TestApp.server().store().find("users", 3).get("description").getAsString()));
        await(() -> findText(profile.findViewById(R.id.view_person_profile), "美术和手工老师") != null);
    }

    @Test
    public void aBlankOrBannedNicknameIsRefused() {
        UserProfileNeoActivity profile = openProfile();
        profile.findViewById(R.id.view_name_profile).performClick();
        PropertyEditActivity edit = Robolectric.buildActivity(PropertyEditActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        EditText input = edit.findViewById(R.id.activity_property_edit_input);

        // Whitespace alone counts as blank and is refused at once with a dialog, so it is asserted
        // without waiting.
        input.setText("  ");
        edit.findViewById(R.id.simple_action_bar_btn).performClick();
        assertEquals("昵称不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A second of idling separates the first attempt from the second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        input.setText("赌博高手");
        edit.findViewById(R.id.simple_action_bar_btn).performClick();
        // The banned word is refused with a toast, and the stored nickname stays as it was.
        await(() -> "文字违规".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("陈一帆", TestApp.server().store().find("users", 3).get("userName").getAsString());
    }

    @Test
    public void theOldProfilesKindergartenRowOpensTheKindergartenForm() {
        PasswordLogin.as("13800000003", "teacher789");
        UserProfileActivity old = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The kindergarten row must open the garden form. Pressing next with nothing filled in
        // shows the prompt to fill the form in correctly.
        old.findViewById(R.id.activity_user_profile_garden).performClick();
        Intent next = shadowOf(old).getNextStartedActivity();
        assertEquals(KtUpdateGardenActivity.class.getName(), next.getComponent().getClassName());
        KtUpdateGardenActivity garden = Robolectric.buildActivity(KtUpdateGardenActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        garden.findViewById(R.id.goNext).performClick();
        assertEquals("请填写正确的幼儿园相关信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOldProfilesIntroductionEditorOpensWithTheIntroductionTheServerHas() {
        JsonObject teacher = PasswordLogin.newTeacher("135", "intro1", "简介老师", 0);
        PasswordLogin.as(teacher.get("phone").getAsString(), "intro1");
        // The introduction is changed in the store after login, as if written on another phone, so
        // the old profile must show the server's value.
        synchronized (TestApp.server().store()) {
            teacher.addProperty("description", "在另一台手机上写的简介");
        }
        UserProfileActivity old = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().windowFocusChanged(true).get();
        await(() -> findText(old.findViewById(R.id.activity_user_profile_desc), "在另一台手机上写的简介") != null);
        old.findViewById(R.id.activity_user_profile_desc).performClick();
        // The editor receives the current introduction through the propertyContent extra.
        assertEquals("在另一台手机上写的简介", shadowOf(old).getNextStartedActivity().getStringExtra("propertyContent"));
    }
}
