/*
 * Carries the outcome of starting a payment: a StatusCode plus either the wx-prefixed strings, a
 * single aliOrderInfo string, or raw text paired with a caller-supplied code. Each constructor
 * fills one of these groups and leaves the others null, and the wx and aliOrderInfo constructors
 * also set OK. needPayCash starts true under every constructor and changes only through its
 * setter.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class PayResultVo implements Serializable {
    
    private static final long serialVersionUID = 4531929514133292898L;

    private String wxPrepayId;

    private String wxSign;

    private String wxAppId;

    private String wxPartnerId;

    private String wxPackageValue;

    private String wxTimestamp;

    private String wxNonceStr;

    private String aliOrderInfo;

    private StatusCode statusCode;

    /**
     *  if true, means we need pay not only by ballance
     *  if false, means we can pay just by ballance
     */
    private boolean needPayCash = true;

    private String raw;

    /**
     * Leaves statusCode and every payload field null; callers must set what they need.
     */
    public PayResultVo() {
    }
    
    /**
     * Sets only the code; raw and all payload fields stay null.
     */
    public PayResultVo(StatusCode code){
        this.statusCode=code;
    }

    /**
     * Stores all seven strings as given and forces statusCode to OK; aliOrderInfo and raw stay
     * null.
     */
    public PayResultVo(String wxPrepayId, String wxSign, String wxAppId, String wxPartnerId, String wxPackageValue,
                       String wxTimestamp, String wxNonceStr) {
        this.wxPrepayId = wxPrepayId;
        this.wxSign = wxSign;
        this.wxAppId = wxAppId;
        this.wxPartnerId = wxPartnerId;
        this.wxPackageValue = wxPackageValue;
        this.wxTimestamp = wxTimestamp;
        this.wxNonceStr = wxNonceStr;
        this.statusCode = StatusCode.OK;
    }
    
    /**
     * The only constructor that sets raw; every wx field and aliOrderInfo stay null.
     */
    public PayResultVo(StatusCode code, String raw) {
        this.statusCode = code;
        this.raw = raw;
    }

    /**
     * Sets aliOrderInfo and forces statusCode to OK while the wx fields stay null; it is told
     * apart from the (StatusCode, String) constructor only by parameter types.
     */
    public PayResultVo(String aliOrderInfo) {
        this.statusCode = StatusCode.OK;
        this.aliOrderInfo = aliOrderInfo;
    }

    public String getAliOrderInfo() {
        return aliOrderInfo;
    }

    public String getRaw() {
        return raw;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxNonceStr() {
        return wxNonceStr;
    }

    public String getWxPackageValue() {
        return wxPackageValue;
    }

    public String getWxPartnerId() {
        return wxPartnerId;
    }

    public String getWxPrepayId() {
        return wxPrepayId;
    }

    public String getWxSign() {
        return wxSign;
    }

    public String getWxTimestamp() {
        return wxTimestamp;
    }

    /**
     * A response built by any constructor reports true here until setNeedPayCash(false) is called.
     */
    public boolean isNeedPayCash() {
        return needPayCash;
    }

    public void setAliOrderInfo(String aliOrderInfo) {
        this.aliOrderInfo = aliOrderInfo;
    }

    public void setNeedPayCash(boolean needPayCash) {
        this.needPayCash = needPayCash;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public void setStatusCode(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxNonceStr(String wxNonceStr) {
        this.wxNonceStr = wxNonceStr;
    }

    public void setWxPackageValue(String wxPackageValue) {
        this.wxPackageValue = wxPackageValue;
    }

    public void setWxPartnerId(String wxPartnerId) {
        this.wxPartnerId = wxPartnerId;
    }

    public void setWxPrepayId(String wxPrepayId) {
        this.wxPrepayId = wxPrepayId;
    }

    public void setWxSign(String wxSign) {
        this.wxSign = wxSign;
    }

    public void setWxTimestamp(String wxTimestamp) {
        this.wxTimestamp = wxTimestamp;
    }
}
