/*
 * Stand-in for the Matisse media picker as the app's local fork carries it
 * (com.zhihu.matisse.internal.entity.SelectionSpec): the options of one selection, handed to the
 * picker page. The fork adds the video limits: how many videos the caller may hold, how many it holds
 * already, and whether videos may be chosen at all.
 */
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.Serializable;
import java.util.HashSet;

public class SelectionSpec implements Serializable {

    public HashSet<MimeType> mimeTypeSet = new HashSet<>();
    public boolean mediaTypeExclusive;
    public boolean countable;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int maxSelectable = 1;
    public int maxVideoSelectable = 1;
    public int selectedVideoCount;
    public boolean supportVideo = true;
    public int gridExpectedSize;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public GlideEngine imageEngine = new GlideEngine();
}
