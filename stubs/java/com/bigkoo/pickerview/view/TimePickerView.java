/*
 * Stand-in for Android-PickerView's time picker (com.bigkoo.pickerview.view.TimePickerView): one wheel
 * for each field the type array turns on (year, month, day, hour, minute, second), starting at the set
 * date and kept within the set range; submitting reports the picked time.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar picked;
    private final NumberPicker[] wheelOfField = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar start, Calendar end, boolean cyclic, String title, String submitText,
                          String cancelText, boolean cancelable) {
        super(context);
        setTexts(title, submitText, cancelText, cancelable);
        this.listener = listener;
        this.start = start;
        this.end = end;
        this.picked = Calendar.getInstance();
        if (date != null) {
            picked.setTimeInMillis(date.getTimeInMillis());
        }
        clampToRange();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || (i < type.length && type[i])) {
                final int field = FIELDS[i];
                NumberPicker wheel = addWheel();
                wheel.setWrapSelectorWheel(cyclic);
                wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
                    picked.set(field, field == Calendar.MONTH ? newValue - 1 : newValue);
                    clampToRange();
                    refreshWheels();
                });
                wheelOfField[i] = wheel;
            }
        }
        refreshWheels();
    }

    private void clampToRange() {
        if (start != null && picked.before(start)) {
            picked.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && picked.after(end)) {
            picked.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void refreshWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheelOfField[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            // Every wheel but the year spans its field's full range, even in the first or last
            // year of the set range. A pick past the range makes clampToRange snap the whole time
            // to the range's start or end, whereas the library narrows the month and day wheels in
            // those boundary years.
            int min = picked.getActualMinimum(field) + offset;
            int max = picked.getActualMaximum(field) + offset;
            if (field == Calendar.YEAR) {
                min = start != null ? start.get(Calendar.YEAR) : 1900;
                max = end != null ? end.get(Calendar.YEAR) : 2100;
            }
            wheel.setMinValue(min);
            wheel.setMaxValue(Math.max(min, max));
            wheel.setValue(picked.get(field) + offset);
        }
    }

    @Override
    protected void onSubmit(View clickedView) {
        if (listener != null) {
            listener.onTimeSelect(picked.getTime(), clickedView);
        }
    }
}
