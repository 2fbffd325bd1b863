/*
 * Stand-in for the mapper of the data-binding adapters library (androidx.databinding:databinding-adapters,
 * package com.android.databinding.library.baseAdapters): that library has no layouts of its own, so
 * it makes no binding for any layout id.
 */
package com.android.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }
}
