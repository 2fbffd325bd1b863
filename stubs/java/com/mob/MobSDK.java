/*
 * Stand-in for MobSDK (com.mob.MobSDK), the base of ShareSDK. The app reports the user's answer to the
 * privacy policy; with no Mob service behind it there is nothing to tell.
 */
package com.mob;

public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
