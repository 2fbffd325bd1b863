/*
 * Stand-in for the RecyclerAnimatorUtils helper shipped with the app's BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base.util): turns the change animation of a RecyclerView's default item
 * animator on or off, so that rebinding a row in place does not make it flash.
 */
package com.chad.library.adapter.base.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class RecyclerAnimatorUtils {

    public static void setDefaultAnimator(RecyclerView recyclerView, boolean supportsChangeAnimations) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(supportsChangeAnimations);
        }
    }
}
