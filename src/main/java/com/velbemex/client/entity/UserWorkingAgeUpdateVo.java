/*
 * Serializable pair of a user id and a working age, built by UserRequests.updateWorkingAge from
 * the session user id. Both fields are boxed, so either may be null, and the no-argument
 * constructor leaves both null.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class UserWorkingAgeUpdateVo implements Serializable{

    private static final long serialVersionUID = 8588092387086512185L;
    private Long userId;
    private Integer workingAge;

    public UserWorkingAgeUpdateVo(Long userId, Integer workingAge) {
        this.userId = userId;
        this.workingAge = workingAge;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getWorkingAge() {
        return workingAge;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWorkingAge(Integer workingAge) {
        this.workingAge = workingAge;
    }

    public UserWorkingAgeUpdateVo() {
    }
}
