/*
 * Reads EMaterial views: the selected list in one call, or one page of entries for a tag, with tag
 * and page passed as query values.
 */
package kt.api

import rx.Observable
import kt.bean.KtEMaterialViewVo
import retrofit2.http.GET
import retrofit2.http.Query

interface KtEMaterialAPI {

    @GET("/1bPlus-web/api/eMaterial/findSelected")
    fun findSelected():Observable<ArrayList<KtEMaterialViewVo>>

    @GET("/1bPlus-web/api/eMaterial/findByTag")
    fun findByTag(@Query("tag") tag:String,@Query("page") page:Int):Observable<List<KtEMaterialViewVo>>
}
