/*
 * Builds and caches one shared Retrofit instance whose OkHttp client rewrites every outgoing
 * request and turns login-page redirects into 401 responses. setContext must run before
 * getRetrofit or createService, because building the client reads SharedPreferences and package
 * info from the stored Context. Each request first passes the logging interceptor and then a
 * second interceptor. That interceptor sends the stored sid as the Cookie header, adds a DeviceId
 * header and query parameters, and logs the parameters when logging is on. After the call it
 * replaces any response whose final URL contains login.jsp with an empty 401. clearRetrofit drops
 * the cache, so the next call rebuilds everything.
 */
package com.velbemex.client.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.longimage.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.LoggingInterceptor;
import com.velbemex.client.Utils.JsonConverterFactory;
import com.velbemex.client.Utils.RxErrorCallAdapterFactory;

import app.draft2.CrashReporter;
import app.draft2.DeviceId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * Stored by setContext and read both when the client is built and on every request, for the
     * package version.
     */
    private static Context context;

    private static Retrofit retrofit = null;

    /**
     * Assigned only in buildOkHttpClient, so it stays null until the first getRetrofit call; the
     * interceptor reads the sid from it on every request.
     */
    public static SharedPreferences preferences;

    public static void setContext(Context context){
        ApiClient.context = context;
    }

    private static OkHttpClient buildOkHttpClient() {
        preferences = context.getSharedPreferences("userPreference", Context.MODE_PRIVATE);

        List<ConnectionSpec> connectionSpecs = new ArrayList<>();
        // The two TLS specs cover https, and including CLEARTEXT lets the client also reach plain
        // http URLs.
        connectionSpecs.add(ConnectionSpec.MODERN_TLS);
        connectionSpecs.add(ConnectionSpec.COMPATIBLE_TLS);
        connectionSpecs.add(ConnectionSpec.CLEARTEXT);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);

        LoggingInterceptor logging = new LoggingInterceptor();
        logging.setLevel(Logger.isEnabled()? LoggingInterceptor.Level.BODY : LoggingInterceptor.Level.NONE);

        // Interceptors run in the order they are added, so the logging interceptor receives the
        // request before attachHeaders rewrites it.
        return builder
                .addInterceptor(logging)
                .addInterceptor(chain -> {
                    //设置  Cookie
                    String sid = preferences.getString("sid", "");
                    // A missing sid yields an empty Cookie value rather than no Cookie header.
                    Request request = attachHeaders(chain.request(), sid);
                    if(Logger.isEnabled()){
                        String requestParams = extractRequestParams(request);
                        Logger.log(requestParams);
                    }
                    Response response = chain.proceed(request);
                    return isLoginRedirect(response) ? toUnauthorized(response) : response;
                })
                .connectionSpecs(connectionSpecs)
                .build();
    }


    private static String extractRequestParams(Request request) {
        String reuqestUrl = "" + request.url();
        String logUrl = "" + reuqestUrl;
        String param = "";
        if("POST".equals(request.method())){
            Logger.logInfo(logUrl);
            param = readRequestBody(request);
        } else{
            Logger.log(logUrl);
            String[] split = logUrl.split("\\?");
            if(split.length > 1){
                param = split[1];
            }
        }
        return param;
    }


    /**
     * Services created earlier keep the old instance; only later getRetrofit or createService
     * calls rebuild, picking up a new base URL or Context.
     */
    public static void clearRetrofit() {
        retrofit = null;
    }

    public static Retrofit getRetrofit(){
        if(retrofit == null){
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            // The registered deserializer reads dates as epoch milliseconds, so 0 becomes 1 Jan
            // 1970 UTC, while the format pattern above still applies when Gson writes dates.
            builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> json == null ? null : new Date(json.getAsJsonPrimitive().getAsLong()));
            Gson gson = builder.create();
            OkHttpClient okHttpClient = buildOkHttpClient();
            // Retrofit asks converter factories in the order they are added and uses the first
            // that accepts a type, so the Gson factory, which accepts any type, has to stay last.
            retrofit = new Retrofit.Builder().baseUrl(AppUtils.getApiBaseUrl())
                    .addConverterFactory(new JsonConverterFactory())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxErrorCallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }

        return retrofit;
    }

    private static Request attachHeaders(Request request, String sid) {

        Logger.logInfo("setSidCookie");
        // If the version lookup fails, version stays null and the URL is left unchanged; only the
        // headers are added.
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CrashReporter.INSTANCE.recordException(e);
        }

        String original = request.url() + "";
        if(!TextUtils.isEmpty(version)){

            if(original.contains("?")){
                // For example, .../x?a=1 becomes
                // .../x?a=1&version=2.1&platform=android&device=Maker-Model&os=11&uuid=<id>, and
                // uid is added only when a user is logged in with basic info loaded.
                original += "&version=" + version +"&platform=android" + buildDeviceParams() ;
            } else {
                original += "?version=" + version +"&platform=android" + buildDeviceParams() ;
            }
           if(UserSession.isLoggedIn() && UserSession.getUserBasicInfo() != null){
                original += "&uid=" + UserSession.getCurrentUserId();
            } else if ( UserSession.isLoggedIn()){
                Logger.logInfo("SessionManager.isLoggedIn() is true, but SessionManager.getLoginUser() == null");
            }
        }

        // header replaces any existing Cookie header, while addHeader appends another DeviceId
        // value.
        return request.newBuilder()
                .header("Cookie", sid)
                .addHeader("DeviceId", DeviceId.Companion.getDeviceId())
                .method(request.method(), request.body())
                .url(original)
                .build();
    }

    private static String buildDeviceParams() {
        String params = "&device=" + com.blankj.utilcode.util.DeviceUtils.getManufacturer() + "-" + com.blankj.utilcode.util.DeviceUtils.getModel() + "&os=" + Build.VERSION.RELEASE;

        String uuid = DeviceId.Companion.getDeviceId();
        params += "&uuid=" + uuid;
        return  params;
    }

    // Turns a redirect to the login page into an empty 401 response
    private static Response toUnauthorized(Response response) {
        // The original content type is kept, but the body is replaced with an empty one.
        final ResponseBody body = response.body();
        return response
                .newBuilder()
                .body(ResponseBody.create(body.contentType(), "")).code(401).build();
    }

    /**
     * OkHttp follows redirects by default, so response.request() is the final request, and its URL
     * shows whether the call ended on the login page.
     */
    private static boolean isLoginRedirect(Response response) {
        String url = response.request().url().toString();
        return url.contains("login.jsp");
    }

    /**
     * This goes through getRetrofit, so it also builds the shared instance on first use.
     */
    public static <S> S createService(Class<S> service) {
        return getRetrofit().create(service);
    }

    private static String readRequestBody(Request requestCopy) {
        try {
            // On IOException the placeholder text is returned for logging instead of the exception
            // propagating into the interceptor.
            final Request copy = requestCopy.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

}
