package com.velbemex.client.Utils;

import android.content.Context;
import android.util.Log;

import rx.Subscriber;

/**
 * The subscriber that API calls go through. A result reaches onSuccess (whose default passes it on
 * to onResult); a failure reaches onError, whose default shows the shared message for its kind.
 */
public class ErrorHandlingSubscriber<T> extends Subscriber<T> {

    // Named so that it cannot hide a "context" of the classes whose anonymous subscribers extend
    // this one.
    private static Context errorToastContext;

    public static void setContext(Context context) {
        errorToastContext = context;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.w("ErrorHandlingSubscriber", "request failed", e);
        if (errorToastContext == null) {
            return;
        }
        if (e instanceof RetrofitException) {
            RetrofitException.ErrorType errorType = ((RetrofitException) e).getErrorType();
            if (errorType == RetrofitException.ErrorType.CANCEL) {
                return;
            }
            if (errorType == RetrofitException.ErrorType.NETWORK) {
                ToastUtil.safeToast("亲，当前网络有些拥挤...");
                return;
            }
            if (errorType == RetrofitException.ErrorType.NOT_LOGIN) {
                ToastUtil.safeToast("请先登录");
                return;
            }
        }
        ToastUtil.safeToast("出错啦！请稍后重试~");
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {

    }
}
