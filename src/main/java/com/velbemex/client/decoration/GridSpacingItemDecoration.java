package com.velbemex.client.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing for a grid (GridLayoutManager or StaggeredGridLayoutManager): leftEdge and rightEdge
 * outside the outer columns, columnSpacing between columns, rowSpacing above each row after the
 * first and topEdge above the first row. Every column ends up the same width. An item that spans
 * the whole row (e.g. a header) gets no side offsets.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftEdge;
    private final int rightEdge;
    private final int columnSpacing;
    private final int rowSpacing;
    private final int topEdge;

    public GridSpacingItemDecoration(int leftEdge, int rightEdge, int columnSpacing, int rowSpacing, int topEdge) {
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
        this.topEdge = topEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        int spanIndex = 0;
        boolean fullSpan = false;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager && params instanceof GridLayoutManager.LayoutParams) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
            spanIndex = gridParams.getSpanIndex();
            fullSpan = gridParams.getSpanSize() == spanCount;
        } else if (layoutManager instanceof StaggeredGridLayoutManager
                && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            StaggeredGridLayoutManager.LayoutParams gridParams = (StaggeredGridLayoutManager.LayoutParams) params;
            spanIndex = gridParams.getSpanIndex();
            fullSpan = gridParams.isFullSpan();
        }
        int position = parent.getChildAdapterPosition(view);
        if (!fullSpan) {
            // Each column gives up the same share of the row's spacing; column c starts
            // c * (columnSpacing - share) further in than the left edge.
            int share = (leftEdge + rightEdge + (spanCount - 1) * columnSpacing) / spanCount;
            outRect.left = leftEdge + spanIndex * (columnSpacing - share);
            outRect.right = share - outRect.left;
        }
        boolean firstRow = position >= 0 && position < spanCount && position == spanIndex;
        outRect.top = firstRow ? topEdge : rowSpacing;
    }
}
