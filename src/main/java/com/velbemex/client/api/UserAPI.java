/*
 * Declares the Retrofit endpoints for reading and updating the current user's profile and account,
 * fetching another user, and the lock and spam-punish calls. Each path starts with '/', so
 * Retrofit resolves it against the host of the base URL and replaces any path the base URL has.
 * Every method returns an RxJava 1 Observable. Instances come from ApiClient.createService, so
 * each call passes through that client's interceptors.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.AddressViewVo;
import com.velbemex.client.entity.KindergartenViewVo;
import com.velbemex.client.entity.LockUserParamVo;
import com.velbemex.client.entity.MyPageStatsViewVo;
import com.velbemex.client.entity.UserEducationBackgroundUpdateVo;
import com.velbemex.client.entity.UserKindergartenUpdateVo;
import com.velbemex.client.entity.UserPostUpdateVo;
import com.velbemex.client.entity.UserProvinceCityUpdateVo;
import com.velbemex.client.entity.UserUpdateKindergartenTypeVo;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.entity.UserWorkingAgeUpdateVo;

import java.util.Map;

import rx.Observable;

import kt.bean.KtProfileUpdateVo;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface UserAPI {

    @GET("/1bPlus-web/api/user/getMyUserInfo")
    Observable<UserVo> getMyUserInfo();

    @GET("/1bPlus-web/api/user/getMyAddress")
    Observable<AddressViewVo> getMyAddress();

    @POST("/1bPlus-web/api/user/updateAddress")
    Observable<Boolean> updateAddress(@Body KtProfileUpdateVo param);

    @POST("/1bPlus-web/api/user/updateUserName")
    Observable<Boolean> updateUserName(@Body KtProfileUpdateVo param);

    @GET("/1bPlus-web/api/user/getMyKindergarten")
    Observable<KindergartenViewVo> getMyKindergarten();

    /**
     * updateKindergarten and updateKinderGarden post to the same path with different body types.
     */
    @POST("/1bPlus-web/api/user/updateKindergarten")
    Observable<Boolean> updateKindergarten(@Body UserKindergartenUpdateVo param);

    /**
     * Two overloads share this path, and the argument's type decides which body is serialized.
     */
    @POST("/1bPlus-web/api/user/updatePost")
    Observable<Boolean> updatePost(@Body KtProfileUpdateVo param);

    @POST("/1bPlus-web/api/user/updatePost")
    Observable<Boolean> updatePost(@Body UserPostUpdateVo param);


    @POST("/1bPlus-web/api/user/updateEducationBackground")
    Observable<Boolean> updateEducationBackground(@Body UserEducationBackgroundUpdateVo param);

    @POST("/1bPlus-web/api/user/updateRealName")
    Observable<Boolean> updateRealName(@Body KtProfileUpdateVo param);
    @POST("/1bPlus-web/api/user/updateEmail")
    Observable<Boolean> updateEmail(@Body KtProfileUpdateVo param);

    @POST("/1bPlus-web/api/user/updateKindergarten")
    Observable<Boolean> updateKinderGarden(@Body KtProfileUpdateVo param);

    @POST("/1bPlus-web/api/user/updatePhoneWithSMS")
    Observable<Boolean> updatePhoneWithSMS(@Body KtProfileUpdateVo param);

    @POST("/1bPlus-web/api/user/updateDesc")
    Observable<Boolean> updateDesc(@Body KtProfileUpdateVo param);

    @POST("/1bPlus-web/api/user/updateWorkingAge")
    Observable<Boolean> updateWorkingAge(@Body UserWorkingAgeUpdateVo param);

    @POST("/1bPlus-web/api/user/updateKindergartenType")
    Observable<Boolean> updateKindergartenType(@Body UserUpdateKindergartenTypeVo param);

    @POST("/1bPlus-web/api/user/updateProvinceCity")
    Observable<Boolean> updateProvinceCity(@Body UserProvinceCityUpdateVo param);

    /**
     * Both passwords are sent as query parameters, so this POST has no body.
     */
    @POST("/1bPlus-web/api/user/changePassword")
    Observable<Boolean> changePassword(@Query("oldPassword") String oldpassword,@Query("newPassword") String newPassword);

    /**
     * Each map entry becomes one part named by its key.
     */
    @Multipart
    @POST("/1bPlus-web/api/user/updateAvatar")
    Observable<String> updateAvatar(@PartMap Map<String, RequestBody> params);

    /**
     * String parts go through the request-body converters registered in ApiClient. Retrofit skips
     * any part whose argument is null, so callers can send only the fields they change.
     */
    @Multipart
    @POST("/1bPlus-web/api/user/updateUserInfo")
    Observable<String> updateUserInfo(
        @PartMap Map<String, RequestBody> map,
        @Part("avatar") String avatar,
        @Part("description") String description,
        @Part("userName") String userName,
        @Part("province") String province,
        @Part("city") String city,
        @Part("district") String district,
        @Part("addressDetail") String addressDetail,
        @Part("zipcode") String zipcode,
        @Part("realName") String realName,
        @Part("phone") String phone,
        @Part("post") String post,
        @Part("email") String email);

    /**
     * Same endpoint as updateUserInfo, with only the userName part besides the map.
     */
    @Multipart
    @POST("/1bPlus-web/api/user/updateUserInfo")
    Observable<String> updateUserInfoInLogin(
            @PartMap Map<String, RequestBody> map,
            @Part("userName") String userName);

    /**
     * Same endpoint again, limited to avatar, description, userName and email parts.
     */
    @Multipart
    @POST("/1bPlus-web/api/user/updateUserInfo")
    Observable<String> updateUserEmail(
            @PartMap Map<String, RequestBody> map,
            @Part("avatar") String avatar,
            @Part("description") String description,
            @Part("userName") String userName,
            @Part("email") String email);

    /**
     * This is the only path here outside /api/user.
     */
    @GET("/1bPlus-web/api/myPage/getMyPage")
    Observable<MyPageStatsViewVo> getMypage();

    /**
     * A null userId drops the query parameter entirely.
     */
    @GET("/1bPlus-web/api/user/getUserInfo")
    Observable<UserVo> getUserInfo(@Query("userId")Long userId);

    @POST("/1bPlus-web/api/user/cancelAccount")
    Observable<Boolean> cancelAccount();

    /**
     * A Void result makes Retrofit discard the response body without parsing it.
     */
    @POST("/1bPlus-web/api/user/lock")
    Observable<Void> lockUser(@Body LockUserParamVo param);

    @POST("/1bPlus-web/api/user/punishSpam")
    Observable<Void> punishSpam(@Query("userId")Long userId);

}
