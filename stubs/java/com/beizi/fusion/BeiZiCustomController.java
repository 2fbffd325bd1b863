/*
 * Stand-in for the BeiZi ads privacy switches (com.beizi.fusion.BeiZiCustomController): the app
 * overrides each one to say what the SDK may read.
 */
package com.beizi.fusion;

public abstract class BeiZiCustomController {

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseOaid() {
        return false;
    }

    public boolean isCanUseGaid() {
        return false;
    }
}
