/*
 * Exposes a single-record row's CustomSingleRecordView and its heading TextView as typed fields,
 * with no bindable variables.
 */
package com.velbemex.client.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.evtaza.jdkit_library.jdwidget.simple.CustomSingleRecordView;

public abstract class ItemSingleRecordBinding extends ViewDataBinding {
    @NonNull
    public final CustomSingleRecordView recordView;
    @NonNull
    public final TextView contentHeadView;
    /**
     * The subclass supplies both views from its mapped view array.
     */
    protected ItemSingleRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomSingleRecordView recordView, TextView contentHeadView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recordView = recordView;
        this.contentHeadView = contentHeadView;
    }

}
