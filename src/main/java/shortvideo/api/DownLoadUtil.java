/*
 * Retrofit service that streams the response body of a GET to any URL.
 */
package shortvideo.api;

import rx.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadUtil {

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

}
