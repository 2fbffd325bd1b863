/*
 * Stand-in for the Matisse media picker as the app's local fork carries it
 * (com.zhihu.matisse.SelectionCreator): collects the options of one selection and starts the picker
 * page for a result. maxVideoSelectable, selectedVideoCount and supportVideo are the fork's own.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final SelectionSpec selectionSpec = new SelectionSpec();

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        selectionSpec.mimeTypeSet.addAll(mimeTypes);
        selectionSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    /** Numbers the chosen cells in the order picked; otherwise they only show a check mark. */
    public SelectionCreator countable(boolean countable) {
        selectionSpec.countable = countable;
        return this;
    }

    /** Shows a camera cell first in the grid; needs a capture strategy. */
    public SelectionCreator capture(boolean enable) {
        selectionSpec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        selectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        selectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    /** How many videos the caller may hold in all. */
    public SelectionCreator maxVideoSelectable(int maxVideoSelectable) {
        selectionSpec.maxVideoSelectable = maxVideoSelectable;
        return this;
    }

    /** How many videos the caller holds already. */
    public SelectionCreator selectedVideoCount(int selectedVideoCount) {
        selectionSpec.selectedVideoCount = selectedVideoCount;
        return this;
    }

    public SelectionCreator supportVideo(boolean supportVideo) {
        selectionSpec.supportVideo = supportVideo;
        return this;
    }

    /** The wished width of a grid cell in pixels; the grid takes as many columns as come nearest to it. */
    public SelectionCreator gridExpectedSize(int size) {
        selectionSpec.gridExpectedSize = size;
        return this;
    }

    /** One of the ActivityInfo.SCREEN_ORIENTATION_* values for the picker page. */
    public SelectionCreator restrictOrientation(int orientation) {
        selectionSpec.orientation = orientation;
        return this;
    }

    /** The thumbnails' size as a share of the cell's. */
    public SelectionCreator thumbnailScale(float scale) {
        selectionSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        selectionSpec.imageEngine = imageEngine;
        return this;
    }

    /** Opens the picker; its answer comes to the activity's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MatisseActivity.class)
                .putExtra(MatisseActivity.EXTRA_SELECTION_SPEC, selectionSpec);
        activity.startActivityForResult(intent, requestCode);
    }
}
