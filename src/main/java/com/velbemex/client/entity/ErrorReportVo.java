/*
 * Collects one error report to send: the user id, an error code and message, when it happened, the
 * phone type and the app version. Every field has both a getter and a setter.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * An error the app reports to the server.
 */
public class ErrorReportVo implements Serializable {

    /**
     * A boxed Long, so it stays null if never set.
     */
    private Long userId;
    private String errorCode;
    private String errorMsg;
    /**
     * java.util.Date is mutable, and the setter keeps the caller's reference, so changing that
     * Date later changes this report too.
     */
    private Date createDate;
    private String phoneType;
    private String version;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
