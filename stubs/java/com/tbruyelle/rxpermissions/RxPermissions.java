/*
 * Stand-in for RxPermissions 0.9 on RxJava 1 (com.tbruyelle.rxpermissions.RxPermissions): answers a
 * permission request with the system's grant state (ContextCompat.checkSelfPermission): request emits
 * one Boolean, true only when every asked permission is granted; requestEach emits a Permission for each.
 * Permissions that are not granted are also asked of the user through the activity, when the context
 * is one, for the next time.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private static RxPermissions sSingleton;

    private final Context mCtx;

    RxPermissions(Context ctx) {
        mCtx = ctx;
    }

    /** One instance per context it was first asked with; a new context gets a new one. */
    public static RxPermissions getInstance(Context ctx) {
        if (sSingleton == null || sSingleton.mCtx != ctx) {
            sSingleton = new RxPermissions(ctx);
        }
        return sSingleton;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mCtx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true when all the permissions are granted, else false. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(new rx.functions.Func1<List<Permission>, Boolean>() {
            @Override
            public Boolean call(List<Permission> results) {
                for (Permission permission : results) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Emits one Permission for each asked permission, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        List<Permission> results = new ArrayList<>(permissions.length);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = isGranted(permission);
            boolean rationale = !granted && mCtx instanceof Activity
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) mCtx, permission);
            results.add(new Permission(permission, granted, rationale));
            if (!granted) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty() && mCtx instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mCtx, missing.toArray(new String[0]), REQUEST_CODE);
        }
        return Observable.from(results);
    }
}
