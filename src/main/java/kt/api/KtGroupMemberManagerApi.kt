/*
 * Retrofit calls for managing group members. They list members in two response shapes, add
 * members, update admin status, identity, kindergarten info and course level, delete registered
 * and unregistered entries, and validate a phone or a publish request. Registered members travel
 * as GroupMemberVo bodies. Unregistered ones are updated by body and deleted by path id. The add
 * and the two validation calls return StatusCode, while most other calls return Boolean.
 */
package kt.api

import com.velbemex.client.entity.StatusCode
import rx.Observable
import kt.bean.GroupMemberViewContainVo
import kt.bean.GroupMemberViewVo
import kt.bean.GroupMemberVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.UnregisteredGroupMemberVo
import kt.bean.memberinfo.KindergartenUserVo
import kt.bean.publish.MiniprogPublishValidateVo
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface KtGroupMemberManagerApi {

    /**
     * Emits a bare list of member views.
     */
    @GET("/1bPlus-web/api/groupMember/getGroupMemberList")
    fun getGroupMemberList(): Observable<ArrayList<GroupMemberViewVo>>

    /**
     * The v2 route emits a GroupMemberViewContainVo container instead of the bare list that
     * getGroupMemberList returns.
     */
    @GET("/1bPlus-web/api/groupMember/getGroupMemberList/v2")
    fun getGroupMemberListV2(): Observable<GroupMemberViewContainVo>


    /*添加家庭成员*/
    @POST("/1bPlus-web/api/groupMember/addGroupMember")
    fun addGroupMember(@Body groupMember: GroupMemberVo): Observable<StatusCode>


    //设置 group member Admin
    @POST("/1bPlus-web/api/groupMember/updateGroupMemberAdmin")
    fun updateGroupMemberAdmin(@Body groupMember: GroupMemberVo): Observable<Boolean>

    //删除 group member
    @POST("/1bPlus-web/api/groupMember/deleteGroupMember")
    fun deleteGroupMember(@Body groupMember: GroupMemberVo): Observable<Boolean>

    //编辑宝宝身份信息
    @POST("/1bPlus-web/api/groupMember/updateIdentityInformation")
    fun updateRegisterGroupMember(@Body groupMember: GroupMemberVo): Observable<Boolean>

    /**
     * Sends the whole UnregisteredGroupMemberVo as the body. The matching delete needs only the id
     * in the path.
     */
    @POST("/1bPlus-web/api/unregisteredGroupMember/update")
    fun updateUnregisterGroupMember(@Body groupMember: UnregisteredGroupMemberVo): Observable<Boolean>

    //删除未提交注册信息
    @DELETE("/1bPlus-web/api/unregisteredGroupMember/delete/{id}")
    fun deleteUnregisterGroupMember(@Path("id")id:Long): Observable<Boolean>

    /**
     * Sends a KindergartenUserVo body rather than a GroupMemberVo, and still answers with a
     * Boolean.
     */
    @POST("/1bPlus-web/api/groupMember/updateMyKindergartenInfo")
    fun updateMyKindergartenInfo(@Body kindergartenUserVo: KindergartenUserVo): Observable<Boolean>


    /**
     * The phone goes in the query string, so Retrofit URL-encodes it.
     */
    @GET("/1bPlus-web/api/groupMember/phone/validate")
    fun phoneValidate(@Query("phone") phone: String): Observable<StatusCode>

    /**
     * Although it is declared here, it posts to the miniprog publish route, and like phoneValidate
     * it replies with a StatusCode.
     */
    @POST("/1bPlus-web/api/miniprog/v2/publish/validate")
    fun useValidate(@Body nsPublishValidate:  MiniprogPublishValidateVo): Observable<StatusCode>

    /**
     * The payload is a map from String to Any, so callers must cast each value themselves.
     */
    @GET("/1bPlus-web/api/memberRightPage/v2/checkClassesOfCurrentUser")
    fun checkClassesOfCurrentUser():Observable<KtCommonAPIResultVo<Map<String,Any>>>


    /*更新宝宝在班级的课程层次*/
    @POST("/1bPlus-web/api/groupMember/updateCourseLevel")
    fun updateCourseLevel(@Body groupMemberVo: GroupMemberVo):Observable<Boolean>
}
