/*
 * Retrofit contract for the album workflow: uploading a video, images and a video cover, creating
 * and updating albums, listing own and joined albums, publishing and deleting feeds, and reading
 * album views. Each method returns an RxJava Observable, and the request is sent when it is
 * subscribed. Create, update and both view reads wrap their payload in KtCommonAPIResultVo. The
 * remaining calls return bare values.
 */
package kt.api

import java.math.BigDecimal
import rx.Observable
import kt.bean.KtAlbumCreateVo
import kt.bean.KtAlbumFeedCreateVo
import kt.bean.KtAlbumViewVo
import kt.bean.KtAlbumVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.KtVideoSnapshotVo
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface KtAlbumPublishApi {

    /**
     * Each PartMap entry becomes its own multipart part, named by its key. width, height and
     * duration go in the URL query, not in parts. JvmSuppressWildcards keeps the map's value type
     * as plain RequestBody, because Retrofit refuses wildcard parameter types.
     */
    @Multipart
    @POST("/1bPlus-web/api/file/uploadVideo")
    fun uploadVideo(@PartMap body: Map<String, @JvmSuppressWildcards RequestBody>,
                    @Query("width") width: Int,
                    @Query("height") height: Int,
                    @Query("duration") duration: BigDecimal)
            : Observable<String>

    @Multipart
    @POST("/1bPlus-web/api/file/uploadFiles")
    fun uploadImages(@PartMap body: Map<String, @JvmSuppressWildcards RequestBody>): Observable<List<String>>

    @POST("/1bPlus-web/api/videoSnapshot/generateSnapshot")
    fun uploadVideoCover(@Body album: KtVideoSnapshotVo): Observable<String>

    @POST("/1bPlus-web/api/album/app/v2/add")
    fun createAlbum(@Body album: KtAlbumCreateVo): Observable<KtCommonAPIResultVo<Long>>

    /**
     * albumId fills the path segment. The same KtAlbumCreateVo body type serves both add and
     * update.
     */
    @POST("/1bPlus-web/api/album/app/v2/update/{albumId}")
    fun updateAlbum(@Path("albumId") albumId: Long, @Body album: KtAlbumCreateVo): Observable<KtCommonAPIResultVo<Boolean>>



    @GET("/1bPlus-web/api/album/app/v2/findMyAlbum")
    fun findMyAlbum(): Observable<ArrayList<KtAlbumVo>>


    @GET("/1bPlus-web/api/album/app/v2/findMyJoinAlbum")
    fun findMyJoinAlbum():Observable<ArrayList<KtAlbumVo>>



    @POST("/1bPlus-web/api/album/app/v2/addFeed")
    fun publish(@Body albumFeed: KtAlbumFeedCreateVo): Observable<Long>

    /**
     * Emits the same wrapped view type as findByAlbumFeed. This one is keyed by album and paged,
     * while findByAlbumFeed is keyed by a single feed id.
     */
    @GET("/1bPlus-web/api/album/app/v2/findByAlbum/{albumId}")
    fun getAlbumInfo(@Path("albumId") albumId: Long, @Query("page") page: Int): Observable<KtCommonAPIResultVo<KtAlbumViewVo>>

    @DELETE("/1bPlus-web/api/album/app/v2/deleteFeed/{albumFeedId}")
    fun deleteAlbumFeed(@Path("albumFeedId") id: Long): Observable<Boolean>

    @GET("/1bPlus-web/api/album/app/v2/findByAlbumFeed/{albumFeedId}")
    fun findByAlbumFeed(@Path("albumFeedId") albumFeedId: Long): Observable<KtCommonAPIResultVo<KtAlbumViewVo>>
}
