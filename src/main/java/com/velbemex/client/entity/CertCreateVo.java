/*
 * Holds a real name, course id and optional schedule id for creating a certificate. The
 * two-argument constructor leaves the schedule unset.
 */
package com.velbemex.client.entity;

public class CertCreateVo {
    public String realName;

    public Long courseId;

    public Long scheduleId;

    public CertCreateVo(String realName, Long courseId, Long scheduleId) {
        this.realName = realName;
        this.courseId = courseId;
        this.scheduleId = scheduleId;
    }

    /**
     * Leaves scheduleId null.
     */
    public CertCreateVo(String realName, Long courseId) {
        this.realName = realName;
        this.courseId = courseId;
    }

    public CertCreateVo() {
    }

}
