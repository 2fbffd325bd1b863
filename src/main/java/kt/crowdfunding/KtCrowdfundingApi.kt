/*
 * Retrofit interface describing the group bargain, bargain and user address endpoints under
 * /1bPlus-web/api, each returning an RxJava Observable. Some endpoints return a plain ArrayList,
 * while others wrap their data in KtCommonAPIResultVo. CrowdfundingRepository builds one instance
 * through ApiClient.createService and calls it.
 */
package kt.crowdfunding

import com.velbemex.client.entity.UserAddressViewVo

import rx.Observable

import kt.bean.KtCommonAPIResultVo
import kt.bean.KtGroupBargainProductViewVo
import kt.bean.KtGroupBargainProductVo
import kt.bean.KtUserAddressVo
import kt.bean.KtUserGroupBargainViewVo
import kt.bean.KtUserGroupBargainVo

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface KtCrowdfundingApi {

    /**
     * Paged by the page query parameter; the bare list is returned without a result wrapper.
     */
    @GET("/1bPlus-web/api/groupBargainProduct/findValid")
    fun findValid(@Query("page")page:Int):Observable<java.util.ArrayList<KtGroupBargainProductViewVo>>

    @GET("/1bPlus-web/api/groupBargainProduct/find/{id}")
    fun groupbargainproductFind(@Path("id")id:Long): Observable<KtGroupBargainProductVo>


    /**
     * PUT with no request body; the Void response carries no content.
     */
    @PUT("/1bPlus-web/api/groupBargainProduct/incPV/{id}")
    fun incPV(@Path("id")id:Long):Observable<Void>

    @POST("/1bPlus-web/api/userGroupBargain/add")
    fun usergroupbargainAdd(@Body vo:KtUserGroupBargainVo):Observable<KtCommonAPIResultVo<Long>>

    /**
     * Takes a raw RequestBody, so the caller sets both the content and its media type.
     */
    @POST("/1bPlus-web/api/userGroupBargain/preAdd")
    fun usergroupbargainPreadd(@Body body:RequestBody):Observable<KtCommonAPIResultVo<Long>>

    @GET("/1bPlus-web/api/userAddress/find/{id}")
    fun findAddressById(@Path("id")id:Long):Observable<KtCommonAPIResultVo<UserAddressViewVo>>

    @GET("/1bPlus-web/api/userGroupBargain/findInApp/{id}")
    fun findinapp(@Path("id")id:Long):Observable<KtCommonAPIResultVo<KtUserGroupBargainViewVo>>


    /**
     * Despite its name, the id argument is sent as the page query parameter.
     */
    @GET("/1bPlus-web/api/userGroupBargain/findMyBargains")
    fun findmybargains(@Query("page")id:Int):Observable<java.util.ArrayList<KtUserGroupBargainViewVo>>

    @POST("/1bPlus-web/api/userAddress/add")
    fun userAddressAdd(@Body vo:KtUserAddressVo):Observable<KtCommonAPIResultVo<KtUserAddressVo>>

    @GET("/1bPlus-web/api/userAddress/findAddressList")
    fun findAddressList():Observable<KtCommonAPIResultVo<java.util.ArrayList<KtUserAddressVo>>>

    /**
     * Same paging and return type as findValid, so the repository can swap one for the other by
     * session role.
     */
    @GET("/1bPlus-web/api/groupBargainProduct/admin/findAll/app")
    fun findallApp(@Query("page")i:Int):Observable<java.util.ArrayList<KtGroupBargainProductViewVo>>
    @GET("/1bPlus-web/api/userAddress/findLastSelect")
    fun findLastSelect():Observable<KtCommonAPIResultVo<UserAddressViewVo>>

}
