/*
 * Sends pin and feed requests through one Pin2API built by ApiClient.createService. The two upload
 * methods, addPin and addFeed, first turn the caller's FileType list into a list of
 * "VIDEO"/"IMAGE" labels and add the fixed platform string "android" before calling the API. The
 * other methods forward their arguments unchanged. Every method applies
 * ViewClickUtil.ioToMainTransformer, and all but getFeedDetail also subscribe the caller's
 * callback and return the Subscription. getFeedDetail returns the Observable for the caller to
 * subscribe, and the methods share only the Pin2API field.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.Pin2API;
import com.velbemex.client.entity.FeedDetailViewVo;
import com.velbemex.client.entity.FileType;
import com.velbemex.client.entity.PinCreateVo;
import com.velbemex.client.entity.PinInFolderViewVo;
import com.velbemex.client.entity.PinMoveVo;
import com.velbemex.client.entity.StatusCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedRequests {

    /**
     * Obtained through ApiClient.createService rather than getRetrofit().create as in most sibling
     * classes, so how it is built depends on createService.
     */
    private final static Pin2API pin2Api = ApiClient.createService(Pin2API.class);


    /**
     * Arguments map one-to-one onto pin2Api.add in the same order, with two exceptions. fileTypes
     * is replaced by the label list built below, and the fixed "android" string is inserted before
     * cover.
     */
    public static rx.Subscription addPin(Map<String, RequestBody> requestBodyMap,
                               Map<String, RequestBody> bodyMap,
                               String title,
                               Long nodeId,
                               String desc,
                               String tag,
                               int vote,
                               List<Integer> voteItemIds,
                               List<Integer> playOrderItems,
                               List<String> playUrls,
                               List<FileType> fileTypes,
                               MultipartBody.Part cover,
                               boolean show,
                               Long fromFolderId,
                               Integer w,
                               Integer h,
                               ErrorHandlingSubscriber<Long> callback) {
        // Each VIDEO entry becomes "VIDEO" and each IMAGE entry "IMAGE", in the original order;
        // any other FileType is dropped. So for [VIDEO, other, IMAGE] the list is ["VIDEO",
        // "IMAGE"], and its positions no longer line up with fileTypes. fileTypes must be
        // non-null, since the for-each loop dereferences it.
        ArrayList<String> videoFileNames = new ArrayList<>();
        for (FileType type : fileTypes) {
            if (type.equals(FileType.VIDEO)) {
                videoFileNames.add("VIDEO");
            } else if (type.equals(FileType.IMAGE)) {
                videoFileNames.add("IMAGE");
            }
        }

        // Java binds these arguments by position. Reordering parameters on either side can
        // silently swap values of the same type, such as the Integer w and h.
        return pin2Api.add(
                requestBodyMap,
                bodyMap,
                title,
                nodeId,
                desc,
                tag,
                vote,
                voteItemIds,
                playOrderItems,
                playUrls,
                videoFileNames,
                "android",
                cover, show, fromFolderId, w, h)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription findPinsByUser(long userId,
                                       int page,
                                       ErrorHandlingSubscriber<List<PinInFolderViewVo>> callback) {
        return pin2Api.findByUser(userId, page)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);

    }


    /**
     * Differs from addPin in taking fromNodeId and folderId instead of nodeId, show and
     * fromFolderId, and in taking vote after playUrls. The arguments still reach pin2Api.addFeed
     * in this declared order.
     */
    public static rx.Subscription addFeed(Map<String, RequestBody> requestBodyMap,
                                Map<String, RequestBody> bodyMap,
                                String title,
                                String desc,
                                String tag,
                                List<Integer> voteItemIds,
                                List<Integer> playOrderItems,
                                List<String> playUrls,
                                int vote,
                                List<FileType> fileTypes,
                                MultipartBody.Part cover,
                                Long fromNodeId,
                                Integer w,
                                Integer h,
                                Long folderId,
                                ErrorHandlingSubscriber<Long> callback) {
        // Same FileType-to-label conversion as in addPin, with the same dropping of other types
        // and the same need for a non-null list.
        ArrayList<String> videoFileNames = new ArrayList<>();
        for (FileType type : fileTypes) {
            if (type.equals(FileType.VIDEO)) {
                videoFileNames.add("VIDEO");
            } else if (type.equals(FileType.IMAGE)) {
                videoFileNames.add("IMAGE");
            }
        }
        return pin2Api.addFeed(
                requestBodyMap,
                bodyMap,
                title,
                desc,
                tag,
                voteItemIds,
                playOrderItems,
                playUrls,
                vote,
                videoFileNames,
                "android",
                cover,
                fromNodeId,
                w,
                h, folderId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * No label list or platform string here: all ten arguments are forwarded as given, and the
     * differently named callback is subscribed the same way as in the other methods.
     */
    public static rx.Subscription addOrganUrlFeed(
            String title,
            String desc,
            String url,
            Long nodeId,
            Integer w,
            Integer h,
            Integer fromNodeType,
            Integer fromNodeId,
            MultipartBody.Part cover,
            MultipartBody.Part firstContent, ErrorHandlingSubscriber<Long> errorHandlingSubscriber) {
        return pin2Api.addUrlFeedForOrgan(
                title,
                desc,
                url,
                nodeId,
                w,
                h,
                fromNodeType,
                fromNodeId,
                cover,
                firstContent)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(errorHandlingSubscriber);
    }


    /**
     * Same as addOrganUrlFeed apart from the extra folderId, which is passed between nodeId and w,
     * and the call goes to addUrlFeedForKg.
     */
    public static rx.Subscription addKgUrlFeed(String title,
                                     String desc,
                                     String landingUrl,
                                     Long nodeId,
                                     Long folderId,
                                     Integer w,
                                     Integer h,
                                     Integer fromNodeType,
                                     Integer fromNodeId,
                                     MultipartBody.Part cover,
                                     MultipartBody.Part firstContent,
                                     ErrorHandlingSubscriber<Long> callback) {
        return pin2Api.addUrlFeedForKg(
                title,
                desc,
                landingUrl,
                nodeId,
                folderId,
                w,
                h,
                fromNodeType,
                fromNodeId,
                cover,
                firstContent)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * Forwards pinId, kgId, feedId, the two dimensions and the cover part in that order;
     * cancelKindergartenRelation below needs only the pinId.
     */
    public static rx.Subscription relateToKindergarten(Long pinId,
                                             Long kgId,
                                             Long feedId,
                                             Integer w,
                                             Integer h,
                                             MultipartBody.Part cover,
                                             ErrorHandlingSubscriber<Void> callback) {
        return pin2Api.relateToKindergarten(
                pinId,
                kgId,
                feedId,
                w,
                h,
                cover)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription cancelKindergartenRelation(Long pinId, ErrorHandlingSubscriber<Void> callback) {
        return pin2Api.cancelRelateToKindergarten(pinId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription createPin(PinCreateVo pinVo,
                                  ErrorHandlingSubscriber<Long> callback) {
        return pin2Api.pinPin(pinVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription findPinsByFolder(long folderId,
                                         int page,
                                         ErrorHandlingSubscriber<List<PinInFolderViewVo>> callback) {
        return pin2Api.findByFolder(folderId, page)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription movePin(PinMoveVo pinMoveVo,
                                ErrorHandlingSubscriber<StatusCode> callback) {
        return pin2Api.pinMove(pinMoveVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);

    }


    public static rx.Subscription removePin(long fileId, ErrorHandlingSubscriber<Boolean> callback) {
        return pin2Api.pinDelete(fileId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * The three text fields go into a HashMap, which accepts null values, so a null title, desc or
     * tag is stored as null. The label list is passed as a separate argument.
     */
    public static rx.Subscription checkIllegalContent(String title,
                                            String desc,
                                            String tag,
                                            List<String> videoFileNames,
                                            ErrorHandlingSubscriber<StatusCode> callback) {
        Map<String, String> req = new HashMap<>();
        req.put("title", title);
        req.put("desc", desc);
        req.put("tag", tag);
        return pin2Api.checkIllegalContent(req, videoFileNames)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * Applies the transformer but does not subscribe, so no request is made until the caller
     * subscribes, and each subscription to a Retrofit Observable makes a new call.
     */
    public static rx.Observable<FeedDetailViewVo> getFeedDetail(long id) {
        return pin2Api.findFeedDetail(id)
                .compose(ViewClickUtil.ioToMainTransformer());
    }


}
