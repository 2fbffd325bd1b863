/*
 * Stand-in for LoadingDrawable's view (app.dinus.com.loadingdrawable.LoadingView): the animated
 * loading indicator of the chat screen's layout; here a plain image view that is shown and hidden.
 */
package app.dinus.com.loadingdrawable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
