/*
 * Declares the Retrofit calls behind joining and verifying a kindergarten. They cover applying as
 * a member or admin, checking status, listing auditors and application messages, handling an
 * application by its id, and reading kindergarten details. They also search kindergartens by name
 * and region or by coordinates, update user info, and add a kindergarten for verification, from a
 * map POI, or for authorization. Searches by name return a list, while searches by location return
 * a single KindergartenRecommendResultVo wrapper.
 */
package kt.api

import com.velbemex.client.entity.KindergartenRecommendVo
import com.velbemex.client.entity.KindergartenViewVo


import rx.Observable

import kt.bean.CommonAPIResultVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.kgauth.KindergartenAdminApplyMsgView
import kt.bean.kgauth.KindergartenAdminApplyVo
import kt.bean.memberinfo.KindergartenAuditUserViewVo
import kt.bean.memberinfo.KindergartenAuthApplyVo
import kt.bean.memberinfo.KindergartenRecommendResultVo
import kt.bean.memberinfo.KindergartenServicePlatform
import kt.bean.memberinfo.KindergartenVerifyVo
import kt.bean.memberinfo.UserInfoUpdateV2Vo

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit converts KindergartenServicePlatform parameters to query strings with its string
 * converter, by default toString(). In handleApply the nullable option is dropped from the URL
 * when null. Every other parameter here is non-null and always sent. addByPOI posts its bare
 * String as the request body and emits a Long from the response.
 */
interface KtMemberInfoAPI {

    /**
     * 用户提交成员申请或者管理员提交管理申请
     */
    @POST("/1bPlus-web/api/kindergartenUser/apply")
    fun apply(@Body request: KindergartenAdminApplyVo): Observable<CommonAPIResultVo>

    /**
     * 认证，取消认证或者判断是否已认证
     */
    @GET("/1bPlus-web/api/kindergartenUser/check")
    fun check(@Query(value = "platform") platform: KindergartenServicePlatform): Observable<CommonAPIResultVo>


    /**
     * 监管管理员、监管负责人
     *
     * 请求APP端管理此幼儿园的管理员用户
     */
    @GET(value = "/1bPlus-web/api/kindergartenUser/listAuditUser")
    fun listAuditUser(@Query(value = "kid") kid: Long,
                      @Query(value = "platform") platform: KindergartenServicePlatform)
            : Observable<KindergartenAuditUserViewVo>

    /**
     * 处理幼儿园成员或管理员申请
     */
    @POST("/1bPlus-web/api/kindergartenUser/handleApply")
    fun handleApply(@Query(value = "platform") platform: KindergartenServicePlatform, @Query(value = "applyId") applyId: Long, @Query(value = "option") option: String?):
            Observable<KtCommonAPIResultVo<Any>>

    /**
     * 监管负责人获取幼儿园认证申请信息
     */
    @GET("/1bPlus-web/api/kindergartenUser/listApplyMsg")
    fun listApplyMsg(@Query(value = "kid") kid: Long): Observable<KindergartenAdminApplyMsgView>


    /**
     * 根据幼儿园id获取幼儿园详情
     */
    @GET("/1bPlus-web/api/kindergarten/find")
    fun findKg(@Query(value = "id") id: Long): Observable<KindergartenViewVo>

    /**
     * 根据名称，地址推荐幼儿园
     */
    @GET(value = "/1bPlus-web/api/lbs/kindergarten/recommendByName/v2")
    fun recommendByName(@Query(value = "name") name: String,
                        @Query(value = "province") province: String,
                        @Query(value = "city") city: String,
                        @Query(value = "district") district: String,
                        @Query(value = "page") page: Int): Observable<List<KindergartenRecommendVo>>

    /**
     * 根据坐标推荐幼儿园
     */
    @GET(value = "/1bPlus-web/api/lbs/kindergarten/recommendByLocation/v2")
    fun recommendByLocation(@Query(value = "longitude") longitude: Double,
                            @Query("latitude") latitude: Double,
                            @Query(value = "page") page: Int): Observable<KindergartenRecommendResultVo>

    /**
     * 提交用户信息
     */
    @POST("/1bPlus-web/api/user/updateInfo/v2")
    fun updateInfo(@Body vo: UserInfoUpdateV2Vo): Observable<Boolean>

    /**
     * 幼儿园添加
     */
    @POST(value = "/1bPlus-web/api/kindergartenVerify/add")
    fun add(@Body vo: KindergartenVerifyVo): Observable<CommonAPIResultVo>


    /**
     * 通过地图POI直接创建幼儿园（相当于用户自主创建）
     */
    @POST(value = "/1bPlus-web/api/kindergarten/addByPOI")
    fun addByPOI(@Body tencentMapUid:String): Observable<Long>

    /**
     * Posts a KindergartenAuthApplyVo to the kindergartenAuth path, which is separate from
     * kindergartenUser/apply above, and reports the outcome as a CommonAPIResultVo.
     */
    @POST(value = "/1bPlus-web/api/kindergartenAuth/apply")
    fun submitAuth(@Body vo: KindergartenAuthApplyVo): Observable<CommonAPIResultVo>

}
