/*
 * Declares one Retrofit GET call that emits the app's corp admin records as an RxJava Observable.
 */
package kt.api

import rx.Observable
import kt.bean.KtCorpAdminVo
import retrofit2.http.GET

interface CorpAPI {

    @GET("/1bPlus-web/api/corp/findAdminVosByApp")
    fun findAdminVosByApp(): Observable<List<KtCorpAdminVo>>
}
