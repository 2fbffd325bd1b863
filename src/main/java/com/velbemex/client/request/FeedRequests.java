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

    private final static Pin2API pin2Api = ApiClient.createService(Pin2API.class);


    public static k.l_2 addPin(Map<String, RequestBody> requestBodyMap,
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
        // Maps each FileType to its name in order, so [IMAGE, VIDEO, IMAGE] becomes ["IMAGE",
        // "VIDEO", "IMAGE"]. Any other type is skipped, so the list can be shorter than fileTypes.
        // fileTypes must be non-null.
        ArrayList<String> videoFileNames = new ArrayList<>();
        for (FileType type : fileTypes) {
            if (type.equals(FileType.VIDEO)) {
                videoFileNames.add("VIDEO");
            } else if (type.equals(FileType.IMAGE)) {
                videoFileNames.add("IMAGE");
            }
        }

        // Arguments are positional and must follow Pin2API.add. Here vote comes right after tag,
        // while addFeed puts it after playUrls. The literal "android" goes with every upload.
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
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    public static k.l_2 findPinsByUser(long userId,
                                       int page,
                                       ErrorHandlingSubscriber<List<PinInFolderViewVo>> callback) {
        return pin2Api.findByUser(userId, page)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);

    }


    public static k.l_2 addFeed(Map<String, RequestBody> requestBodyMap,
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
        // Same FileType mapping as addPin. A change to one needs the same change in the other.
        ArrayList<String> videoFileNames = new ArrayList<>();
        for (FileType type : fileTypes) {
            if (type.equals(FileType.VIDEO)) {
                videoFileNames.add("VIDEO");
            } else if (type.equals(FileType.IMAGE)) {
                videoFileNames.add("IMAGE");
            }
        }
        // vote sits after playUrls and folderId comes last, an order that differs from add.
        // Swapping neighbours of the same type, such as w and h, would still compile.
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
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    /**
     * Unlike addKgUrlFeed, this has no folderId. nodeId is a Long while fromNodeId is an Integer.
     */
    public static k.l_2 addOrganUrlFeed(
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
                .a(ViewClickUtil.ioToMainTransformer())
                .a(errorHandlingSubscriber);
    }


    /**
     * Same shape as addOrganUrlFeed, plus folderId right after nodeId. landingUrl takes the url
     * position.
     */
    public static k.l_2 addKgUrlFeed(String title,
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
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    /**
     * The ids are boxed and passed as given, so null ids reach the API unchanged.
     * cancelKindergartenRelation takes only pinId.
     */
    public static k.l_2 relateToKindergarten(Long pinId,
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
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    public static k.l_2 cancelKindergartenRelation(Long pinId, ErrorHandlingSubscriber<Void> callback) {
        return pin2Api.cancelRelateToKindergarten(pinId)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    /**
     * The new pin's Long comes straight from pinPin.
     */
    public static k.l_2 createPin(PinCreateVo pinVo,
                                  ErrorHandlingSubscriber<Long> callback) {
        return pin2Api.pinPin(pinVo)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    public static k.l_2 findPinsByFolder(long folderId,
                                         int page,
                                         ErrorHandlingSubscriber<List<PinInFolderViewVo>> callback) {
        return pin2Api.findByFolder(folderId, page)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    public static k.l_2 movePin(PinMoveVo pinMoveVo,
                                ErrorHandlingSubscriber<StatusCode> callback) {
        return pin2Api.pinMove(pinMoveVo)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);

    }


    /**
     * fileId is the only argument, and the Boolean result reaches the callback unchanged.
     */
    public static k.l_2 removePin(long fileId, ErrorHandlingSubscriber<Boolean> callback) {
        return pin2Api.pinDelete(fileId)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    public static k.l_2 checkIllegalContent(String title,
                                            String desc,
                                            String tag,
                                            List<String> videoFileNames,
                                            ErrorHandlingSubscriber<StatusCode> callback) {
        // The text fields go under the keys "title", "desc" and "tag". HashMap keeps null values.
        // videoFileNames is sent separately; addPin and addFeed build lists of "VIDEO" and "IMAGE"
        // strings.
        Map<String, String> req = new HashMap<>();
        req.put("title", title);
        req.put("desc", desc);
        req.put("tag", tag);
        return pin2Api.checkIllegalContent(req, videoFileNames)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    /**
     * Returned without a subscriber, for callers that compose it themselves.
     */
    public static k.e_2<FeedDetailViewVo> getFeedDetail(long id) {
        return pin2Api.findFeedDetail(id)
                .a(ViewClickUtil.ioToMainTransformer());
    }


}
