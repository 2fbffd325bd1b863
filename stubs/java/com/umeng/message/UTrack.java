/*
 * Stand-in for Umeng push's UTrack (com.umeng.message.UTrack): only its alias callback type, which
 * PushAgent.addAlias and deleteAlias answer.
 */
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
