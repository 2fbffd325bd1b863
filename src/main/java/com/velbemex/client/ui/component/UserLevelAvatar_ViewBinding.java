/*
 * Binds UserLevelAvatar's frame, picture and badge views for ButterKnife, each by id and expected
 * type, and nulls them in unbind, which may run only once.
 */
package com.velbemex.client.ui.component;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class UserLevelAvatar_ViewBinding implements Unbinder {
    private UserLevelAvatar target;

    @UiThread
    public UserLevelAvatar_ViewBinding(UserLevelAvatar target, View source) {
        this.target = target;

        // A missing id or wrong view type fails here with the field name, not later when
        // setAvatarWithLevel uses the view.
        target.layout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'layout'", FrameLayout.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.levelSign = Utils.findRequiredViewAsType(source, R.id.level_sign, "field 'levelSign'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLevelAvatar target = this.target;
        // A repeated unbind throws because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.avatar = null;
        target.levelSign = null;
    }
}
