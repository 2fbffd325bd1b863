/*
 * Stand-in for android-wheel's array adapter (kankan.wheel.widget.adapters.ArrayWheelAdapter): the items
 * of an array, each shown by its toString.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (items == null || index < 0 || index >= items.length || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }
}
