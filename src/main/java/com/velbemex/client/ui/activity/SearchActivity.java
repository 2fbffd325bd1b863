/*
 * Shows the search screen by inflating its layout, adding nothing else to BaseActivity.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;

import com.velbemex.client.R;

public class SearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);

    }

}
