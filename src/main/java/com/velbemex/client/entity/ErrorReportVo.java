package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * An error the app reports to the server.
 */
public class ErrorReportVo implements Serializable {

    private Long userId;
    private String errorCode;
    private String errorMsg;
    private Date createDate;
    private String phoneType;
    private String version;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
