/*
 * Stand-in for android-wheel's text adapter (kankan.wheel.widget.adapters.AbstractWheelTextAdapter): the
 * items of a wheel as text, with the text colour and size to show them in.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    private int textColor = 0xFF585858;
    private int textSize = 24;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The text of every item, in order. */
    public String[] getItemTexts() {
        String[] texts = new String[getItemsCount()];
        for (int i = 0; i < texts.length; i++) {
            CharSequence text = getItemText(i);
            texts[i] = text == null ? "" : text.toString();
        }
        return texts;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
