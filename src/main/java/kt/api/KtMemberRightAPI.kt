package kt.api

import com.velbemex.client.entity.MemberCourseListenPanelViewVo
import com.velbemex.client.entity.UserBasicInfo


import rx.Observable

import kt.bean.CommonAPIResultVo
import kt.bean.kgids.CourseExamAnswerViewVo
import kt.bean.kgids.CourseListenDayViewVo
import kt.bean.kgids.CreditDetailVo
import kt.bean.kgids.FakeBroadcastViewVo
import kt.bean.kgids.MemberCenterPageV2ViewVo
import kt.bean.kgids.MemberCenterPageV3ViewVo
import kt.bean.kgids.MemberCenterPageV5ViewVo
import kt.bean.kgids.MemberCoursePageViewVo
import kt.bean.kgids.MemberCreditPageViewVo
import kt.bean.kgids.MemberCreditPanelViewVo
import kt.bean.kgids.ReservationVo
import kt.bean.kgids.ResourceLibViewVo
import kt.bean.kgids.TodoEventVo

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * fromDate and time are passed through as plain Strings without any formatting, so callers must
 * supply them already in the form the server expects.
 */
interface KtMemberRightAPI {


    /**
     * 获取当前成员中心
     */
    @GET("/1bPlus-web/api/memberRightPage/getMemberCenter/v4")
    fun getMemberCenter3(): Observable<MemberCenterPageV3ViewVo>

    /**
     * 小程序新版：用户首页
     */
    @GET("/1bPlus-web/api/memberRightPage/getMemberCenter/v2")
    fun getMemberCenter(): Observable<MemberCenterPageV2ViewVo>

    /**
     * 获取新版成员中心
     */
    @GET("/1bPlus-web/api/memberRightPage/v2/getMemberCenter")
    fun getMemberCenterNew(): Observable<MemberCenterPageV5ViewVo>

    /**
     * Posts the ReservationVo as the request body and emits the Long from the response.
     */
    @POST("/1bPlus-web/api/reservation/add")
    fun boardCastadd(@Body reservationVo: ReservationVo): Observable<Long>


    /**
     * APP获取当前用户是否订阅公众号
     * */
    @GET("/1bPlus-web/api/wechatmp/isSubscribeMp")
    fun isSubscribeMp(): Observable<CommonAPIResultVo>

    /**
     * 小程序点击某个资源后从接口拉取资源
     * 未登陆可见资源： 已购买 > 已授权组 = 已授权个人
     */
    @GET("/1bPlus-web/api/memberRightPage/getMemberResourceLib")
    fun getMemberResourceLibs(@Query("time") time: String): Observable<List<ResourceLibViewVo>>

    /**
     * 获取WXP 直播信息
     */
    @GET("/1bPlus-web/api/course/findBroadcast/{id}")
    fun findBroadcast(@Path("id") courseId: Long): Observable<FakeBroadcastViewVo>


    /**
     * * [ADMIN:S:READ] courseListenRecord et. 获取听课天分页
     */
    @GET("/1bPlus-web/api/memberRightPage/getCourseListenPanel")
    fun getCourseListen(@Query("fromDate") fromDate: String, @Query("userId") userId: Long): Observable<List<CourseListenDayViewVo>>

    /**
     * * [EVERY : S: DO TASK-RIGHT] et. 听课天Panel
     */
    @GET("/1bPlus-web/api/memberRightPage/v2/memberRecordCenter/getCourseListenPanel/{userId}")
    fun getCourseListenPanel(@Path("userId") userId: Long, @Query("fromDate") fromDate: String): Observable<MemberCourseListenPanelViewVo>

    /**
     * * [EVERY : S: DO TASK-RIGHT] et. 成长值变动
     */
    @GET("/1bPlus-web/api/memberRightPage/getCreditDetail")
    fun getCreditDetail(@Query("fromDate") fromDate: String, @Query("userId") userId: Long): Observable<List<CreditDetailVo>>

    /**
     * * [EVERY : COURSE-CN-ALL-R] ( 当登录 或 有新任务后) 渲染登录用户的成长Panel
     */
    @GET("/1bPlus-web/api/memberRightPage/getCreditPanel")
    fun getCreditPanel(@Query("userId") userId: Long): Observable<MemberCreditPanelViewVo>

    /**
     * Returns the same panel type as getCreditPanel but from the v2 path with a page number, so
     * the credit panel can be fetched page by page.
     */
    @GET("/1bPlus-web/api/memberRightPage/getCreditPanel/v2")
    fun getCreditDetailV2(@Query("page") page: Int, @Query("userId") userId: Long): Observable<MemberCreditPanelViewVo>

    /**
     * 当前登录用户成长记录
     */
    @GET("/1bPlus-web/api/memberRightPage/getMemberCredit")
    fun getMemberCredit(): Observable<MemberCreditPageViewVo>


    /**
     * time is sent unchanged as a query string, in the same way as in getMemberResourceLibs.
     */
    @GET("/1bPlus-web/api/memberRightPage/getMemberCourse")
    fun getMemberCourse(@Query("time") time: String): Observable<MemberCoursePageViewVo>


    /**
     * Paged exam answers for the given user; page and userId are both required query values.
     */
    @GET("/1bPlus-web/api/courseExam/findAnswerTab")
    fun findMyAnswerTab(@Query(value = "page") page: Int,
                        @Query(value = "userId") userId: Long): Observable<List<CourseExamAnswerViewVo>>


    /**
     * 小程序后台：返回该幼儿园预约用户的基础信息
     */
    @GET("/1bPlus-web/api/reservation/findReservedUserByKid")
    fun findReservedUserByKid(@Query(value = "kid") kid: Long, @Query(value = "usage")
    usage: String, @Query(value = "entityId")courseId: Long): Observable<List<UserBasicInfo>>

    /**
     * 获取登录用户 todo evnet
     */
    @GET ("/1bPlus-web/api/todoEvent/findByKid/{kid}")
    /**
     * The kid value fills the {kid} segment of the path, so different kindergartens hit different
     * URLs.
     */
    fun todoEventFindById(@Path("kid") kid: Long): Observable<List<TodoEventVo>>

    /**
     * et.用户忽略消息，不在下次显示
     */
    @POST ("/1bPlus-web/api/todoEvent/ignoreEvents")
    /**
     * The id list becomes the request body as given, including any null entries the nullable
     * element type allows.
     */
    fun ignoreEvents(@Body entList: List<Long?>): Observable<Boolean>

    /**
     *
     * 当前用户阅读消息
     */
    @POST ("/1bPlus-web/api/todoEvent/readEvents")
    /**
     * Takes the same body shape as ignoreEvents, marking the listed events as read instead.
     */
    fun readEvents(@Body entList: List<Long?>): Observable<Boolean>

    /**
     *   当前登录用户 更新 Panel 标签
     */
    @GET ("/1bPlus-web/api/memberRightPage/v2/updateTagNames")
    /**
     * Retrofit adds one tagName[] query parameter per list element, so two names produce two
     * parameters and an empty list adds none.
     */
    fun updateTagNames(@Query("tagName[]") tagNames: List<String>): Observable<Boolean>

}
