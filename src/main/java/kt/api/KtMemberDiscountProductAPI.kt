/*
 * Two Retrofit reads for third-party member discount products, a paged full list and the selected
 * list, each delivered as an ArrayList inside an RxJava Observable.
 */
package kt.api

import java.util.ArrayList

import rx.Observable

import kt.bean.KtMemberDiscountProductViewVo

import retrofit2.http.GET
import retrofit2.http.Query

interface KtMemberDiscountProductAPI {

    /**
     * 获取第三方产品列表
     */
    @GET ("/1bPlus-web/api/memberDiscountProduct/findAll")
    fun findAll(@Query("page") page: Int): Observable<ArrayList<KtMemberDiscountProductViewVo>>

    @GET ("/1bPlus-web/api/memberDiscountProduct/findSelected")
    fun findSelected(): Observable<ArrayList<KtMemberDiscountProductViewVo>>

}
