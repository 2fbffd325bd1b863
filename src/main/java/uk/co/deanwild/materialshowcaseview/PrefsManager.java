package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per showcase id, how far a showcase got: the number of items already dismissed, or
 * SEQUENCE_FINISHED once it has finished.
 */
public class PrefsManager {
    /** The status of a showcase that has finished and is not shown again. */
    public static final int SEQUENCE_FINISHED = -1;
    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String STATUS = "status_";

    private final SharedPreferences preferences;
    private final String showcaseId;

    public PrefsManager(Context context, String showcaseId) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.showcaseId = showcaseId;
    }

    /** The stored status, 0 when nothing was stored. */
    public int getSequenceStatus() {
        return preferences.getInt(STATUS + showcaseId, 0);
    }

    public void setSequenceStatus(int status) {
        preferences.edit().putInt(STATUS + showcaseId, status).apply();
    }

    /** Marks the showcase finished. */
    public void setFired() {
        setSequenceStatus(SEQUENCE_FINISHED);
    }
}
