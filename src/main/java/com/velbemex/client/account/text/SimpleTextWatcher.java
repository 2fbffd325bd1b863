package com.velbemex.client.account.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Empty afterTextChanged and beforeTextChanged, so subclasses only implement onTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher{
    @Override
    public void afterTextChanged(Editable editable) {

    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }
}
