/*
 * Stand-in for the Youzan shop SDK's basic adapter (com.youzan.androidsdk.basic.YouzanBasicSDKAdapter),
 * which selects the plain web view kernel at init.
 */
package com.youzan.androidsdk.basic;

public class YouzanBasicSDKAdapter {
}
