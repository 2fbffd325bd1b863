/*
 * Public-field record of one certificate: image, date, credit, linked course and schedule, and
 * owning user.
 */
package com.velbemex.client.entity;

import java.util.Date;

public class UserCertVo {
    public String certImg;
    public Date createDate;
    public int credit;
    public Long  courseId;
    public String courseTitle;
    public Long id;
    public Long scheduleId;
    public String scheduleName;
    public Long userId;
}
