/*
 * Stand-in for android-wheel's WheelView (kankan.wheel.widget.WheelView), built on the platform's
 * NumberPicker: it shows the adapter's items, the user turns it to pick one, and every change of the
 * current item (by the user or by setCurrentItem) is told to the changing listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldValue, newValue) -> notifyChangingListeners(oldValue, newValue));
    }

    /** Shows the adapter's items, in its text colour and size (sp); the current item stays where it fits. */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        String[] texts = adapter == null ? new String[0] : adapter.getItemTexts();
        if (texts.length == 0) {
            texts = new String[]{""};
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        if (adapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(adapter.getTextColor());
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
                    getResources().getDisplayMetrics()));
        }
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        int target = Math.max(getMinValue(), Math.min(index, getMaxValue()));
        setValue(target);
        if (old != target) {
            notifyChangingListeners(old, target);
        }
    }

    /** The whole picker shows its rows, so the number of visible rows is left to it. */
    public void setVisibleItems(int count) {
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
