/*
 * Reads the personal and the group membership views, applies for a member gift, and posts a group
 * membership intention plus separate attachment data for one.
 */
package com.velbemex.client.api;

import rx.Observable;

import kt.bean.KtCommonAPIResultVo;
import kt.bean.KtMemberGiftApplyVo;
import kt.bean.KtMemberGroupIntentionApplyVo;
import kt.bean.KtMemberViewVo;
import kt.bean.MemberGroupIntentionApplyAttachVo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MemberAPI {
    /**
     * 查询个人会员
     */
    @GET("/1bPlus-web/api/member/findPersonalMember")
    Observable<KtMemberViewVo> findPersonalMember();


    /**
     * 查询集团会员
     */
    @GET("/1bPlus-web/api/member/findGroupMember")
    Observable<KtMemberViewVo> findGroupMember();
    /**
     * 申请领取福利
     */
    @POST("/1bPlus-web/api/member/applyForGift/v2")
    Observable<KtCommonAPIResultVo<Object>> applyForGift(@Body KtMemberGiftApplyVo vo);

    /**
     * Unlike the member calls, both intention calls use the memberGroupIntention path; Retrofit
     * rejects a null body before sending.
     */
    @POST("/1bPlus-web/api/memberGroupIntention/apply")
    Observable<Long> apply(@Body KtMemberGroupIntentionApplyVo vo);



    @POST("/1bPlus-web/api/memberGroupIntention/apply/attach")
    Observable<Boolean> attach(@Body MemberGroupIntentionApplyAttachVo vo);

}
