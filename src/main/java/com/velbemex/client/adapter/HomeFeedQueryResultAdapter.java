/*
 * Renders home-feed search results as rows with a cover image, a title, a content line and a
 * divider. The datas list, context and inflateView come from BaseAdapter. Each bind reads one
 * HomeFeedQueryResult, connects a debounced tap to the OnResultClickListener, and fills the views.
 * viewStyle sets the text sizing applied when a holder is created, and also what the content line
 * shows: a date for style 1, a highlighted description for style 2. Set it before holders are
 * created.
 */
package com.velbemex.client.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.HomeFeedQueryResult;

import java.util.List;

import app.image.ImageLoader;

@SuppressWarnings("unchecked")
public class HomeFeedQueryResultAdapter extends BaseAdapter {

    /**
     * Passed to the image loader in the order coverHeight, then coverWidth.
     */
    private int coverWidth;
    private int coverHeight;
    private int viewStyle;
    private OnResultClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.item_search_result_home_feed, parent), viewStyle);
    }

    /**
     * A null result or holder skips the row. Any exception, such as an element of another type or
     * a bad index, is printed, and the row keeps what it showed before.
     */
    public void bindItem(ViewHolder holder, int position) {
        try {
            HomeFeedQueryResult result = (HomeFeedQueryResult) datas.get(position);
            if (result == null || holder == null) {
                return;
            }
            bindResult(holder, result, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindResult(ViewHolder holder, HomeFeedQueryResult result, int position) {
        bindClick(holder, result);
        bindCover(holder, result);
        bindTitle(holder, result);
        bindContent(holder, result);
        bindDivider(holder, position);
    }

    private void bindClick(ViewHolder holder, HomeFeedQueryResult result) {
        // The listener is looked up at tap time, so setting it after binding still works. It also
        // receives the current viewStyle.
        ViewClickUtil.setOnDebouncedClickListener(holder.mParent, () -> notifyResultClicked(result));
    }

    private void notifyResultClicked(HomeFeedQueryResult result) {
        if (clickListener != null) {
            clickListener.onResultClick(result, viewStyle);
        }
    }

    /**
     * Only the last row hides its divider. With 5 items, position 4 hides it and positions 0 to 3
     * show it.
     */
    private void bindDivider(ViewHolder holder, int position) {
        if (position == getItemCount() - 1) {
            ViewUtils.hide(holder.mDivider);
        } else {
            ViewUtils.show(holder.mDivider);
        }
    }

    /**
     * Styles other than 1 and 2 leave the content text untouched, so a recycled holder keeps its
     * old text.
     */
    private void bindContent(ViewHolder holder, HomeFeedQueryResult result) {
        switch (viewStyle) {
            case 1:
                // createDate is in milliseconds and is formatted with the pattern yy-MM-dd.
                AppUtils.setText(TimeUtils.millis2String(result.createDate, "yy-MM-dd"), holder.mContent);
                break;
            case 2:
                // Uses the first highlighted description when there is one, and otherwise the
                // plain description. Both go through setHtmlText.
                List<String> content = result.getHighlightDescs();
                String desc = result.getDescs();
                if (content == null || content.size() == 0) {
                    ViewUtils.setHtmlText(desc, holder.mContent);
                } else {
                    ViewUtils.setHtmlText(toHighlightHtml(content.get(0)), holder.mContent);
                }
                break;
        }
    }

    private void bindTitle(ViewHolder holder, HomeFeedQueryResult result) {
        // As with the content, the first highlight wins and the raw title is the fallback.
        List<String> title = result.getHighlightTitle();
        String rawTitle = result.getTitle();
        if (title == null || title.size() == 0) {
            ViewUtils.setHtmlText(rawTitle, holder.mTitle);
        } else {
            ViewUtils.setHtmlText(toHighlightHtml(title.get(0)), holder.mTitle);
        }
    }

    /**
     * Newlines become line breaks and each em pair becomes a font span, so "a<em>b</em>\nc" gives
     * "a<font color='#E94653'>b</font><br/>c". Null or empty input gives an empty string.
     */
    private String toHighlightHtml(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            return content
                    .replace("\n", "<br/>")
                    .replace("<em>", "<font color='#E94653'>")
                    .replace("</em>", "</font>");
        }
    }

    private void bindCover(ViewHolder holder, HomeFeedQueryResult result) {
        List<String> covers = result.coverImages;
        String first = firstImage(covers);
        ImageLoader.Companion.loadImage(context, first, coverHeight, coverWidth, holder.mCover);
    }

    /**
     * A null or empty cover list gives an empty string, which is still passed to the loader.
     */
    private String firstImage(List<String> covers) {
        if (covers != null && covers.size() > 0) {
            return covers.get(0);
        } else {
            return "";
        }
    }

    /**
     * Protected, so instances are created from this package or from a subclass.
     */
    protected HomeFeedQueryResultAdapter() {
        super(null);
    }

    public void setOnResultClickListener(OnResultClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Read when holders are created and on every content bind. Changing it later restyles only the
     * content of holders already built, not their text sizes.
     */
    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    public interface OnResultClickListener {
        void onResultClick(HomeFeedQueryResult result, int viewStyle);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.parent) RelativeLayout mParent;
        @BindView(R.id.home_feed_cover) ImageView mCover;
        @BindView(R.id.home_feed_title) TextView mTitle;
        @BindView(R.id.home_feed_content) TextView mContent;
        @BindView(R.id.home_feed_divider) View mDivider;


        public ViewHolder(View itemView, int viewStyle) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The placeholder colour is the cover's background, so it shows until an image is
            // drawn over it.
            mCover.setBackgroundColor(AppUtils.getPlaceholderColor());
            //根据不同场景设置样式
            switch (viewStyle) {
                // Style 1 allows two title lines with extra spacing and uses smaller content text.
                // Style 2 keeps the title to one line and the content to two. Any other value
                // keeps the layout's own sizes.
                case 1:
                    mTitle.setMaxLines(2);
                    mTitle.setLineSpacing(SizeUtils.dp2px(2.0F), 1f);
                    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    break;
                case 2:
                    mTitle.setMaxLines(1);
                    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    mContent.setMaxLines(2);
                    mContent.setLineSpacing(SizeUtils.dp2px(1.0F), 1f);
                    mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    break;
            }
        }

    }
}
