/*
 * Declares the Retrofit calls behind class notices sent from the app to the mini program. They
 * load templates and their content, read and rename the user's class, remove class members, and
 * bind, check or unbind the WeChat mini program link. They also upload images and send, list,
 * load, add and delete notices. Uploading images and sending a notice are separate requests.
 * addNotice takes only title, content and studentNumber as query values rather than a body.
 */
package kt.api

import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.entity.WechatLoginResultVo


import rx.Observable

import kt.bean.KtMiniprogClassVo
import kt.bean.KtMiniprogNoticeDetailVo
import kt.bean.KtMiniprogNoticeVo
import kt.bean.KtMiniprogStudentDeleteVo
import kt.bean.KtMiniprogTemplateVo

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Template calls return TagTreeVo entries, and findTemplateContent takes a tagTreeId to fetch one
 * template's content. deleteClassMember emits Void, so there is no result value to read.
 * deleteNotification is the one DELETE here and fills {id} in the path. relateWechat sends openId
 * and accessToken as query values in the URL.
 */
interface KtMiniNoticeAPI {

    /**
     * 获取小程序模板
     */
    @GET("/1bPlus-web/api/miniprogTemplate/findAll")
    fun findAllTemplate(): Observable<List<TagTreeVo>>

    /**
     * 获取默认的小程序模板
     */
    @GET("/1bPlus-web/api/miniprogTemplate/findDefault")
    fun findDefaultTemplate(): Observable<TagTreeVo>

    /**
     * 根据标签获取小程序模板
     */
    @GET("/1bPlus-web/api/miniprogTemplate/loadContent")
    fun findTemplateContent(@Query("tagTreeId") tagTreeId: Long): Observable<KtMiniprogTemplateVo>

    /**
     * 当前用户的班级信息
     */
    @GET("/1bPlus-web/api/miniprogClass/app/loadMyClass")
    fun loadMyClass(@Query("userId") userId: Long): Observable<KtMiniprogClassVo>

    /**
     * 修改班级名字
     */
    @POST("/1bPlus-web/api/miniprogClass/app/update")
    fun modifyClassName(@Body ktMiniprogClassVo: KtMiniprogClassVo): Observable<Boolean>

    /**
     * 删除班级成员
     */
    @POST("/1bPlus-web/api/miniprogClass/app/delete")
    fun deleteClassMember(@Body ktMiniprogStudentVo: KtMiniprogStudentDeleteVo): Observable<Void>

    /**
     * 解绑小程序
     */
    @POST("/1bPlus-web/api/miniprog/app/unbindMiniprog")
    fun unBindMiniprog(): Observable<Boolean>


    /**
     * 验证用户是否绑定小程序
     */
    @POST("/1bPlus-web/api/miniprog/app/isWechatRelated")
    fun isWechatRelated(): Observable<Boolean>

    /**
     * 微信用户绑定小程序用户
     */
    @POST("/1bPlus-web/api/miniprog/app/relateWechat")
    fun relateWechat(@Query("openId") openId: String,
                     @Query("accessToken") accessToken: String): Observable<WechatLoginResultVo>

    /**
     * APP：发送小程序通知
     */
    @POST("/1bPlus-web/api/miniNotice/app/v2/addNoticeWithImage")
    fun sendNotification(@Body vo: KtMiniprogNoticeVo): Observable<KtMiniprogNoticeVo>

    /**
     * APP：保存通知图片
     */
    @Multipart
    @POST("/1bPlus-web/api/file/uploadFiles")
    fun uploadNotificationImages(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<List<String>>

    /**
     * 小程序-获取当前作者发布的通知列表
     */
    @GET("/1bPlus-web/api/miniNotice/app/v1/findNoticesByAuthor")
    fun findNoticesByAuthor(): Observable<List<KtMiniprogNoticeVo>>

    /**
     * 小程序：删除通知
     */
    @DELETE("/1bPlus-web/api/miniNotice/app/v1/delete/{id}")
    fun deleteNotification(@Path("id") id: Long): Observable<Boolean>

    /**
     * 根据id加载通知详情
     */
    @GET("/1bPlus-web/api/miniNotice/app/v2/loadNotice")
    fun loadNotice(@Query("noticeId") noticeId: Long): Observable<KtMiniprogNoticeDetailVo>

    /**
     * 添加通知
     */
    @POST("/1bPlus-web/api/miniNotice/app/v1/addNotice")
    fun addNotice(@Query("title") title: String, @Query("content") content: String, @Query("studentNumber") studentNumber: Int): Observable<KtMiniprogNoticeVo>

}
