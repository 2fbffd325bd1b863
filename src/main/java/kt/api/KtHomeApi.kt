/*
 * Fetches paged lists of HomeFeedV2ViewVo for the home page, a test v2 page, a keyword page and
 * the famousKindergartenAndTeacherShowPage route. It also reports a home click and loads the home
 * tab names as strings.
 */
package kt.api

import rx.Observable
import kt.bean.HomeClickVo
import kt.bean.HomeFeedV2ViewVo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KtHomeApi {


    /**
     * keyword is non-null here, so it is always sent along with page.
     */
    @GET("/1bPlus-web/api/recommend/otherPage")
    fun getOtherPages(@Query("page") page: Int, @Query("keyword") keyword: String): Observable<ArrayList<HomeFeedV2ViewVo>>


    @GET("/1bPlus-web/api/recommend/homePage")
    fun getHomePages(@Query("page") page: Int): Observable<ArrayList<HomeFeedV2ViewVo>>


    @GET("/1bPlus-web/api/recommend/homePage/test/v2")
    fun getHomePagesTest(@Query("page")page: Int): Observable<ArrayList<HomeFeedV2ViewVo>>


    @GET("/1bPlus-web/api/recommend/famousKindergartenAndTeacherShowPage")
    fun getSuperiorSchoolPage(@Query("page") page: Int): Observable<ArrayList<HomeFeedV2ViewVo>>

    /**
     * Returns Void, so the subscriber gets no body, only completion or an error.
     */
    @POST("/1bPlus-web/api/stats/homeClick/add")
    fun homeClick(@Body homeClick: HomeClickVo): Observable<Void>


    @GET("/1bPlus-web/api/generalConfig/getHomeTabs")
    fun getHomeTabs():Observable<ArrayList<String>>


}
