/*
 * Stand-in for BufferTextInputLayout (org.buffer.android.buffertextinputlayout.BufferTextInputLayout): a
 * text input layout whose hint floats above its edit text; the stand-in is Material's TextInputLayout.
 */
package org.buffer.android.buffertextinputlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class BufferTextInputLayout extends TextInputLayout {

    public BufferTextInputLayout(Context context) {
        super(context);
    }

    public BufferTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BufferTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
