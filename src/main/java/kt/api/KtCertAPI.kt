/*
 * Retrofit calls for certificates. They create one from a CertCreateVo in three ways, page the
 * certificate list, fetch the data that a course or schedule certificate needs, and check
 * real-name status. Of the create calls, create returns the raw streamed response, while the other
 * two return a String.
 */
package kt.api

import com.velbemex.client.entity.CertCreateVo
import com.velbemex.client.entity.CourseScheduleCertDataVo
import com.velbemex.client.entity.UserCertVo
import rx.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface KtCertAPI {


    /**
     * Streaming leaves the body unbuffered, so the subscriber must read and close the ResponseBody
     * itself. Wrapping it in Response keeps the status code and headers available.
     */
    @POST("/1bPlus-web/api/cert/create")
    @Streaming
    fun create(@Body certCreateVo: CertCreateVo): Observable<Response<ResponseBody>>


    @POST("/1bPlus-web/api/cert/createV2")
    fun createV2(@Body certCreateVo: CertCreateVo): Observable<String>

    @POST("/1bPlus-web/api/cert/createCertForCompulsoryAndScheduleTraining")
    fun createCertForCompulsoryAndScheduleTraining(@Body base64Img: CertCreateVo): Observable<String>


    @GET("/1bPlus-web/api/cert/findAll")
    fun findAll(@Query("page") page: Int): Observable<List<UserCertVo>>

    /**
     * Pages certificates for a given userId. Unlike findAll, it emits a mutable list.
     */
    @GET("/1bPlus-web/api/cert/findAllByUserId")
    fun findAllByUserId(@Query("userId") userId: Long,
                        @Query("page") page:Int
    ):Observable<MutableList<UserCertVo>>


    @GET("/1bPlus-web/api/cert/getCompulsoryCertData/{courseId}")
    fun getCompulsoryCertData(@Path("courseId") courseId: Long): Observable<CourseScheduleCertDataVo>

    @GET("/1bPlus-web/api/cert/getScheduleCertData/{scheduleId}")
    fun getScheduleCertData(@Path("scheduleId") scheduleId: Long): Observable<CourseScheduleCertDataVo>

    @GET("/1bPlus-web/api/cert/hadRealName")
    fun hadRealName(): Observable<Boolean>
}
