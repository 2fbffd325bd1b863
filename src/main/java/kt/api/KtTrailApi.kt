/*
 * Two calls to the member trail endpoints: a GET to canTrail that emits a Boolean, and a POST to
 * trail that emits a CommonAPIResultVo. Both take the same two query values.
 */
package kt.api

import rx.Observable

import kt.bean.CommonAPIResultVo

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KtTrailApi {

    @GET ("/1bPlus-web/api/member/canTrail")
    /**
     * The parameter named platform is sent as role. Retrofit omits either value from the query
     * when it is null.
     */
    fun cantrail(@Query("role") platform: String?,@Query("pageFrom") pageFrom: String?): Observable<Boolean>

    @POST ("/1bPlus-web/api/member/trail")
    fun trail(@Query("role") platform: String?,@Query("pageFrom") pageFrom: String?): Observable<CommonAPIResultVo>
}
