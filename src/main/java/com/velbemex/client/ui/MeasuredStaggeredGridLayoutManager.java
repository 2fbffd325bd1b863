/*
 * Sizes a RecyclerView that uses a staggered grid to fit its content by measuring every adapter
 * item before layout. onMeasure walks positions 0 to itemCount-1 and calls measureChild for each
 * one. measureChild fills the shared childSizes buffer with that item's size including margins,
 * then recycles the view. In horizontal orientation the widths are summed. Otherwise the heights
 * are split across two running column totals and the taller total wins. An EXACTLY width spec
 * always overrides the computed width, but an EXACTLY height spec applies only when no column
 * height was accumulated.
 */
package com.velbemex.client.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MeasuredStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Output buffer reused on every measureChild call: index 0 holds width plus left and right
     * margins, index 1 holds height plus top and bottom margins. If the recycler returns no view,
     * it keeps the previous item's values.
     */
    private int[] childSizes = new int[2];

    /**
     * Protected, so instances can only be created from this package or from a subclass.
     */
    protected MeasuredStaggeredGridLayoutManager() {
        super(0, 0);
    }

    /**
     * Obtains the view for the position from the recycler, measures it against the given specs
     * minus this manager's padding, and writes the margin-inclusive size into measuredDimension.
     * The view is then handed back to the recycler.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            //控件宽度
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            //控件高度
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);

            // The view must be measured before getMeasuredWidth and getMeasuredHeight below return
            // this pass's values.
            view.measure(childWidthSpec, childHeightSpec);
            //获取得到的宽度，并加上Margin
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;

            //获得的高度加上margin
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // Returning the view to the recycler lets the real layout pass reuse it, so it is not
            // left detached after measuring.
            recycler.recycleView(view);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        //通过这个计算控件的宽高,每次都初始化为0
        int leftItemHeightSum = 0;
        int rightItemHeightSum = 0;

        // Every item is measured with UNSPECIFIED modes, so each child reports its natural size
        // rather than one clipped to the parent's available space.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.UNSPECIFIED), childSizes);
            // Horizontal: the width is the sum of all item widths, and the height is taken from
            // the first item only.
            if (getOrientation() == HORIZONTAL) {
                width += childSizes[0];
                if (i == 0) {
                    height = childSizes[1];
                }
            } else {
                //获取成员变量数组中的高度赋值给一组
                if (leftItemHeightSum <= rightItemHeightSum) {
                    leftItemHeightSum += childSizes[1];
                } else {
                    rightItemHeightSum += childSizes[1];
                }
                // In vertical mode only the first item decides the width.
                if (i == 0) {
                    //获取成员变量数组中的第一个的宽度赋值给width
                    width = childSizes[0];
                }
            }
        }
        // An exact parent width replaces the summed or first-item width.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        // Column totals are only non-zero in vertical mode, and there they take priority even over
        // an EXACTLY height. In horizontal mode the height stays the first item's height unless
        // the spec is EXACTLY.
        if (leftItemHeightSum != 0 || rightItemHeightSum != 0) {
            height = leftItemHeightSum > rightItemHeightSum ? leftItemHeightSum : rightItemHeightSum;
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }
}
