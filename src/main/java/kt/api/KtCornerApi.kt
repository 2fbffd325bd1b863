/*
 * Retrofit calls for posting a course exam answer, uploading a single file with image size as
 * query values, and adding a corner scheme record as one multipart request.
 */
package kt.api

import com.velbemex.client.entity.CourseExamAnswerCreateVo
import rx.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

interface KtCornerApi {

    @POST("/1bPlus-web/api/courseExam/answer")
    fun answer(@Body course: CourseExamAnswerCreateVo): Observable<Long>

    @Multipart
    @POST("/1bPlus-web/api/file/uploadFile")
    fun uploadFile(@Part file: MultipartBody.Part, @Query("imgWidth") imgWidth: Int, @Query("imgHeight") imgHeight: Int): Observable<String>

    /**
     * Both PartMaps add every entry as a separate part. Each element of width and height becomes
     * its own width[] or height[] part, in list order. A null videoIdx adds no part, because
     * Retrofit skips null part values.
     */
    @Multipart
    @POST("/1bPlus-web/api/cornerScheme/addRecord")
    fun addRecord(@PartMap body: Map<String, @JvmSuppressWildcards RequestBody>,
                  @PartMap body2: Map<String, @JvmSuppressWildcards RequestBody>,
                  @Part("content") content: String,
                  @Part("width[]") width: MutableList<Int>,
                  @Part("height[]") height: MutableList<Int>,
                  @Part("videoIdx") videoIdx: Int?,
                  @Part("schemeId") schemeId: Int,
                  @Part("accessControl") accessControl:String): Observable<Long>

}
