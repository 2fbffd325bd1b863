/*
 * Declares the Retrofit reads behind the members content lists. They load recommendable tags,
 * teaching subjects, the resource library tree, the teaching-plan tag tree, home picks and the
 * gallery tree. They also fetch paged lists of courses, gallery feeds, e-materials and teaching
 * plans by tag, plus a teaching-plan search. Tag lookups pass either a tag string or a numeric
 * tagTreeId, together with a page number.
 */
package kt.api

import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.entity.TagUsage

import java.util.ArrayList

import rx.Observable

import kt.bean.KtCommonListVo
import kt.bean.KtEMaterialViewVo
import kt.bean.KtGroupFeedViewVo
import kt.bean.KtQueryCommonVo
import kt.bean.KtSpecialSubjectVo
import kt.bean.KtTeachingPlanVo
import kt.bean.kgids.ResourceLibViewVo

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KtMembersFragmentAPI {

    /**
     * 获取所有可推荐的tag
     */
    @GET ("/1bPlus-web/api/tagTree/recommendTree/load")
    /**
     * Same endpoint as KtHomeMallAPI.recommendTreeLoad, declared here to return an ArrayList
     * instead of a List.
     */
    fun tagTreeRecommendTreeLoad(@Query("usages") usages: TagUsage): Observable<ArrayList<TagTreeVo>>

    /**
     * 教学专题推荐信息
     */
    @GET ("/1bPlus-web/api/special/subject/getData")
    fun getSpecialSubject(@Query("page") page: Int): Observable<List<KtSpecialSubjectVo>>

    /**
     * 资源库树形结构
     */
    @GET ("/1bPlus-web/api/resourceLib/findLibTree")
    fun getResourceLibTree(): Observable<ArrayList<ResourceLibViewVo>>


    /**
     * 获取教案的tag树
     */
    @GET ("/1bPlus-web/api/tagTree/teachingPlan/load")
    fun getTeachingPlanTagTree(): Observable<ArrayList<TagTreeVo>>

    /**
     * 小程序推荐列表获取所有可推荐的首页精选
     */
    @GET ("/1bPlus-web/api/memberSelected/findHome")
    fun memberSelectedFindHome(): Observable<List<KtCommonListVo>>

    @GET ("/1bPlus-web/api/groupFeed/findGalleryTree")
    fun tagTreeGroupfeedFindGalleryTree(): Observable<List<TagTreeVo>>

    /**
     * The course lookup uses the v2 path and a tag string, whereas the gallery lookup below uses a
     * numeric tagTreeId.
     */
    @GET ("/1bPlus-web/api/course/findByTag/v2")
    fun memberCourseFindByTag(@Query("tag") tag: String,
                              @Query("page") page: Int): Observable<ArrayList<CourseVo>>

    @GET ("/1bPlus-web/api//groupFeed/findByTagTree")
    fun memberGalleryFindByTag(@Query("tagTreeId") tagTreeId: Long,
                         @Query("page") page: Int): Observable<List<KtGroupFeedViewVo>>

    @GET ("/1bPlus-web/api/eMaterial/findByTag")
    fun memberEmterialFindByTag(@Query("tag") tag: String,
                                @Query("page") page: Int): Observable<List<KtEMaterialViewVo>>

    @GET("/1bPlus-web/api/teachingPlan/findByTag")
    fun teachingPlanFindByTag(@Query("tag") tag: String,
                              @Query("page") page: Int): Observable<ArrayList<KtTeachingPlanVo>>

    /**
     * Search counterpart of teachingPlanFindByTag. It posts the KtQueryCommonVo body shape also
     * used by KtMemberSearchResultApi and returns the same ArrayList<KtTeachingPlanVo>.
     */
    @POST("/1bPlus-web/api/query/v2/teachingPlan")
    fun teachingPlanFindByQuery(@Body vo: KtQueryCommonVo): Observable<ArrayList<KtTeachingPlanVo>>

}
