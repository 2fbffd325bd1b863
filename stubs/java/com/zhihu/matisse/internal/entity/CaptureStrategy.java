/*
 * Stand-in for the Matisse media picker as the app's local fork carries it
 * (com.zhihu.matisse.internal.entity.CaptureStrategy): where a photo taken from the picker is kept, in
 * the shared pictures folder or the app's own, and the file provider authority that hands it to the
 * camera app.
 */
package com.zhihu.matisse.internal.entity;

import java.io.Serializable;

public class CaptureStrategy implements Serializable {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
