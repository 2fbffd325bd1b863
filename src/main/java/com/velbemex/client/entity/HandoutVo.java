/*
 * Java-serializable record of a handout with public fields: image, title, url and a clock-in flag.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * 讲义
 */
public class HandoutVo implements Serializable{

    public String image;
    public String title;
    public String url;
    public boolean needclockIn;
}
