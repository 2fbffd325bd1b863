/*
 * Connects the views of the profile layout to UserProfileActivity's fields and click handlers, and
 * later undoes that. The constructor looks up each required view in source and casts it to its
 * field's type. For the nine rows and the back button it also installs a debounced listener that
 * calls the matching handler, and keeps the view so unbind can remove that listener. unbind nulls
 * every bound field and listener and throws when called a second time.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.CommonTableCell;

public class UserProfileActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is set to null in unbind, which is how a second unbind is
     * detected.
     */
    private UserProfileActivity target;

    /**
     * Only views with a click handler are kept here; the save button, title and banner need no
     * listener removal.
     */
    private View avatarRowView;

    private View nameRowView;

    private View descRowView;

    private View realNameRowView;

    private View positionRowView;

    private View gardenRowView;

    private View addressRowView;

    private View phoneRowView;

    private View emailRowView;

    private View backBtnView;

    /**
     * Must run on the UI thread; a missing view or a view of the wrong type fails, and the
     * description string names the affected field and method.
     */
    @UiThread
    public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.activity_user_profile_avatar, "field 'avatarRow' and method 'changeAvatar'");
        target.avatarRow = Utils.castView(view, R.id.activity_user_profile_avatar, "field 'avatarRow'", CommonTableCell.class);
        avatarRowView = view;
        // ButterKnife's debouncing listener collapses rapid repeated taps, so a double tap does
        // not start the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeAvatar();
            }
        });
        // The same find, cast, keep and listen steps repeat for each clickable row, each one
        // calling its own handler.
        view = Utils.findRequiredView(source, R.id.activity_user_profile_name, "field 'nameRow' and method 'jumpNameEdit'");
        target.nameRow = Utils.castView(view, R.id.activity_user_profile_name, "field 'nameRow'", CommonTableCell.class);
        nameRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpNameEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_profile_desc, "field 'descRow' and method 'jumpDescEdit'");
        target.descRow = Utils.castView(view, R.id.activity_user_profile_desc, "field 'descRow'", CommonTableCell.class);
        descRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpDescEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_profile_realName, "field 'realNameRow' and method 'jumpRealNameEdit'");
        target.realNameRow = Utils.castView(view, R.id.activity_user_profile_realName, "field 'realNameRow'", CommonTableCell.class);
        realNameRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpRealNameEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_profile_position, "field 'positionRow' and method 'clickPositionEdit'");
        target.positionRow = Utils.castView(view, R.id.activity_user_profile_position, "field 'positionRow'", CommonTableCell.class);
        positionRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPositionEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_profile_garden, "field 'gardenRow' and method 'launchCityAndKinderGardenInputActivity'");
        target.gardenRow = Utils.castView(view, R.id.activity_user_profile_garden, "field 'gardenRow'", CommonTableCell.class);
        gardenRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.launchCityAndKinderGardenInputActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_profile_address, "field 'addressRow' and method 'jumpAddressEdit'");
        target.addressRow = Utils.castView(view, R.id.activity_user_profile_address, "field 'addressRow'", CommonTableCell.class);
        addressRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpAddressEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_profile_phone, "field 'phoneRow' and method 'jumpPhoneEdit'");
        target.phoneRow = Utils.castView(view, R.id.activity_user_profile_phone, "field 'phoneRow'", CommonTableCell.class);
        phoneRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpPhoneEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_profile_email, "field 'emailRow' and method 'jumpEmailEdit'");
        target.emailRow = Utils.castView(view, R.id.activity_user_profile_email, "field 'emailRow'", CommonTableCell.class);
        emailRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpEmailEdit();
            }
        });
        // The save button and title have no handler, so they are bound with findRequiredViewAsType
        // alone and not kept.
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_btn, "field 'saveButton'", Button.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'title'", TextView.class);
        // The back button is looked up by the same numeric id as the @BindView on backBtn, so the
        // two must stay equal.
        view = Utils.findRequiredView(source, 2131299784, "field 'backBtn' and method 'back'");
        target.backBtn = Utils.castView(view, 2131299784, "field 'backBtn'", RelativeLayout.class);
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The banner gets no listener here; its click is set in loadMemberInfoBanner once the
        // server answers.
        target.userProfileBanner = Utils.findRequiredViewAsType(source, R.id.user_profile_banner, "field 'userProfileBanner'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is read into a local, checked and then cleared, so any later call hits the
        // exception.
        UserProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarRow = null;
        target.nameRow = null;
        target.descRow = null;
        target.realNameRow = null;
        target.positionRow = null;
        target.gardenRow = null;
        target.addressRow = null;
        target.phoneRow = null;
        target.emailRow = null;
        target.saveButton = null;
        target.title = null;
        target.backBtn = null;
        target.userProfileBanner = null;

        // Each listener captures the activity, so it is removed before the view reference is
        // dropped, leaving the views no path back to the activity.
        avatarRowView.setOnClickListener(null);
        avatarRowView = null;
        nameRowView.setOnClickListener(null);
        nameRowView = null;
        descRowView.setOnClickListener(null);
        descRowView = null;
        realNameRowView.setOnClickListener(null);
        realNameRowView = null;
        positionRowView.setOnClickListener(null);
        positionRowView = null;
        gardenRowView.setOnClickListener(null);
        gardenRowView = null;
        addressRowView.setOnClickListener(null);
        addressRowView = null;
        phoneRowView.setOnClickListener(null);
        phoneRowView = null;
        emailRowView.setOnClickListener(null);
        emailRowView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
