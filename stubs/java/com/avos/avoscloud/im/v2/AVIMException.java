/*
 * Stand-in for LeanCloud IM's error (com.avos.avoscloud.im.v2.AVIMException).
 */
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {

    public AVIMException(String message) {
        super(message);
    }
}
