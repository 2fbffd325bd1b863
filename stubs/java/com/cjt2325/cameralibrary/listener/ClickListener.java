/*
 * Stand-in for the CJT camera view's button callback (com.cjt2325.cameralibrary.listener.ClickListener).
 */
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {

    void onClick();
}
