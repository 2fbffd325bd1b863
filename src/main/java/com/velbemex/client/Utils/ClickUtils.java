package com.velbemex.client.Utils;

import android.content.Context;
import android.view.View;

import rx.Observable;

/**
 * Click binding with a listener that takes no view: each tap within ViewClickUtil's debounce window
 * of the last one is dropped. The "with context" variants ask for a login first.
 */
public class ClickUtils {

    /** Also a ViewClickUtil.ClickAction, so it can be handed wherever one is taken. */
    public interface ClickListener extends ViewClickUtil.ClickAction {
        void onClick();

        @Override
        default void perform() {
            onClick();
        }
    }

    public interface ClickCallback extends ClickListener {
    }

    public interface ClickAction extends ClickListener {
    }

    public static void setOnClick(View view, final ClickListener listener) {
        ViewClickUtil.setOnDebouncedClickListener(view, listener);
    }

    public static void setClickListener(View view, ClickListener listener) {
        setOnClick(view, listener);
    }

    /** Runs the listener for a logged-in user and opens the login screen for anyone else. */
    public static void setOnClickWithContext(View view, Context context, final ClickListener listener) {
        ViewClickUtil.setOnLoginRequiredClickListener(view, context, listener);
    }

    public static void setOnClickWithActivity(View view, Context context, ClickListener listener) {
        setOnClickWithContext(view, context, listener);
    }

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return ViewClickUtil.ioToMainTransformer();
    }
}
