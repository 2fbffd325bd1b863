package com.velbemex.client.jpush;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * JPush accepts a tag of at most 40 bytes made of letters, digits, Chinese characters and
 * _!@#$&*+=.|; a tag that breaks this makes the whole setTags call fail, so such tags are left out.
 */
public class JPushTags {

    private static final Pattern VALID = Pattern.compile("^[A-Za-z0-9_!@#$&*+=.|\\u4e00-\\u9fa5]+$");

    public static boolean isValidTag(String tag) {
        if (TextUtils.isEmpty(tag)) return false;
        if (tag.getBytes(StandardCharsets.UTF_8).length > 40) return false;
        return VALID.matcher(tag).matches();
    }
}
