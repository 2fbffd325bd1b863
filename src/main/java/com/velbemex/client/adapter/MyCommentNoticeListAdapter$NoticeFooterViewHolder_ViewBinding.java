/*
 * Binds the footer holder's single text view by id and clears it again on unbind; setFooterText
 * later writes the footer message into that view.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class MyCommentNoticeListAdapter$NoticeFooterViewHolder_ViewBinding implements Unbinder {
    private MyCommentNoticeListAdapter.NoticeFooterViewHolder target;

    @UiThread
    public MyCommentNoticeListAdapter$NoticeFooterViewHolder_ViewBinding(MyCommentNoticeListAdapter.NoticeFooterViewHolder target, View source) {
        this.target = target;

        // Throws if the footer layout lacks this id or the view found there is not a TextView.
        target.userNoticeFooter = Utils.findRequiredViewAsType(source, R.id.userNoticeFooter, "field 'userNoticeFooter'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCommentNoticeListAdapter.NoticeFooterViewHolder target = this.target;
        // Calling unbind twice throws here, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userNoticeFooter = null;
    }
}
