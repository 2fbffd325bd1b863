/*
 * Exposes a static initialize step that takes a Context and does nothing with it.
 */
package app.startup;

import android.content.Context;

public class StartupHelper {

    public static void initialize(Context context) {
    }
}
