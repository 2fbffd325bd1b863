package com.velbemex.client.publish;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.Pin2API;
import com.velbemex.client.entity.FileType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Publishes a post made in the post editor (pin/v2/add): the pictures and videos with their sizes
 * and descriptions, the video covers, the cover index, the title, the text and the tags, into the
 * chosen folder. The subscriber receives the new post's id.
 */
public class FeedPublisher {

    public static rx.Subscription publish(Map<String, RequestBody> files,
                                          Map<String, RequestBody> videoCovers,
                                          String desc,
                                          Long folderId,
                                          String title,
                                          String tags,
                                          int coverIndex,
                                          List<Integer> widths,
                                          List<Integer> heights,
                                          List<String> descs,
                                          List<FileType> fileTypes,
                                          ErrorHandlingSubscriber<Integer> callback) {
        return publish(files, videoCovers, desc, folderId, title, tags, coverIndex, widths, heights, descs, fileTypes,
                false, null, null, null, null, callback);
    }

    /**
     * As above; with syncToK the post also goes into the kindergarten's folder kFolderId, with the
     * kindergarten's horizontal cover (a part named "hCover") and its size.
     */
    public static rx.Subscription publish(Map<String, RequestBody> files,
                                          Map<String, RequestBody> videoCovers,
                                          String desc,
                                          Long folderId,
                                          String title,
                                          String tags,
                                          int coverIndex,
                                          List<Integer> widths,
                                          List<Integer> heights,
                                          List<String> descs,
                                          List<FileType> fileTypes,
                                          boolean syncToK,
                                          Long kFolderId,
                                          MultipartBody.Part hCover,
                                          Integer hCoverWidth,
                                          Integer hCoverHeight,
                                          ErrorHandlingSubscriber<Integer> callback) {
        // The server reads each file's kind by position: "IMAGE" or "VIDEO".
        List<String> typeNames = new ArrayList<>();
        for (FileType type : fileTypes) {
            typeNames.add(type.name());
        }
        return ApiClient.createService(Pin2API.class)
                .add(files, videoCovers, desc, folderId, title, tags, coverIndex, widths, heights, descs,
                        typeNames, "android", hCover, syncToK, kFolderId, hCoverWidth, hCoverHeight)
                .map(id -> id == null ? null : id.intValue())
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }
}
