/*
 * Computes each grid item's offsets from its span index and the span count, read from a
 * GridLayoutManager or StaggeredGridLayoutManager. Items spanning the whole row get index -1 and
 * are skipped. Any other layout manager is treated as a single column.
 */
package com.velbemex.client.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing for a grid or staggered grid: columns columnSpacing apart, edgeSpacing at the left and
 * right edges, rows rowSpacing apart and topSpacing above the first row.
 */
public class ColumnSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int columnSpacing;
    private final int edgeSpacing;
    private final int rowSpacing;
    private final int topSpacing;

    public ColumnSpacingItemDecoration(int columnSpacing, int edgeSpacing, int rowSpacing, int topSpacing) {
        this.columnSpacing = columnSpacing;
        this.edgeSpacing = edgeSpacing;
        this.rowSpacing = rowSpacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Under any other layout manager these defaults make the item both the first and last
        // column, so it gets edgeSpacing on both sides.
        int spanCount = 1;
        int spanIndex = 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) params;
            spanIndex = lp.isFullSpan() ? -1 : lp.getSpanIndex();
        } else if (manager instanceof GridLayoutManager && params instanceof GridLayoutManager.LayoutParams) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) params;
            spanIndex = lp.getSpanSize() == spanCount ? -1 : lp.getSpanIndex();
        }
        // A full-width item (a header) keeps no spacing.
        if (spanIndex < 0) return;
        // Half a column gap on each inner side adds up to one full gap. With columnSpacing 16 and
        // edgeSpacing 12 in three columns, the left/right offsets are 12/8, 8/8 and 8/12. An odd
        // gap such as 15 halves to 7, leaving 14 between columns.
        outRect.left = spanIndex == 0 ? edgeSpacing : columnSpacing / 2;
        outRect.right = spanIndex == spanCount - 1 ? edgeSpacing : columnSpacing / 2;
        // Only the first spanCount adapter positions get topSpacing; a view with no adapter
        // position (-1) also counts as one of them.
        outRect.top = parent.getChildAdapterPosition(view) < spanCount ? topSpacing : 0;
        outRect.bottom = rowSpacing;
    }
}
