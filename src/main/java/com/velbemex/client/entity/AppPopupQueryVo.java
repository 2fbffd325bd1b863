/*
 * Serializable popup query holding version, region codes and a platform field that the constructor
 * always sets to "android".
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class AppPopupQueryVo implements Serializable{
    public String version;
    public String platform;
    public String adcode;
    public String citycode;

    public AppPopupQueryVo(String version, String adcode, String citycode) {
        this.version = version;
        this.platform = "android";
        this.adcode = adcode;
        this.citycode = citycode;
    }
}
