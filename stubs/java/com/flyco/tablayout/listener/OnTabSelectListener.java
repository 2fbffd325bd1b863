/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.OnTabSelectListener): told when a tab is
 * tapped, with a separate call when it is already the current one.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
