/*
 * Loading pop window that keeps the parent's spinning wheel and adds a caller-supplied message.
 */
package com.velbemex.client.login.pop;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.velbemex.client.R;

public class LoadingPopWindowWithText extends LoadingPopWindow {

    @BindView(R.id.loading_text)
    TextView loading_text;

    public LoadingPopWindowWithText(Context context,String loadingText) {
        super(context);
        setLoadingText(loadingText);
    }

    public void setLoadingText(String loadingText) {
        // Skips the update when the text view is not bound.
        if (loading_text != null) {
            loading_text.setText(loadingText);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.loading_with_text;
    }
}
