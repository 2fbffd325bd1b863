/*
 * Counts and lists the user's notices through one NoticeAPI. countMyNotices always asks about a
 * fixed set of six notice types, while findMyNotices takes one type and a list of feed types from
 * the caller. Both pass the lastNoticeTime and startDate strings through unchanged.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.NoticeAPI;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.NoticeListVo;
import com.velbemex.client.entity.NoticeType;

import java.util.ArrayList;
import java.util.List;

public class NoticeRequests {

    private static final NoticeAPI noticeApi = ApiClient.getRetrofit().create(NoticeAPI.class);

    public static rx.Subscription countMyNotices(String lastNoticeTime,
                                       String startDate,
                                       ErrorHandlingSubscriber<Integer> callback) {
        // The six types are LIKE, COMMENT, PIN, SYSTEM, MALL and COMMENT_REPLY, in that order; a
        // type not in this list is not part of the count requested.
        ArrayList<NoticeType> noticeTypes = new ArrayList<>();
        noticeTypes.add(NoticeType.LIKE);
        noticeTypes.add(NoticeType.COMMENT);
        noticeTypes.add(NoticeType.PIN);
        noticeTypes.add(NoticeType.SYSTEM);
        noticeTypes.add(NoticeType.MALL);
        noticeTypes.add(NoticeType.COMMENT_REPLY);

        return noticeApi.countMyNoticeByTypes(noticeTypes, lastNoticeTime, startDate)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * The caller picks a single notice type here, unlike the fixed set counted above.
     */
    public static rx.Subscription findMyNotices(NoticeType noticeType,
                                      String lastNoticeTime,
                                      String startDate,
                                      List<FeedType> feedTypes,
                                      ErrorHandlingSubscriber<NoticeListVo> callback) {
        return noticeApi.findMyNoticeByTypeNeo(
                noticeType,
                lastNoticeTime,
                startDate,
                feedTypes)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }
}
