/*
 * Retrofit calls for grow records. They load modules, kindergarten classes and a class's students,
 * then add, load and update a single GrowRecordVo. Add and update both send the whole record and
 * return a wrapped Long, while load fetches the record by its path id.
 */
package kt.api

import rx.Observable
import kt.bean.GrowRealmModuleVo
import kt.bean.GrowRecordVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.evalute.EvaluationStudentsWithLetterVo
import kt.bean.evalute.MiniprogClassVo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface KtGrowRecordApi {

    @GET("/1bPlus-web/api/growRecord/loadAllModules")
    fun loadAllModules(): Observable<MutableList<GrowRealmModuleVo>>

    @GET("/1bPlus-web/api/growEvaluation/listKindergartenClass")
    fun loadKgClassList():Observable<KtCommonAPIResultVo<List<MiniprogClassVo>>>

    /**
     * Emits the same student type as KtCornerSchemeEvaluationApi.loadStudentList, but needs only
     * classId and no scheme id.
     */
    @GET("/1bPlus-web/api/growRecord/loadStudentList")
    fun loadStudentList(@Query("classId") classId:Long):Observable<KtCommonAPIResultVo<List<EvaluationStudentsWithLetterVo>>>

    @POST("/1bPlus-web/api/growRecord/add")
    fun addGrowRecord(@Body growRecordVo:GrowRecordVo):Observable<KtCommonAPIResultVo<Long>>

    @GET("/1bPlus-web/api/growRecord/load/{id}")
    fun loadGrowRecord(@Path("id") id:Long):Observable<GrowRecordVo>

    @POST("/1bPlus-web/api/growRecord/update")
    fun updateGrowRecord(@Body growRecordVo: GrowRecordVo):Observable<KtCommonAPIResultVo<Long>>
}
