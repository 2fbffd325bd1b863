package com.velbemex.client.account.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Empty afterTextChanged, beforeTextChanged and onTextChanged, so subclasses implement only the
 * one they need.
 */
public abstract class SimpleTextWatcher implements TextWatcher{
    @Override
    public void afterTextChanged(Editable editable) {

    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
