/*
 * Stand-in for the float-window entry type of the app's changed copy of the FloatWindow library
 * (com.yhao.floatwindow): one window, known to FloatManager by its tag.
 */
package com.yhao.floatwindow;

import android.view.View;

public abstract class FloatEntry {
    private final String tag;
    protected View view;

    protected FloatEntry(String tag, View view) {
        this.tag = tag;
        this.view = view;
    }

    public String getTag() {
        return tag;
    }

    public View getView() {
        return view;
    }

    public abstract void show();

    public abstract void dismiss();
}
