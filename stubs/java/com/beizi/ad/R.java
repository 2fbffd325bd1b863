/*
 * Stand-in for the resource class of the BeiZi ad library (com.beizi.ad.R). In an app build a
 * library's R holds the ids of the merged resources; the app reads a view id through it. Each field
 * is looked up in the app's R by name.
 */
package com.beizi.ad;

public final class R {

    public static final class id {
        public static final int image = find("id", "image");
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
