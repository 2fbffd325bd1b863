/*
 * Wraps Retrofit's RxJava call adapter so that every error from an adapted call reaches
 * subscribers as a RetrofitException. get builds the stock adapter and wraps it. adapt attaches
 * onErrorResumeNext, which passes each Throwable through toRetrofitException and emits the result
 * as the new error.
 */
package com.velbemex.client.Utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RxErrorCallAdapterFactory extends CallAdapter.Factory {
    private final RxJavaCallAdapterFactory rxAdapterFactory;

    private RxErrorCallAdapterFactory() {
        rxAdapterFactory = RxJavaCallAdapterFactory.create();
    }

    /**
     * Each call returns a new factory holding its own RxJavaCallAdapterFactory.
     */
    public static CallAdapter.Factory create() {
        return new RxErrorCallAdapterFactory();
    }
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return new ErrorHandlingCallAdapter<>(retrofit, rxAdapterFactory.get(returnType, annotations, retrofit));
    }

    private static class ErrorHandlingCallAdapter<R, T> implements CallAdapter<R, T> {
        private final CallAdapter<R, T> delegate;
        private final Retrofit retrofit;

        public ErrorHandlingCallAdapter(Retrofit retrofit, CallAdapter<R, T> delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        /**
         * The checks run in order. An IOException whose message is exactly Canceled becomes a
         * cancel error, and any other IOException becomes a network error. An HttpException with
         * code 401 becomes not-logged-in, ahead of the general HTTP case, which carries the
         * request URL, the response and the Retrofit instance. Anything else is unexpected.
         */
        private RetrofitException toRetrofitException(Throwable throwable){
            if (throwable instanceof IOException) {
                if (throwable.getMessage() != null && throwable.getMessage().equals("Canceled")) {
                    return RetrofitException.cancelError((IOException)throwable);
                }
                return RetrofitException.networkError((IOException) throwable);
            }
            if (throwable instanceof retrofit2.adapter.rxjava.HttpException
                    && ((HttpException)throwable).code() == 401) {
                return RetrofitException.notLoginError((HttpException)throwable);
            }

            if (throwable instanceof retrofit2.adapter.rxjava.HttpException) {
                Response response = ((retrofit2.adapter.rxjava.HttpException)throwable).response();
                return RetrofitException.httpError(response.raw().request().url().toString(),
                        response, retrofit);
            }

            return RetrofitException.unexpectedError(throwable);
        }

        @Override
        public T adapt(Call<R> call) {
            // Values pass through unchanged; only the error path is replaced.
            return (T)((Observable)delegate.adapt(call)).onErrorResumeNext((Func1<Throwable, Observable>) throwable ->Observable.error(toRetrofitException(throwable)));
        }

        @Override
        public Type responseType() {
            // Reports the delegate's type so Retrofit's body conversion is unchanged.
            return delegate.responseType();
        }
    }
}
