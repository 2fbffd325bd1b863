/*
 * Static requests for the current user's account and profile. Most profile edits fill a
 * KtProfileUpdateVo and send it through the matching UserAPI call. The Boolean result goes through
 * ViewClickUtil.ioToMainTransformer to the caller's subscriber, and the Subscription is returned.
 * Working age uses UserWorkingAgeUpdateVo instead. Avatar upload is chained: uriToFilePath
 * resolves the Uri, buildAvatarParts compresses and packs the file, then the upload result is
 * forwarded.
 */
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
     * Created once at class load from the shared Retrofit instance; it is public, so other classes
     * may call UserAPI through it too.
     */
    public static final UserAPI userApi = ApiClient.getRetrofit().create(UserAPI.class);


    public static rx.Subscription cancelAccount( final ErrorHandlingSubscriber<Boolean> subscriber){
        return userApi.cancelAccount().compose(ViewClickUtil.<Boolean>ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * my page
     */
    public static rx.Subscription loadMyPageStats(final ErrorHandlingSubscriber<MyPageStatsViewVo> subscriber) {
        return userApi.getMypage().compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * Unlike its neighbours this returns void, so the caller gets no Subscription handle to
     * unsubscribe with.
     */
    public static void loadMyUserInfo(final ErrorHandlingSubscriber<UserVo> subscriber) {
        userApi.getMyUserInfo().compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * KtProfileUpdateVo takes 15 positional values. Each update fills position 1 with
     * UserSession.getCurrentUserId(), read at call time, and then only its own positions. These are: 2
     * user name, 3 desc, 4 real name, 5 post, 7 email, 8–11 province, city, district, detail,
     * 12–13 phone and sms, 14–15 kindergarten name and address. All other positions stay null.
     */
    public static rx.Subscription updateRealName(String name, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updateRealName(new KtProfileUpdateVo(UserSession.getCurrentUserId(), null, null, name, null, null, null, null, null, null, null, null, null, null, null))
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static rx.Subscription updateUserName(String name, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updateUserName(new KtProfileUpdateVo(UserSession.getCurrentUserId(), name, null, null, null, null, null, null, null, null, null, null, null, null, null))
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * Both passwords go straight to UserAPI as separate arguments, with no local comparison or
     * emptiness check.
     */
    public static rx.Subscription changePassword(String oldPsw, String newPsw, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.changePassword(oldPsw, newPsw)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static rx.Subscription updateEmail(String email, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updateEmail(new KtProfileUpdateVo(UserSession.getCurrentUserId(), null, null, null, null,
                null, email, null, null, null, null, null, null, null, null))
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static rx.Subscription updatePost(String post, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updatePost(new KtProfileUpdateVo(UserSession.getCurrentUserId(), null, null, null, post,
                null, null, null, null, null, null, null, null, null, null))
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * The caller builds both the part map and the JSON string, and they are passed on untouched;
     * the reply is a String, not a Boolean.
     */
    public static rx.Subscription updateUserInfoInLogin(Map<String, RequestBody> partMap, String jsonStr,
                                                   final ErrorHandlingSubscriber<String> subscriber) {
        return userApi.updateUserInfoInLogin(partMap, jsonStr)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static rx.Subscription updatePhoneWithSms(String phone,
                                                String sms, final ErrorHandlingSubscriber<Boolean> subscriber) {
        // Phone and code travel together in one body, so the server receives both in a single
        // request.
        return userApi.updatePhoneWithSMS(new KtProfileUpdateVo(UserSession.getCurrentUserId(), null, null, null, null,
                null, null, null, null, null, null, phone, sms, null, null))
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }


    public static rx.Subscription updateDesc(String desc, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updateDesc(new KtProfileUpdateVo(UserSession.getCurrentUserId(), null, desc, null, null,
                null, null, null, null, null, null, null, null, null, null))
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * The int is autoboxed into the Integer field of UserWorkingAgeUpdateVo, so this method cannot
     * send a null working age.
     */
    public static rx.Subscription updateWorkingAge(int workingAge, final ErrorHandlingSubscriber<Boolean> subscriber) {
        return userApi.updateWorkingAge(new UserWorkingAgeUpdateVo(UserSession.getCurrentUserId(), workingAge))
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static rx.Subscription updateAddress(String province, String city, String district, String detail, final ErrorHandlingSubscriber<Boolean> subscriber) {
        // All four address parts are sent together; this method has no way to send one of them
        // while leaving the others out.
        return userApi.updateAddress(new KtProfileUpdateVo(UserSession.getCurrentUserId(), null, null, null, null,
                null, null, province, city, district, detail, null, null, null, null))
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }


    public static rx.Subscription updateKinderGarden(String name, String address, String province, String city, String district, final ErrorHandlingSubscriber<Boolean> subscriber) {
        // Besides name and address at 14 and 15, this also fills province, city and district at 8
        // to 10, while detail at 11 stays null. For example, a call with ("N", "A", "P", "C", "D")
        // sets positions 1, 8, 9, 10, 14 and 15.
        return userApi.updateKinderGarden(new KtProfileUpdateVo(UserSession.getCurrentUserId(), null, null, null, null,
                null, null, province, city, district, null, null, null, name, address))
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * Two steps. First imageUri is resolved to a path by uriToFilePath, with Schedulers.io()
     * passed before that step. Then the compressed image is uploaded. The uploaded image URL
     * reaches subscriber through onSuccess, and a failure of either step through onError.
     */
    public static void updateAvatar(Context context, Uri imageUri, final ErrorHandlingSubscriber<String> subscriber) {
        // just emits the captured Uri, and map ignores its argument and reads imageUri from the
        // enclosing scope; observeOn moves the path lookup onto the io scheduler.
        rx.Observable.just(imageUri).observeOn(Schedulers.io())
                .map(action1 -> uriToFilePath(imageUri))
                .subscribe(new ErrorHandlingSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Lookup errors are re-emitted through ioToMainTransformer instead of
                        // being passed straight to the caller, so they reach it the same way the
                        // upload result does.
                        rx.Observable.<String>error(e).compose(ViewClickUtil.<String>ioToMainTransformer()).subscribe(subscriber);
                    }

                    @Override
                    public void onSuccess(String path) {
                        userApi.updateAvatar(buildAvatarParts(context, path))
                                .compose(ViewClickUtil.ioToMainTransformer())
                                .subscribe(new ErrorHandlingSubscriber<String>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        // The upload observable already went through the
                                        // transformer, so its results are forwarded directly.
                                        subscriber.onError(e);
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
     * Throws IllegalArgumentException with the same message for an empty or null path and for a
     * null result from AppUtils.compressImage, which is called with 480 and 960. Inside a
     * form-data name="..." header, the quoted key reads as a part named files with filename
     * avatar.png.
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
