/*
 * Declares the Retrofit calls for daily sign-in welfare. They cover the linked mini program user
 * id, today's sign-in state, the reminder flag, signing in for a date, the sign-in and exchange
 * pages, and exchanging unlock cards. The last three calls finish point tasks or open a switch and
 * emit Void, so subscribers only see success or error.
 */
package kt.api

import rx.Observable

import kt.bean.weal.WelfareSignInExchangePageViewVo
import kt.bean.weal.WelfareSignInResultVo
import kt.bean.weal.WelfareSignInViewVo

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface KtWealApi {


    /**
     * 查询APP用户是否有绑定小程序账号
     */
    @GET("/1bPlus-web/api/miniprog/app/getRelateMiniprogUserId")
    fun getRelateMiniprogUserId(): Observable<Long>

    /**
     * APP端查询是否签到
     */
    @GET("/1bPlus-web/api/welfareSignIn/hasSignedInToday")
    fun hasSignedInToday(): Observable<Boolean>

    /**
     * 更新提醒状态
     */
    @POST("/1bPlus-web/api/welfareSignIn/updateRemind")
    fun updateRemind(@Query("remind") remind: Boolean): Observable<Boolean>

    /**
     * APP端签到
     */
    @POST("/1bPlus-web/api/welfareSignIn/signIn")
    fun signIn(@Query("date") date: String): Observable<WelfareSignInResultVo>

    /**
     * Reads the myPage view of the current user's sign-in state as a WelfareSignInViewVo.
     */
    @GET("/1bPlus-web/api/welfareSignIn/myPage")
    fun welfareSignIn(): Observable<WelfareSignInViewVo>

    /**
     * 兑换页面
     */
    @GET("/1bPlus-web/api/welfareSignIn/exchangePage")
    fun exchangePage(): Observable<WelfareSignInExchangePageViewVo>

    /**
     * unlockCardCount is sent as a plain query value, and the server's Boolean answer is emitted
     * as is.
     */
    @POST("/1bPlus-web/api/welfareSignIn/exchangeP1")
    fun exchangeP1(@Query("unlockCardCount") unlockCardCount: Int): Observable<Boolean>

    /**
     * 移除小程序提示标识
     */
    @POST("/1bPlus-web/api/pointTask/finishMpTask")
    fun finishMpTask(): Observable<Void>

    /**
     * 完成任务
     */
    @POST("/1bPlus-web/api/pointTask/finishCustomizedTask/{taskId}")
    fun finishCustomizedTask(@Path("taskId") taskId: Long): Observable<Void>

    /**
     * 移除 移除首页小卡大图任务
     */
    @POST("/1bPlus-web/api/remoteNotice/openSwitch")
    fun openSwitch(): Observable<Void>

}
