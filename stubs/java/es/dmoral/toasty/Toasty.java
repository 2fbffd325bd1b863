/*
 * Stand-in for Toasty (es.dmoral.toasty.Toasty): toasts on a coloured rounded background (red for
 * errors, orange for warnings, blue for information, green for success, dark grey for normal ones),
 * with an icon before the text when asked for.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

public class Toasty {
    private static final int ERROR_COLOR = 0xFFD50000;
    private static final int WARNING_COLOR = 0xFFFFA900;
    private static final int INFO_COLOR = 0xFF3F51B5;
    private static final int SUCCESS_COLOR = 0xFF388E3C;
    private static final int NORMAL_COLOR = 0xFF353A3E;

    private Toasty() {
    }

    public static Toast error(@NonNull Context context, @NonNull CharSequence message, int duration, boolean withIcon) {
        // Icons here are platform drawables shown in their own colours, whereas the library uses
        // its own icons and tints them to the white text colour.
        return custom(context, message, withIcon ? context.getDrawable(android.R.drawable.ic_delete) : null,
                ERROR_COLOR, duration);
    }

    public static Toast warning(@NonNull Context context, @NonNull CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? context.getDrawable(android.R.drawable.ic_dialog_alert) : null,
                WARNING_COLOR, duration);
    }

    public static Toast info(@NonNull Context context, @NonNull CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? context.getDrawable(android.R.drawable.ic_dialog_info) : null,
                INFO_COLOR, duration);
    }

    public static Toast success(@NonNull Context context, @NonNull CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? context.getDrawable(android.R.drawable.checkbox_on_background) : null,
                SUCCESS_COLOR, duration);
    }

    /** A short toast on the normal background, with the given icon. */
    public static Toast normal(@NonNull Context context, @NonNull CharSequence message, Drawable icon) {
        return custom(context, message, icon, NORMAL_COLOR, Toast.LENGTH_SHORT);
    }

    private static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor, int duration) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * density);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tintColor);
        background.setCornerRadius(24 * density);
        layout.setBackground(background);
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            int size = (int) (24 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = padding / 2;
            layout.addView(iconView, params);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(text);

        Toast toast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        toast.setView(layout);
        toast.setDuration(duration);
        return toast;
    }
}
