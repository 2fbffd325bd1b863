/*
 * Reads group feeds for a tag tree. It returns either the feed type as a string or one page of
 * feed views, and both calls send tagTreeId in the query.
 */
package kt.api

import rx.Observable
import kt.bean.KtGroupFeedViewVo
import retrofit2.http.GET
import retrofit2.http.Query

interface KtGroupFeedAPI {

    @GET("/1bPlus-web/api/groupFeed/findTypeByTagTree")
    fun findTypeByTagTree(@Query("tagTreeId") tagTreeId:Long):Observable<String>

    @GET("/1bPlus-web/api/groupFeed/findByTagTree")
    fun findByTagTree(@Query("tagTreeId") tagTreeId: Long, @Query("page") page: Int): Observable<MutableList<KtGroupFeedViewVo>>


}
