/*
 * Declares the Retrofit calls for managing kindergarten members: reading members and profiles,
 * changing head images and avatars, editing descriptions and member info, and removing a member or
 * leaving a kindergarten. Reads return the value objects, and each write emits the server's
 * Boolean or String answer.
 */
package kt.api


import rx.Observable

import kt.bean.kgauth.OrgUserInfoVo
import kt.bean.kgauth.UserDescUpdateVo
import kt.bean.memberinfo.KindergartenUserVo

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query

interface KtMemberAuthApi {



    /**
     * Retrofit leaves a null kid out of the query string instead of sending an empty value. The
     * same applies to every nullable Long parameter in this interface.
     */
    @GET("/1bPlus-web/api/appKindergartenAdmin/loadMemberInKindergarten")
    fun loadMemberInKindergarten(@Query("kid") kid: Long?): Observable<List<KindergartenUserVo>>

    @GET("/1bPlus-web/api/appKindergartenAdmin/loadKindergartenUserInfo")
    fun loadKindergartenUserInfo(@Query("kid") kid: Long?,@Query("userId") userId: Long?): Observable<KindergartenUserVo>

    @Multipart
    @POST("/1bPlus-web/api/user/updateOrgHeadImg")
    fun updateOrgHeadImgForUser(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>):Observable<String>

    /**
     * Here kid travels in the URL query, while the image parts form the multipart body.
     */
    @Multipart
    @POST("/1bPlus-web/api/appKindergartenAdmin/updateOrgHeadImg")
    fun updateOrgHeadImgForKg(@Query("kid") kid: Long?,@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<String>

    @Multipart
    @POST("/1bPlus-web/api/appKindergartenAdmin/updateAvatar")
    fun updateAvatar(@Query("kid") kid: Long?,@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<String>

    @POST("/1bPlus-web/api/appKindergartenAdmin/updateDesc")
    fun updateDesc(@Body updateVo: UserDescUpdateVo): Observable<Boolean>

    @POST("/1bPlus-web/api/appKindergartenAdmin/removeUserFromKindergarten")
    fun removeUserFromKindergarten(@Query("kid") kid: Long?,@Query("memberUserId") memberUserId: Long?):Observable<Boolean>

    @POST("/1bPlus-web/api/appKindergartenAdmin/quitFromKindergarten")
    fun quitFromKindergarten(@Query("kid") kid: Long?):Observable<Boolean>

    /**
     * The whole KindergartenUserVo is posted as the request body, using the same type that
     * loadKindergartenUserInfo returns.
     */
    @POST("/1bPlus-web/api/appKindergartenAdmin/updateKindergartenUserInfo")
    fun updateKindergartenUserInfo(@Body updateVo: KindergartenUserVo):Observable<Boolean>

    @GET("/1bPlus-web/api/user/getOrgUserInfo")
    fun getOrgUserInfo(@Query("userId") userId: Long?):Observable<OrgUserInfoVo>
}
