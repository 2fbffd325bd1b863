/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x: com.chad.library.adapter.base.loadmore.LoadMoreView,
 * the footer row that BaseQuickAdapter shows below the items while paging: a spinner while the next
 * page loads, a tap-to-retry text after a failure, an end text when there is nothing more.
 * The row is built in code, as the stand-in carries no resources.
 */
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

public class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /** Child order in the row built by createView. */
    private static final int CHILD_LOADING = 0;
    private static final int CHILD_FAIL = 1;
    private static final int CHILD_END = 2;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    /** True when the row is dropped from the list once loading has ended. */
    public final boolean isLoadEndMoreGone() {
        return isLoadEndGone() || mLoadMoreEndGone;
    }

    protected boolean isLoadEndGone() {
        return false;
    }

    /** Builds the footer row: a loading part, a failure part and an end part, one shown at a time. */
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        loading.setPadding(0, padding, 0, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.addView(progressBar);
        TextView loadingText = createText(context, "正在加载…", 0);
        loadingText.setPadding(padding / 2, 0, 0, 0);
        loading.addView(loadingText);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(createText(context, "加载失败，点击重试", padding), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(createText(context, "没有更多了", padding), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static TextView createText(Context context, String text, int padding) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xff999999);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    /** Shows the part of the row that matches the current status. */
    public void convert(BaseViewHolder holder) {
        ViewGroup root = (ViewGroup) holder.itemView;
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
            case STATUS_DEFAULT:
                showOnly(root, CHILD_LOADING);
                break;
            case STATUS_FAIL:
                showOnly(root, CHILD_FAIL);
                break;
            case STATUS_END:
                showOnly(root, isLoadEndMoreGone() ? -1 : CHILD_END);
                break;
        }
    }

    /** The view that starts a new try when tapped after a failure. */
    public View getFailView(BaseViewHolder holder) {
        return ((ViewGroup) holder.itemView).getChildAt(CHILD_FAIL);
    }

    private static void showOnly(ViewGroup root, int index) {
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
