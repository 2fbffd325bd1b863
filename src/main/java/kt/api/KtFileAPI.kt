/*
 * Uploads one multipart file part, with image width and height as query values, and registers a
 * list of FileVo records, which returns a list of Long ids. uploadFile uses the same route and
 * signature as KtCornerApi.uploadFile.
 */
package kt.api

import com.velbemex.client.entity.FileVo
import rx.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface KtFileAPI {

    /*文件上传*/
    @Multipart
    @POST("/1bPlus-web/api/file/uploadFile")
    fun uploadFile(@Part file: MultipartBody.Part, @Query("imgWidth") imgWidth: Int, @Query("imgHeight") imgHeight: Int): Observable<String>

    /*创建文件*/
    @POST("/1bPlus-web/api/file/addFileVosOnly")
    fun addFileVosOnly(@Body fileVo: ArrayList<FileVo>): Observable<ArrayList<Long>>
}
