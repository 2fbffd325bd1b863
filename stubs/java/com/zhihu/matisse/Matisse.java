/*
 * Stand-in for the Matisse media picker as the app's local fork carries it (com.zhihu.matisse.Matisse):
 * the entry that starts the picker from an activity and reads the chosen file paths back from its
 * result.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** A picker that the given activity starts and that answers to its onActivityResult. */
    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * Starts a selection of files of the given types. When mediaTypeExclusive is set, one selection
     * holds images or videos, never both.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    /** The paths of the files chosen, in the order they were picked; empty if the result holds none. */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<String>() : paths;
    }

    Activity getActivity() {
        return activity.get();
    }
}
