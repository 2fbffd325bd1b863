/*
 * Stand-in for Android-PickerView's options picker (com.bigkoo.pickerview.view.OptionsPickerView): up to
 * three cascading wheels (the second lists the rows under the first's pick, the third those under the
 * second's), each row shown by its toString; submitting reports the picked row of each level.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final boolean[] cyclic;
    private List<T> level1;
    private List<List<T>> level2;
    private List<List<List<T>>> level3;
    private final int[] picked = new int[3];
    private final NumberPicker[] levelWheels = new NumberPicker[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean[] cyclic, String title,
                             String submitText, String cancelText, boolean cancelable) {
        super(context);
        setTexts(title, submitText, cancelText, cancelable);
        this.listener = listener;
        this.cyclic = cyclic;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        level1 = options1Items;
        level2 = options2Items;
        level3 = options3Items;
        wheels.removeAllViews();
        int levels = level3 != null ? 3 : level2 != null ? 2 : level1 != null ? 1 : 0;
        for (int i = 0; i < 3; i++) {
            levelWheels[i] = null;
            if (i < levels) {
                final int level = i;
                NumberPicker wheel = addWheel();
                wheel.setWrapSelectorWheel(cyclic != null && level < cyclic.length && cyclic[level]);
                wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
                    picked[level] = newValue;
                    for (int below = level + 1; below < 3; below++) {
                        picked[below] = 0;
                    }
                    refreshWheels();
                });
                levelWheels[i] = wheel;
            }
        }
        refreshWheels();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        picked[0] = option1;
        picked[1] = option2;
        picked[2] = option3;
        refreshWheels();
    }

    /** The rows of a level under the current picks of the levels above it. */
    private List<?> rowsOf(int level) {
        if (level == 0) {
            return level1;
        }
        if (level == 1) {
            return level2 != null && picked[0] < level2.size() ? level2.get(picked[0]) : null;
        }
        if (level3 == null || picked[0] >= level3.size()) {
            return null;
        }
        List<List<T>> under = level3.get(picked[0]);
        return under != null && picked[1] < under.size() ? under.get(picked[1]) : null;
    }

    private void refreshWheels() {
        for (int level = 0; level < 3; level++) {
            List<?> rows = rowsOf(level);
            int count = rows == null ? 0 : rows.size();
            picked[level] = count == 0 ? 0 : Math.max(0, Math.min(picked[level], count - 1));
            NumberPicker wheel = levelWheels[level];
            if (wheel == null) {
                continue;
            }
            String[] labels = new String[Math.max(1, count)];
            labels[0] = "";
            for (int i = 0; i < count; i++) {
                // Each row is shown by String.valueOf; the library instead shows
                // getPickerViewText() for items that implement its IPickerViewData interface.
                labels[i] = String.valueOf(rows.get(i));
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(picked[level]);
        }
    }

    @Override
    protected void onSubmit(View clickedView) {
        if (listener != null) {
            listener.onOptionsSelect(picked[0], picked[1], picked[2], clickedView);
        }
    }
}
