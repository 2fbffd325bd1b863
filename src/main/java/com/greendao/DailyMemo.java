package com.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

/**
 * A daily memo kept on the device: its image file name under daily_memo/ and the date after which
 * it is no longer shown (WelcomeActivity deletes the expired rows and their files).
 */
@Entity
public class DailyMemo {
    @Id
    private Long id;
    private String img;
    private Date endDate;

    public DailyMemo(Long id, String img, Date endDate) {
        this.id = id;
        this.img = img;
        this.endDate = endDate;
    }

    public DailyMemo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
