/*
 * Most methods are thin wrappers that check for null and then call the matching View, TextView or
 * ImageView method. Several are plain aliases of one another, such as show, visible and setVisible
 * for showView. Every visibility change goes through one varargs helper, and text reads go through
 * getText, so an absent view reads as empty text.
 */
package com.velbemex.client.Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;

/**
 * Null-safe helpers for the common view chores: text, visibility, colours, images and animations.
 * A null view is skipped everywhere, and a null text is shown as empty.
 */
public class ViewUtils {

    public static void setText(CharSequence text, TextView view) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setTexts(TextView[] views, CharSequence[] texts) {
        if (views == null || texts == null) {
            return;
        }
        // Pairs views and texts by index and stops at the shorter array; for example, 3 views and
        // 2 texts leave the third view untouched.
        for (int i = 0; i < views.length && i < texts.length; i++) {
            setText(texts[i], views[i]);
        }
    }

    public static void setHtmlText(String html, TextView view) {
        if (view != null) {
            view.setText(Html.fromHtml(html == null ? "" : html));
        }
    }

    public static void setHint(CharSequence hint, TextView view) {
        if (view != null) {
            // A null hint is passed through, unlike setText, which turns null into empty text.
            view.setHint(hint);
        }
    }

    /** Shows the amount with two decimals, e.g. 12.5 as "12.50". */
    public static void setDecimalText(BigDecimal amount, TextView view) {
        // HALF_UP rounds ties away from zero, e.g. 2.345 to 2.35 and -1.005 to -1.01. A null
        // amount clears the view.
        setText(amount == null ? "" : amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), view);
    }

    /** Shows the amount as a price, e.g. 12.5 as "¥12.50". */
    public static void setPrice(BigDecimal amount, TextView view) {
        setText(amount == null ? "" : "¥" + amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), view);
    }

    public static String nullToEmpty(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    public static String getText(TextView view) {
        // Converts the view's CharSequence, which may be styled, to a plain String.
        return view == null ? "" : nullToEmpty(view.getText());
    }

    public static String getTextTrimmed(TextView view) {
        return getText(view).trim();
    }

    public static String getInputText(TextView view) {
        return getTextTrimmed(view);
    }

    /**
     * Checks for emptiness after trimming, so it is true for a null view, empty text, or text of
     * only spaces.
     */
    public static boolean isTextEmpty(TextView view) {
        return TextUtils.isEmpty(getTextTrimmed(view));
    }

    public static boolean isEmpty(TextView view) {
        return isTextEmpty(view);
    }

    public static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * colorRes is a resource id resolved through the view's context; a plain colour value belongs
     * in setTextColor instead.
     */
    public static void setTextColorRes(TextView view, int colorRes) {
        if (view != null) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setImageRes(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void loadImage(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setImageBitmap(ImageView view, Bitmap bitmap) {
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }

    public static void setBackgroundResource(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (view != null) {
            // A null drawable removes the background.
            view.setBackground(drawable);
        }
    }

    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Null entries in views are skipped, so one missing view does not stop the rest.
     */
    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void showView(View view) {
        setVisibility(View.VISIBLE, view);
    }

    public static void hideView(View view) {
        // GONE also frees the view's layout space, while invisibleView keeps it.
        setVisibility(View.GONE, view);
    }

    public static void invisibleView(View view) {
        setVisibility(View.INVISIBLE, view);
    }

    public static void show(View view) {
        showView(view);
    }

    public static void hide(View view) {
        hideView(view);
    }

    public static void visible(View view) {
        showView(view);
    }

    public static void setVisible(View view) {
        showView(view);
    }

    public static void gone(View view) {
        hideView(view);
    }

    public static void showViews(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hideViews(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void invisibleViews(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public static void showAll(View... views) {
        showViews(views);
    }

    public static void hideAll(View... views) {
        hideViews(views);
    }

    /** True when every given view is non-null and VISIBLE. */
    public static boolean areViewsVisible(View... views) {
        // A null array counts as not visible, but an empty one returns true because the loop never
        // runs.
        if (views == null) {
            return false;
        }
        for (View view : views) {
            // Only each view's own flag is checked, not whether its parents are shown.
            if (view == null || view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public static void startAnimation(View view, Animation animation) {
        // A null animation is ignored rather than passed to the view.
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    public static void clearAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    public static void clearAnimations(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            // Each entry goes through clearAnimation, which skips nulls.
            clearAnimation(view);
        }
    }
}
