/*
 * Copies a picked region into the input activity: its region field shows the three parts, its
 * province, city and district fields store them, and its next button turns to the selected look.
 */
package com.velbemex.client.ui.activity;

import androidx.core.content.ContextCompat;

import com.velbemex.client.R;
import com.lljjcoder.citypickerview.widget.CityPicker;

class CityPickListener implements CityPicker.OnCityItemClickListener {
    final CityInputActivity activity;

    CityPickListener(CityInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String... strings) {
        // Needs at least three strings, or indexing throws ArrayIndexOutOfBoundsException; parts
        // "A", "B", "C" show as "A B C".
        activity.region.setText(strings[0] + " " + strings[1] + " " + strings[2]);
        activity.province = strings[0];
        activity.city = strings[1];
        activity.district = strings[2];
        activity.goNext.setBackground(ContextCompat
                .getDrawable(activity.getApplicationContext(), R.drawable.red_round_corner_box_selected));
    }

    @Override
    public void onCancel() {

    }
}
