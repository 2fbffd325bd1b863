/*
 * Fetches public configuration: app configs in a map with string keys for a given platform string,
 * a version string, and the temporary member group text.
 */
package kt.api

import rx.Observable
import kt.bean.KtAppConfigViewVo
import kt.bean.KtTmpMemberGroupText
import retrofit2.http.GET
import retrofit2.http.Query

interface KtGeneralConfigAPI {

    @GET("/1bPlus-web/api/generalConfig/public/appConfigs")
    fun getAppConfigs(@Query("platform") platform:String): Observable<Map<String,KtAppConfigViewVo>>

    @GET("/1bPlus-web/api/generalConfig/public/andriod/version")
    fun getAndriodVersion():Observable<String>


    @GET("/1bPlus-web/api/generalConfig/public/tmpMemberGroupText")
    fun getTmpMemberGroupText(): Observable<KtTmpMemberGroupText>
}
