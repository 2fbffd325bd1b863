package com.velbemex.client;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import app.longimage.Logger;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * Push set-up. initSdks only creates the push agent, which collects nothing; registration
 * (initUmeng) waits until the privacy policy is accepted.
 */
public class PushInitializer {

    public static void initSdks(Context context) {
        PushAgent.getInstance(context);
    }

    /**
     * Registers this device for Umeng push. The device token arrives in the callback.
     */
    public static void initUmeng(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setRegisterCallback(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.log("umeng push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String errorCode, String errorDescription) {
                Logger.log("umeng push register failed: " + errorCode + " " + errorDescription);
            }
        });
        pushAgent.onAppStart();
    }

    /**
     * True when this process is the app's main one (its name is the package name); the push and
     * analytics SDKs start only there.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return context.getPackageName().equals(process.processName);
            }
        }
        return true;
    }
}
