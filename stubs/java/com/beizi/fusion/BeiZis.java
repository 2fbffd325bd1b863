/*
 * Stand-in for the BeiZi ads SDK entry point (com.beizi.fusion.BeiZis). Ads are not rebuilt: there
 * is nothing to set up.
 */
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {

    public static void init(Context context, String appId, BeiZiCustomController controller) {
    }
}
