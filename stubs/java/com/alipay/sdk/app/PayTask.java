/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask). No payment can be made here:
 * payV2 answers unpaid, with the status Alipay gives when the user leaves the cashier without paying
 * ("6001"). Only a test's own call to setNextResultForTest may make the next answer different.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_CANCELLED = "6001";

    private static Map<String, String> nextResultForTest;

    public PayTask(Activity activity) {
    }

    /** Answers the result map (resultStatus, result, memo) of the order: unpaid unless a test set the next answer. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (nextResultForTest != null) {
                Map<String, String> result = nextResultForTest;
                nextResultForTest = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "not paid");
        return result;
    }

    /** For tests only: the answer the next payV2 call gives, once. */
    public static void setNextResultForTest(String resultStatus, String result) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", "");
        synchronized (PayTask.class) {
            nextResultForTest = answer;
        }
    }
}
