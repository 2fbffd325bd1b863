/*
 * Hosts a web fragment in a placeholder layout, passing it the intent's extras. The back and close
 * buttons both go through onBackPressed, and the share button calls the fragment.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.event.RefreshEvent;
import com.velbemex.client.ui.fragment.YouzanFragment;

public class YouzanActivity extends BaseActivity {

    @BindView(2131299748)
    ImageView share;
    private YouzanFragment fragment;

    @OnClick
    void back() {
        onBackPressed();
    }

    @OnClick
    void close() {
        onBackPressed();
    }

    /**
     * If the fragment exists and goBack() returns true, the activity finishes; otherwise,
     * including when fragment is null, default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.goBack()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        // Binding must come before the share view is used below, or it would still be null.
        ButterKnife.bind(this);

        fragment = new YouzanFragment();
        // Extras may be null, in which case the fragment simply gets no arguments.
        fragment.setArguments(getIntent().getExtras());
        // Allowing state loss keeps the commit from throwing if state is already saved.
        getFragmentManager().beginTransaction().replace(R.id.placeholder, fragment).commitAllowingStateLoss();
        // The debounced listener ignores rapid repeat taps on share.
        ViewClickUtil.setOnDebouncedClickListener(share, (ViewClickUtil.ClickCallback) () -> fragment.sharePage2());

    }

    /**
     * Runs on a RefreshEvent and syncs the fragment's login only while a user is logged in and the
     * fragment has been created.
     */
    public void onEvent(RefreshEvent event) {
        if (UserSession.isLoggedIn() && fragment != null) {
            fragment.syncYouzanLogin();
        }
    }
}
