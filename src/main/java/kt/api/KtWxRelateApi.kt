/*
 * Declares server calls that link the app user to a WeChat official account and push course
 * reminders to the mini program. A reminder is sent either as five query values through
 * appwechatsubmsg or as a full AppCourseMpTemplateMessageVo body through trySendTemplateMessage.
 */
package kt.api

import com.velbemex.client.entity.AppCourseMpTemplateMessageVo
import com.velbemex.client.entity.StatusCode

import rx.Observable

import kt.bean.CommonAPIResultVo

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface KtWxRelateApi {


    /**
     * KtMiniNoticeAPI.relateWechat posts to the miniprog path and returns a WechatLoginResultVo.
     * This call posts the same two query values to the wechatmp path and returns a
     * CommonAPIResultVo.
     */
    @POST(value = "/1bPlus-web/api/wechatmp/relateWechat")
    fun relateWechat(@Query("openId") openId: String,
                     @Query("accessToken") accessToken: String): Observable<CommonAPIResultVo>

    /**
     * APP端发送课程提醒通知给小程序
     *
     * @param openid 应用唯一标识
     * @param templateId 模板标识
     * @param action 处理动作(add添加,delete删除,cancel取消)
     * @param scene 推送场景 1:课程即将直播 2:资源释放提醒 3:会员24小时后到期提醒
     * @param reserved 后台传递的参数
     */
    @POST(value = "/1bPlus-web/api/wechatmp/appwechatsubmsg")
    fun appwechatsubmsg(@Query("openid") openid: String,
                        @Query("template_id") templateId: String,
                        @Query("action") action: String,
                        @Query("scene") scene: String,
                        @Query("reserved") reserved: String): Observable<StatusCode>

    /**
     * 发送课程通知给小程序
     */
    @POST(value = "/1bPlus-web/api/wechatmp/trySendTemplateMessage")
    fun trySendTemplateMessage(@Body mpTemplateMessageVo: AppCourseMpTemplateMessageVo): Observable<StatusCode>
}
