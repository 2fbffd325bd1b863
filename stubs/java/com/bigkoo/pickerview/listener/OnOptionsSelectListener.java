/*
 * Stand-in for Android-PickerView's options callback
 * (com.bigkoo.pickerview.listener.OnOptionsSelectListener): told the row the user confirmed on each
 * level (0 for a level that is not used).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
