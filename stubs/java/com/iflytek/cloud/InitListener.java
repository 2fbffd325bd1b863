/*
 * Stand-in for iFlytek speech's engine start callback (com.iflytek.cloud.InitListener).
 */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
