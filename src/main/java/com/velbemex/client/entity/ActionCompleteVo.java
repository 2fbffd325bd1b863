/*
 * Carries a user id, action name, email and memo as a serializable value. userId and actionName
 * can be read and written, but email and memo can only be written.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Tells the server that the user finished a task action.
 */
public class ActionCompleteVo implements Serializable {

    /**
     * userId is boxed, so it stays null until setUserId is called.
     */
    private Long userId;
    private String actionName;
    private String email;
    private String memo;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
