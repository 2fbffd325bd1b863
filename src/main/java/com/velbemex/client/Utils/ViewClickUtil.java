package com.velbemex.client.Utils;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.velbemex.client.base.NewBaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Click binding for views: a tap runs its action at most once per DEBOUNCE_INTERVAL (further taps
 * in that window are dropped), and the login-required variants open the login screen instead when
 * nobody is logged in. Also holds the transformer that runs a request on io and delivers on main.
 */
public class ViewClickUtil {

    public static final long DEBOUNCE_INTERVAL = 500L;

    public interface ClickAction {
        void perform();
    }

    public interface OnClickCallback extends ClickAction {
    }

    public interface ClickCallback extends ClickAction {
    }

    public interface Action extends ClickAction {
    }

    public interface SimpleClickAction extends ClickAction {
        void onDebounceClick();

        @Override
        default void perform() {
            onDebounceClick();
        }
    }

    public interface DelayedAction extends ClickAction {
        void execute();

        @Override
        default void perform() {
            execute();
        }
    }

    /** Told before the click is handled; bindClick runs it for every tap. */
    public interface Callback {
        void willPerformClick();
    }

    /** Hands the clicked view, or the item bound to it, to the caller. */
    public interface ViewCallback<T> {
        void callback(T view);
    }

    /** A click listener that drops taps that come within DEBOUNCE_INTERVAL of the last one. */
    private abstract static class DebouncedListener implements View.OnClickListener {
        private long lastClickTime;

        @Override
        public final void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime < DEBOUNCE_INTERVAL) {
                return;
            }
            lastClickTime = now;
            onDebouncedClick(v);
        }

        abstract void onDebouncedClick(View v);
    }

    public static void setOnDebouncedClickListener(View view, final ClickAction action) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new DebouncedListener() {
            @Override
            void onDebouncedClick(View v) {
                if (action != null) {
                    action.perform();
                }
            }
        });
    }

    /** A plain click listener: every tap runs action. */
    public static void setOnClick(View view, final ClickAction action) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> action.perform());
    }

    public static void setOnDebouncedClickListeners(View[] views, ClickAction action) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            setOnDebouncedClickListener(view, action);
        }
    }

    public static void setOnDebouncedClickListenersVarargs(ClickAction action, View... views) {
        setOnDebouncedClickListeners(views, action);
    }

    public static void setOnDebouncedClickListeners(ClickAction action, View... views) {
        setOnDebouncedClickListeners(views, action);
    }

    /** Each view, when tapped, is handed to callback. */
    @SafeVarargs
    public static <T extends View> void setOnDebouncedClickListeners(final ViewCallback<T> callback, T... views) {
        if (views == null) {
            return;
        }
        for (final T view : views) {
            setOnDebouncedClickListener(view, () -> callback.callback(view));
        }
    }

    /** A tap on view hands data to callback. */
    public static <T> void setOnDebouncedInvoke(View view, final ViewCallback<T> callback, final T data) {
        setOnDebouncedClickListener(view, () -> callback.callback(data));
    }

    public static void setOnDebouncedLongClickListener(View view, final ClickAction action) {
        if (view == null) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            private long lastClickTime;

            @Override
            public boolean onLongClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClickTime >= DEBOUNCE_INTERVAL) {
                    lastClickTime = now;
                    action.perform();
                }
                return true;
            }
        });
    }

    public static void setOnDelayedClickListener(View view, DelayedAction action) {
        setOnDebouncedClickListener(view, action);
    }

    public static void bindClick(View view, final Callback callback) {
        setOnDebouncedClickListener(view, callback::willPerformClick);
    }

    /** Runs action when nobody needs to log in first; otherwise opens the login screen. */
    public static void setOnLoginRequiredClickListener(View view, final Context context, final ClickAction action) {
        setOnDebouncedClickListener(view, () -> {
            if (UserSession.isLoggedIn()) {
                action.perform();
            } else {
                NewBaseActivity.launchLogin(context);
            }
        });
    }

    public static void setOnLoginRequiredClickListenerForContext(View view, Context context, ClickAction action) {
        setOnLoginRequiredClickListener(view, context, action);
    }

    /**
     * A tap on any of the views runs onClick with the tapped view's id when allowed() says yes, and
     * onDenied with that id otherwise.
     */
    public static void setOnGuardedClickListeners(final Function1<Integer, Unit> onClick,
                                                  final Function1<Integer, Unit> onDenied,
                                                  final Function0<Boolean> allowed, View... views) {
        if (views == null) {
            return;
        }
        for (final View view : views) {
            setOnDebouncedClickListener(view, () -> {
                if (Boolean.TRUE.equals(allowed.invoke())) {
                    onClick.invoke(view.getId());
                } else {
                    onDenied.invoke(view.getId());
                }
            });
        }
    }

    public static <T> Observable.Transformer<T, T> ioToMainTransformer() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
