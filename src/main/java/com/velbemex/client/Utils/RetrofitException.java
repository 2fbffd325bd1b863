package com.velbemex.client.Utils;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

/**
 * The one error type that API subscribers receive: RxErrorCallAdapterFactory turns every failure of
 * a call into one of these, and getErrorType tells which kind it was.
 */
public class RetrofitException extends RuntimeException {

    public enum ErrorType {
        /** The call was cancelled. */
        CANCEL,
        /** An IOException while talking to the server. */
        NETWORK,
        /** The server answered 401: the session is not logged in. */
        NOT_LOGIN,
        /** Any other non-2xx answer. */
        HTTP,
        /** Anything else, e.g. a parse or runtime error. */
        UNEXPECTED
    }

    private final ErrorType errorType;
    private final String url;
    private final Response response;
    private final Retrofit retrofit;

    private RetrofitException(String message, String url, Response response, ErrorType errorType,
                              Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.errorType = errorType;
        this.retrofit = retrofit;
    }

    public static RetrofitException cancelError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, ErrorType.CANCEL, exception, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, ErrorType.NETWORK, exception, null);
    }

    public static RetrofitException notLoginError(HttpException exception) {
        return new RetrofitException(exception.getMessage(), null, exception.response(), ErrorType.NOT_LOGIN,
                exception, null);
    }

    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, ErrorType.HTTP, null, retrofit);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, ErrorType.UNEXPECTED, exception, null);
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getUrl() {
        return url;
    }

    public Response getResponse() {
        return response;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
