/*
 * Retrofit contract for evaluating students against a corner scheme: checking authority, loading
 * the scheme, its classes and its students, then adding, finding, updating and deleting records
 * and single evaluations. Most calls wrap their payload in KtCommonAPIResultVo. findRecord,
 * loadCornerSchemeWithTarget and the two delete calls return bare values. Adding a record is
 * multipart and takes two part maps. The update call sends only an id, text, hashName values,
 * student ids and flags as parts.
 */
package kt.api

import rx.Observable
import kt.bean.CornerSchemeRecordViewVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.evalute.CornerSchemeVo
import kt.bean.evalute.EvaluationRecordResultVo
import kt.bean.evalute.EvaluationRequestVo
import kt.bean.evalute.EvaluationStudentViewVo
import kt.bean.evalute.EvaluationStudentsWithLetterVo
import kt.bean.evalute.MiniprogClassVo
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface KtCornerSchemeEvaluationApi {

    /**
     * The whole request goes as one body, and the reply wraps a list of Long ids.
     */
    @POST("/1bPlus-web/api/cornerSchemeEvaluation/addEvaluationWithStudent")
    fun addEvaluationWithStudent(@Body vo: EvaluationRequestVo): Observable<KtCommonAPIResultVo<List<Long>>>

    /**
     * As in KtCornerApi.addRecord, each map entry and each list element becomes its own part.
     * studentIds turns into repeated student[] parts, one per id. classId and videoIdx may be
     * null, and Retrofit then leaves that part out.
     */
    @Multipart
    @POST("/1bPlus-web/api/cornerScheme/addRecordWithStudent")
    fun addRecordWithStudent(@PartMap body: Map<String, @JvmSuppressWildcards RequestBody>,
                             @PartMap body2: Map<String, @JvmSuppressWildcards RequestBody>,
                             @Part("content") content: String,
                             @Part("width[]") width: MutableList<Int>,
                             @Part("height[]") height: MutableList<Int>,
                             @Part("classId") classId: Long?,
                             @Part("showInReportForParent") showInReportForParent: Boolean,
                             @Part("videoIdx") videoIdx: Int?,
                             @Part("schemeId") schemeId: Long,
                             @Part("student[]") studentIds: MutableList<Long>,
                             @Part("accessControl") accessControl: String
    ): Observable<KtCommonAPIResultVo<EvaluationRecordResultVo>>

    /**
     * Both ids are required query values. Unlike loadStudentListByIds, it returns
     * EvaluationStudentsWithLetterVo entries rather than EvaluationStudentViewVo entries.
     */
    @GET("/1bPlus-web/api/cornerSchemeEvaluation/loadStudentList")
    fun loadStudentList(@Query("schemeId") schemeId: Long, @Query("classId") classId: Long):
            Observable<KtCommonAPIResultVo<List<EvaluationStudentsWithLetterVo>>>

    /**
     *recordId 可以传null
     */
    @GET("/1bPlus-web/api/cornerSchemeEvaluation/loadStudentListByIds")
    fun loadStudentListByIds(@Query("schemeId") schemeId: Long,
                             @Query("student[]") studentIds: List<Long>,
                             @Query("recordId") recordId: Long?):
            Observable<KtCommonAPIResultVo<List<EvaluationStudentViewVo>>>


    /**
     * 加载班级列表
     */
    @GET("/1bPlus-web/api/cornerSchemeEvaluation/loadUserClassBySchemeId")
    fun loadUserClassBySchemeId(@Query("schemeId") schemeId: Long): Observable<KtCommonAPIResultVo<List<MiniprogClassVo>>>


    /**
     * The payload is typed Any, so this interface does not fix its shape. Callers get the wrapper
     * only.
     */
    @GET("/1bPlus-web/api/cornerSchemeEvaluation/checkAuthority")
    fun checkAuthority(@Query("schemeId") schemeId: Long): Observable<KtCommonAPIResultVo<Any>>

    /**
     * 加载 Corner 的具体信息
     */
    @GET("/1bPlus-web/api/cornerScheme/loadCornerSchemeWithTarget")
    fun loadCornerSchemeWithTarget(@Query("schemeId") schemeId: Long,
                                   @Query("classId") classId: Long
    ): Observable<CornerSchemeVo>


    /**
     * recordId fills the {id} segment. updateRecordWithStudent and deleteRecord also take a record
     * id, as a part and as a path segment.
     */
    @GET("/1bPlus-web/api/cornerScheme/findRecord/{id}")
    fun findRecord(@Path("id") recordId: Long): Observable<CornerSchemeRecordViewVo>

    /**
     * No PartMap is taken here, so no RequestBody map is sent. The id, text, accessControl and
     * flag each become one part. Every hashName and studentId element becomes its own repeated
     * hashName[] or studentId[] part.
     */
    @Multipart
    @POST("/1bPlus-web/api/cornerScheme/updateRecordWithStudent")
    fun updateRecordWithStudent(@Part("id") recordId: Long,
                                @Part("content") content: String,
                                @Part("hashName[]") hashName:List<String>,
                                @Part("studentId[]") studentId:List<Long>,
                                @Part("accessControl") accessControl: String,
                                @Part("showInReportForParent") showInReportForParent: Boolean
    ): Observable<KtCommonAPIResultVo<Any>>


    /**
     * 删除一条学生的评价
     */
    @DELETE("/1bPlus-web/api/cornerSchemeEvaluation/deleteEvaluation")
    fun deleteEvaluation(@Query("evaluationId") evaluationId:Long):Observable<Boolean>

    /**
     * 删除一条 record
     */
    @DELETE("/1bPlus-web/api/cornerScheme/deleteRecord/{id}")
    fun deleteRecord(@Path("id") id: Long):Observable<Boolean>

}
