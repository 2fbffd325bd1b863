/*
 * Submits a report through one ReportAPI built by ApiClient.createService and returns the
 * Subscription for the request.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.ReportAPI;
import com.velbemex.client.entity.ReportVo;

import java.util.Map;

import okhttp3.RequestBody;

public class ReportRequests {

    private final static ReportAPI reportApi = ApiClient.createService(ReportAPI.class);



    /**
     * Unpacks reportVo into content, pinId, feedId, reportType and reason, in that order, and
     * passes the caller's RequestBody map last; reportVo must be non-null, since its getters are
     * called directly.
     */
    public static rx.Subscription addReport(ReportVo reportVo,
                                  Map<String, RequestBody> requestBodyMap,
                                  ErrorHandlingSubscriber<Long> callback) {
        return reportApi.add(reportVo.getContent(),
                reportVo.getPinId(),
                reportVo.getFeedId(),
                reportVo.getReportType(),
                reportVo.getReason(),
                requestBodyMap)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);

    }

}
