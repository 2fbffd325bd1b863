/*
 * Stand-in for KJFrameForAndroid (org.kymjs.kjframe.ui.SupportFragment): a fragment whose view comes
 * from inflaterView, set up by initData and initWidget once made, with the clicks of the views it
 * registers itself for going to widgetClick.
 */
package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class SupportFragment extends Fragment implements View.OnClickListener {

    protected View fragmentRootView;

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentRootView = inflaterView(inflater, container, savedInstanceState);
        initData();
        initWidget(fragmentRootView);
        return fragmentRootView;
    }
}
