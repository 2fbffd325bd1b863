package com.velbemex.client.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item a bottom, a left and a right offset. In a two-column grid with (8, 4, 4) the
 * rows and the columns both end up 8 apart, and the outer edges 4.
 */
public class SpanItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottom;
    private final int left;
    private final int right;

    public SpanItemDecoration(int bottom, int left, int right) {
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, 0, right, bottom);
    }
}
