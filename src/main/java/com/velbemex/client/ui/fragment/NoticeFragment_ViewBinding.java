/*
 * Assigns NoticeFragment's viewPager and tabStrip from the inflated view, failing if either id is
 * absent or the view has the wrong type; unbind clears both again. ButterKnife.bind in
 * NoticeFragment.onCreateView creates it, and onDestroyView releases it.
 */
package com.velbemex.client.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.velbemex.client.R;

public class NoticeFragment_ViewBinding implements Unbinder {
    private NoticeFragment target;

    @UiThread
    public NoticeFragment_ViewBinding(NoticeFragment target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_notice_viewpager, "field 'viewPager'", ViewPager.class);
        target.tabStrip = Utils.findRequiredViewAsType(source, R.id.fragment_notice_tabs, "field 'tabStrip'", PagerSlidingTabStrip.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeFragment target = this.target;
        // Unbinding twice fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabStrip = null;
    }
}
