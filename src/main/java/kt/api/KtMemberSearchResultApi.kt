/*
 * Two POST searches share one KtQueryCommonVo body shape. Sent to the course path, the query
 * returns course results, and sent to the ematerial path it returns feed items.
 */
package kt.api

import com.velbemex.client.entity.FeedViewVo


import rx.Observable

import kt.bean.KtCourseQueryResult
import kt.bean.KtQueryCommonVo

import retrofit2.http.Body
import retrofit2.http.POST

interface KtMemberSearchResultApi {

    @POST ("/1bPlus-web/api/query/v2/course")
    fun queryCourse(@Body queryCommonVo: KtQueryCommonVo): Observable<List<KtCourseQueryResult>>

    @POST ("/1bPlus-web/api/query/v2/ematerial")
    fun queryEmaterial(@Body queryCommonVo: KtQueryCommonVo): Observable<List<FeedViewVo>>

}
