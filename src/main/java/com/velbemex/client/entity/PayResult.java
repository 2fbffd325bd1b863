/*
 * Reads a result map into three string fields by key, exposing resultStatus and result through
 * getters and keeping memo without one.
 */
package com.velbemex.client.entity;

import android.text.TextUtils;
import java.util.Map;

/**
 * The result map that the Alipay SDK returns, read into its three parts.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // Keys other than the three known ones are skipped, and a key missing from the map leaves
        // its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }
}
