/*
 * Stand-in for the resource class of the Umeng share library (com.umeng.R). In an app build a
 * library's R holds the ids of the merged resources; the app reads the id of its web view through it.
 * Each field is looked up in the app's R by name.
 */
package com.umeng;

public final class R {

    public static final class id {
        public static final int webView = find("id", "webView");
    }

    /** The value of the app's R.<type>.<name>, or 0 where the app defines no such resource. */
    static int find(String type, String name) {
        try {
            return Class.forName("com.velbemex.client.R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
