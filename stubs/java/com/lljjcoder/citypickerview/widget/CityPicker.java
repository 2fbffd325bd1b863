/*
 * Stand-in for CityPicker (com.lljjcoder.citypickerview.widget.CityPicker): a dialog of three linked
 * wheels (province, city, district; android.widget.NumberPicker) over the region list in the app's
 * assets/province_data.xml (<province name><city name><district name zipcode/>). It opens on the
 * builder's province, city and district where the list has them; confirming reports the three names
 * picked, cancelling reports a cancel. Colours, sizes and padding have no effect on the plain dialog.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.util.Xml;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    /** Told the names picked (province, city, district), or that the user cancelled. */
    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        /**
         * These styling setters (through itemPadding) ignore their argument in this stub and only
         * return the builder, whereas the library's picker applies them to its wheels and title
         * bar.
         */
        public Builder textSize(int size) {
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder titleTextColor(String color) {
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder backgroundPop(int color) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    /** A region and the regions under it. */
    private static final class Region {
        final String name;
        final List<Region> children = new ArrayList<>();

        Region(String name) {
            this.name = name;
        }
    }

    private static final String TAG = "CityPicker";

    private final Context context;
    private final List<Region> provinces;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final int[] picked = new int[3];
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        context = builder.context;
        provinces = readRegions(context);
        picked[0] = indexOf(provinces, builder.province);
        picked[1] = indexOf(childrenOf(0), builder.city);
        picked[2] = indexOf(childrenOf(1), builder.district);
        boolean[] cyclic = {builder.provinceCyclic, builder.cityCyclic, builder.districtCyclic};
        for (int level = 0; level < 3; level++) {
            final int changed = level;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(cyclic[level]);
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
                picked[changed] = newValue;
                for (int below = changed + 1; below < 3; below++) {
                    picked[below] = 0;
                }
                refreshWheels();
            });
            wheels[level] = wheel;
        }
        refreshWheels();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker wheel : wheels) {
            if (wheel.getParent() instanceof LinearLayout) {
                ((LinearLayout) wheel.getParent()).removeView(wheel);
            }
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // Only the three names are passed here; the library's picker also passes
                        // the district's zip code as a fourth value, so reading index 3 fails with
                        // this stub.
                        listener.onSelected(nameAt(0), nameAt(1), nameAt(2));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /** The regions of a level under the current picks above it (level 0: the provinces). */
    private List<Region> childrenOf(int parentLevel) {
        List<Region> level = provinces;
        for (int i = 0; i <= parentLevel; i++) {
            if (picked[i] >= level.size()) {
                return new ArrayList<>();
            }
            level = level.get(picked[i]).children;
        }
        return level;
    }

    private List<Region> regionsAt(int level) {
        return level == 0 ? provinces : childrenOf(level - 1);
    }

    private String nameAt(int level) {
        List<Region> regions = regionsAt(level);
        return picked[level] < regions.size() ? regions.get(picked[level]).name : "";
    }

    private void refreshWheels() {
        for (int level = 0; level < 3; level++) {
            List<Region> regions = regionsAt(level);
            String[] names = new String[Math.max(1, regions.size())];
            names[0] = "";
            for (int i = 0; i < regions.size(); i++) {
                names[i] = regions.get(i).name;
            }
            picked[level] = Math.min(picked[level], names.length - 1);
            NumberPicker wheel = wheels[level];
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setValue(picked[level]);
        }
    }

    private static int indexOf(List<Region> regions, String name) {
        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).name.equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static List<Region> readRegions(Context context) {
        List<Region> provinces = new ArrayList<>();
        try (InputStream input = context.getAssets().open("province_data.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            Region province = null;
            Region city = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getAttributeValue(null, "name");
                if ("province".equals(parser.getName())) {
                    province = new Region(name);
                    provinces.add(province);
                } else if ("city".equals(parser.getName()) && province != null) {
                    city = new Region(name);
                    province.children.add(city);
                } else if ("district".equals(parser.getName()) && city != null) {
                    city.children.add(new Region(name));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no region list in assets/province_data.xml", e);
        }
        return provinces;
    }
}
