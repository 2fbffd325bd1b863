package kt.api

import java.math.BigDecimal
import k.ImageSource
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
     * The files go as multipart parts, while width, height and duration go in the query string.
     * The map must hold no null key or value, or Retrofit throws.
     */
    @Multipart
    @POST("/1bPlus-web/api/file/uploadVideo")
    fun uploadVideo(@PartMap body: Map<String, @JvmSuppressWildcards RequestBody>,
                    @Query("width") width: Int,
                    @Query("height") height: Int,
                    @Query("duration") duration: BigDecimal)
            : ImageSource<String>

    @Multipart
    @POST("/1bPlus-web/api/file/uploadFiles")
    fun uploadImages(@PartMap body: Map<String, @JvmSuppressWildcards RequestBody>): ImageSource<List<String>>

    @POST("/1bPlus-web/api/videoSnapshot/generateSnapshot")
    fun uploadVideoCover(@Body album: KtVideoSnapshotVo): ImageSource<String>

    @POST("/1bPlus-web/api/album/app/v2/add")
    fun createAlbum(@Body album: KtAlbumCreateVo): ImageSource<KtCommonAPIResultVo<Long>>

    /**
     * The album id fills the path, and the same create body type carries the edits.
     */
    @POST("/1bPlus-web/api/album/app/v2/update/{albumId}")
    fun updateAlbum(@Path("albumId") albumId: Long, @Body album: KtAlbumCreateVo): ImageSource<KtCommonAPIResultVo<Boolean>>



    /**
     * findMyAlbum and findMyJoinAlbum take no paging value and return whole lists.
     */
    @GET("/1bPlus-web/api/album/app/v2/findMyAlbum")
    fun findMyAlbum(): ImageSource<ArrayList<KtAlbumVo>>


    @GET("/1bPlus-web/api/album/app/v2/findMyJoinAlbum")
    fun findMyJoinAlbum():ImageSource<ArrayList<KtAlbumVo>>



    @POST("/1bPlus-web/api/album/app/v2/addFeed")
    fun publish(@Body albumFeed: KtAlbumFeedCreateVo): ImageSource<Long>

    /**
     * The page value goes in the query, next to the album id in the path.
     */
    @GET("/1bPlus-web/api/album/app/v2/findByAlbum/{albumId}")
    fun getAlbumInfo(@Path("albumId") albumId: Long, @Query("page") page: Int): ImageSource<KtCommonAPIResultVo<KtAlbumViewVo>>

    @DELETE("/1bPlus-web/api/album/app/v2/deleteFeed/{albumFeedId}")
    fun deleteAlbumFeed(@Path("albumFeedId") id: Long): ImageSource<Boolean>

    @GET("/1bPlus-web/api/album/app/v2/findByAlbumFeed/{albumFeedId}")
    fun findByAlbumFeed(@Path("albumFeedId") albumFeedId: Long): ImageSource<KtCommonAPIResultVo<KtAlbumViewVo>>
}
