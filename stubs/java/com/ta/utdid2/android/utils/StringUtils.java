/*
 * Stand-in for the StringUtils helper of the UTDID library that ships with Umeng
 * (com.ta.utdid2.android.utils.StringUtils): the one check the app calls.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
