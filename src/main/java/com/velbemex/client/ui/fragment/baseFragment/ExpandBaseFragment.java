/*
 * Base for fragments built from one layout resource. onCreateView inflates getLayoutId, binds the
 * ButterKnife fields to the root and registers with the default EventBus when isEventBusEnabled
 * returns true. onViewCreated then calls initViews, after BaseFragment has stored the view.
 * onDestroyView unbinds and unregisters, so a recreated view binds and registers again.
 */
package com.velbemex.client.ui.fragment.baseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class ExpandBaseFragment extends BaseFragment {
    protected Unbinder unbinder;
    protected View rootView;

    public ExpandBaseFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    protected abstract int getLayoutId();

    protected boolean isEventBusEnabled() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    protected void initViews() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Unregisters whether or not isEventBusEnabled is true, so a subclass that registered
        // itself is also released when the view goes.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
