/*
 * Posts one app-view record as the request body and emits the Long that the server returns.
 */
package kt.api

import rx.Observable
import kt.bean.KtAppViewCreateVo
import retrofit2.http.Body
import retrofit2.http.POST

interface KtAppViewAPI {

    @POST("/1bPlus-web/api/appView/add")
    fun add(@Body appViewVo: KtAppViewCreateVo): Observable<Long>
}
