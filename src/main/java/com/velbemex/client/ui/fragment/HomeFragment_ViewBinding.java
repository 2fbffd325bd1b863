/*
 * Binds HomeFragment's views from the inflated layout. The notice icon and the QR-scan icon are
 * wired to `launchNoticeNew` and `scanQRcode` through debounced click listeners. Every lookup here
 * is required, so a layout missing any of these ids fails during binding. `unbind` nulls the
 * fragment's fields and then removes both listeners through the saved views; a second call throws.
 */
package com.velbemex.client.ui.fragment;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbemex.client.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View viewLessonNotice;

    private View viewScanQrcode;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // The notice icon serves both as the `mLessonNotice` field and as the click target; the
        // same View is saved for `unbind`.
        view = Utils.findRequiredView(source, R.id.lesson_notice, "field 'mLessonNotice' and method 'launchNoticeNew'");
        target.mLessonNotice = Utils.castView(view, R.id.lesson_notice, "field 'mLessonNotice'", ImageView.class);
        viewLessonNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.launchNoticeNew();
            }
        });
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
        // `searchBtn` is declared as a plain View, so this lookup needs no cast.
        target.searchBtn = Utils.findRequiredView(source, R.id.et_search, "field 'searchBtn'");
        target.searchGray = Utils.findRequiredViewAsType(source, R.id.search_gray, "field 'searchGray'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.homePager, "field 'viewPager'", ViewPager.class);
        target.tabStrip = Utils.findRequiredViewAsType(source, R.id.homeTabs, "field 'tabStrip'", SlidingTabLayout.class);
        view = Utils.findRequiredView(source, R.id.scan_qrcode, "field 'scanQRcode' and method 'scanQRcode'");
        target.scanQRcode = Utils.castView(view, R.id.scan_qrcode, "field 'scanQRcode'", ImageView.class);
        viewScanQrcode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scanQRcode();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // The first `unbind` nulls `target`, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLessonNotice = null;
        target.tv_search = null;
        target.searchBtn = null;
        target.searchGray = null;
        target.viewPager = null;
        target.tabStrip = null;
        target.scanQRcode = null;

        // Listeners are removed through the saved references because the fragment's fields are
        // already null at this point; this also drops the listeners' captured references to the
        // fragment.
        viewLessonNotice.setOnClickListener(null);
        viewLessonNotice = null;
        viewScanQrcode.setOnClickListener(null);
        viewScanQrcode = null;
    }
}
