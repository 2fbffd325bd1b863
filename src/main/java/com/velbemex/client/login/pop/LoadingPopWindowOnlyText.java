/*
 * Text-only loading pop window: it uses the loading_only_text layout on a transparent background
 * and shows a message passed in by the caller.
 */
package com.velbemex.client.login.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.base.BasePopWindow;

public class LoadingPopWindowOnlyText extends BasePopWindow {

    @BindView(R.id.loading_text)
    TextView loading_text;

    public LoadingPopWindowOnlyText(Context context,String loadingText) {
        super(context);
        setLoadingText(loadingText);
    }

    public void setLoadingText(String loadingText) {
        // If the text view has not been bound, the call does nothing and the text is not set.
        if (loading_text != null) {
            loading_text.setText(loadingText);
        }
    }

    @Override
    public View getAnimatedView() {
        // Null, so no view is handed to the base class for animation.
        return null;
    }

    @Override
    public int getBackgroundColor() {
        // 0x00FFFFFF: white with zero alpha
        return 16777215;
    }

    @Override
    public int getLayoutId() {
        return R.layout.loading_only_text;
    }
}
