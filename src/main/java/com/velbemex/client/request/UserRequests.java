package com.velbemex.client.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velbemex.client.BPlusApplication;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.UserAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.FileUploadItem;
import com.velbemex.client.entity.MyPageStatsViewVo;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.entity.UserWorkingAgeUpdateVo;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import kt.bean.KtProfileUpdateVo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

/**
 * 关于用户信息相关请求
 * 修改/更新等
 * 查询等
 */
public class UserRequests {

    /**
     * Public and created at class load, so other classes can call the API directly.
     */
    public static final UserAPI userApi = ApiClient.getRetrofit().create(UserAPI.class);


    public static k.l_2 cancelAccount( final ErrorHandlingSubscriber<Boolean> subscriber){
        return userApi.cancelAccount().a(ViewClickUtil.<Boolean>ioToMainTransformer())
                .a(subscriber);
    }

    /**
     * my page
     */
    public static k.l_2 loadMyPageStats(final ErrorHandlingSubscriber<MyPageStatsViewVo> subscriber) {
        return userApi.getMypage().a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }

    /**
     * Unlike its siblings, this returns nothing, so the caller keeps no value from the chain.
     */
    public static void loadMyUserInfo(final ErrorHandlingSubscriber<UserVo> subscriber) {
        userApi.getMyUserInfo().a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }

    /**
     * KtProfileUpdateVo takes 15 positional values. Each update fills position 1 with
     * UserSession.instance().id, read at call time, and then only its own positions. These are: 2
     * user name, 3 desc, 4 real name, 5 post, 7 email, 8–11 province, city, district, detail,
     * 12–13 phone and sms, 14–15 kindergarten name and address. All other positions stay null.
     */
    public static k.l_2 updateRealName(String name, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updateRealName(new KtProfileUpdateVo(UserSession.instance().id, null, null, name, null, null, null, null, null, null, null, null, null, null, null))
                .a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }

    public static k.l_2 updateUserName(String name, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updateUserName(new KtProfileUpdateVo(UserSession.instance().id, name, null, null, null, null, null, null, null, null, null, null, null, null, null))
                .a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }

    /**
     * Both passwords go to the API as given; no session id is attached here.
     */
    public static k.l_2 changePassword(String oldPsw, String newPsw, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.changePassword(oldPsw, newPsw)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }

    public static k.l_2 updateEmail(String email, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updateEmail(new KtProfileUpdateVo(UserSession.instance().id, null, null, null, null,
                null, email, null, null, null, null, null, null, null, null))
                .a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }

    public static k.l_2 updatePost(String post, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updatePost(new KtProfileUpdateVo(UserSession.instance().id, null, null, null, post,
                null, null, null, null, null, null, null, null, null, null))
                .a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }

    public static k.l_2 updateUserInfoInLogin(Map<String, RequestBody> partMap, String jsonStr,
                                                   final ErrorHandlingSubscriber<String> subscriber) {
        return userApi.updateUserInfoInLogin(partMap, jsonStr)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }

    /**
     * phone and sms travel together in positions 12 and 13 of one request.
     */
    public static k.l_2 updatePhoneWithSms(String phone,
                                                String sms, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updatePhoneWithSMS(new KtProfileUpdateVo(UserSession.instance().id, null, null, null, null,
                null, null, null, null, null, null, phone, sms, null, null))
                .a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }


    public static k.l_2 updateDesc(String desc, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updateDesc(new KtProfileUpdateVo(UserSession.instance().id, null, desc, null, null,
                null, null, null, null, null, null, null, null, null, null))
                .a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }

    public static k.l_2 updateWorkingAge(int workingAge, final ErrorHandlingSubscriber<Boolean> subscriber) {
        // The int is boxed into the Integer field, so this path never sends null.
        return userApi.updateWorkingAge(new UserWorkingAgeUpdateVo(UserSession.instance().id, workingAge))
                .a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }

    public static k.l_2 updateAddress(String province, String city, String district, String detail, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updateAddress(new KtProfileUpdateVo(UserSession.instance().id, null, null, null, null,
                null, null, province, city, district, detail, null, null, null, null))
                .a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }


    /**
     * Reuses positions 8–10 for the kindergarten region and leaves detail (11) null. Name and
     * address go in 14–15.
     */
    public static k.l_2 updateKinderGarden(String name, String address, String province, String city, String district, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updateKinderGarden(new KtProfileUpdateVo(UserSession.instance().id, null, null, null, null,
                null, null, province, city, district, null, null, null, name, address))
                .a(ViewClickUtil.ioToMainTransformer())
                .a(subscriber);
    }

    /**
     * Two steps. First imageUri is resolved to a path by uriToFilePath, with Schedulers.io()
     * passed before that step. Then the compressed image is uploaded. Only the uploaded image URL
     * reaches subscriber, through onSuccess.
     */
    public static void updateAvatar(Context context, Uri imageUri, final ErrorHandlingSubscriber<String> subscriber) {
        k.e_2.a(imageUri).a(Schedulers.io())
                .d(action1 -> uriToFilePath(imageUri))
                .a(new ErrorHandlingSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(String path) {
                        // A null or empty path makes buildAvatarParts throw
                        // IllegalArgumentException here, inside onSuccess, before any upload.
                        userApi.updateAvatar(buildAvatarParts(context, path))
                                .a(ViewClickUtil.ioToMainTransformer())
                                .a(new ErrorHandlingSubscriber<String>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                    }

                                    @Override
                                    public void onSuccess(String imageUrl) {
                                        subscriber.onSuccess(imageUrl);
                                    }
                                });
                    }
                });
    }

    /**
     * Always returns a single part holding the compressed bytes. Throws IllegalArgumentException
     * when path is empty or compression returns null.
     */
    @NonNull
    public static Map<String, RequestBody> buildAvatarParts(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("上传图片异常，请重新选择");
        }
        Map<String, RequestBody> parts = new HashMap<>();
        FileUploadItem fileUploadItem = AppUtils.compressImage(context, path, 480, 960);
        if (fileUploadItem == null) {
            throw new IllegalArgumentException("上传图片异常，请重新选择");
        }
        byte[] compressImage = fileUploadItem.getFileBytes();
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), compressImage);
        // As a Retrofit part map key, this text is written into name="…" of Content-Disposition.
        // The embedded quotes therefore produce name files and filename avatar.png, whatever the
        // real image format.
        parts.put("files\"; filename=\"avatar.png\" ", body);
        return parts;
    }

    @Nullable
    public static String uriToFilePath(Uri uri) {
        String path = null;
        if (uri != null) {
            if (uri.toString().startsWith("file://")) {
                try {
                    path = URLDecoder.decode(uri.toString(), "utf-8").substring(7);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                path = AppUtils.getPathFromCursor(BPlusApplication.instance, uri);
            }
        }
        return path;
    }

}
