/*
 * Horizontal tab bar whose children are expected to be ToggleButtons, paired with one shared
 * PopupWindow that shows the content view stored for the selected tab position. showPopup swaps in
 * that tab's view, places the window under the bar and sizes it. dismissPopup closes it and
 * unchecks the toggle. setTabText relabels and colours the child at the selected position. The
 * constructors need an Activity context, because the screen width and height used for sizing are
 * read from its window manager.
 */
package expandtab;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.velbemex.client.R;

import java.util.ArrayList;

public class ExpandPopTabView extends LinearLayout implements
        PopupWindow.OnDismissListener {
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Screen size in pixels, captured once at construction; showPopup uses it to size the window.
     */
    private int screenHeight;
    private int screenWidth;
    private ToggleButton toggleButton;
    private ArrayList<RelativeLayout> popViews = new ArrayList<>();
    /**
     * Index used both for the child tab in setTabText and for the popViews entry in showPopup; it
     * defaults to the first tab.
     */
    private int selectedPosition = 0;

    public ExpandPopTabView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ExpandPopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.ExpandPopTabView);
            typedArray.getResourceId(R.styleable.ExpandPopTabView_ept_toggle_background, -1);
            typedArray.getColor(R.styleable.ExpandPopTabView_ept_text_color_normal, -1);
            typedArray.getColor(R.styleable.ExpandPopTabView_ept_text_color_selected, -1);
            typedArray.getColor(R.styleable.ExpandPopTabView_ept_background_color, -1);
            typedArray.getDimension(R.styleable.ExpandPopTabView_ept_text_size, -1);


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Recycling in finally returns the TypedArray even when reading an attribute throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        this.context = context;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        screenWidth = ((Activity) this.context).getWindowManager()
                .getDefaultDisplay().getWidth();
        screenHeight = ((Activity) this.context).getWindowManager()
                .getDefaultDisplay().getHeight();
        setOrientation(LinearLayout.HORIZONTAL);
    }


    public void setTabText(String text, boolean select) {
        ToggleButton tButton = (ToggleButton) getChildAt(selectedPosition);
        tButton.setText(text);
        //判断是否高亮
        if (select) {
            // A selected tab gets the highlight colour, and an unselected one the neutral dark
            // grey.
            tButton.setTextColor(Color.parseColor("#E94653"));
        } else {
            tButton.setTextColor(Color.parseColor("#333333"));
        }
    }

    public void showPopup() {

        // The content is set only when it differs, so the same view is not rebound on repeated
        // opens.
        if (popupWindow.getContentView() != popViews.get(selectedPosition)) {
            popupWindow.setContentView(popViews.get(selectedPosition));
        }
        // From API 24 on, the window is placed explicitly inside the toggle's parent, at x 0 and y
        // equal to the toggle's window y plus its height. Earlier versions anchor it as a
        // drop-down under this bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            toggleButton.getLocationInWindow(location);
            popupWindow.showAtLocation((View) toggleButton.getParent(), Gravity.NO_GRAVITY, 0, location[1] + toggleButton.getHeight());
        } else {
            popupWindow.showAsDropDown(this);
        }

        // The resize is skipped only on API 24 exactly. Elsewhere the window gets the full screen
        // width and 70% of the screen height, e.g. 1920 px tall gives 1920*7/10 = 1344.
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {

            popupWindow.update(screenWidth, screenHeight * 7 / 10);
        }
    }

    /**
     * Returns true only when a popup existed and was showing, after closing it and unchecking the
     * toggle; otherwise it changes nothing and returns false.
     */
    public boolean dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                if (null != toggleButton) {
                    toggleButton.setChecked(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * On a dismissal notification the popup is shown again. The listener is then removed, so a
     * later dismissal does not reopen it.
     */
    @Override
    public void onDismiss() {
        showPopup();
        popupWindow.setOnDismissListener(null);
    }


}
