/*
 * Builds one search-result group: a titled header whose "more" control opens a category page,
 * followed by one Search2CommonItemView per feed entry inserted into a shared container. setData
 * drives both steps from a HomeFeedSearchPageVo. Clicks on an entry are not handled here; they are
 * posted as a FeedClickEvent on the default EventBus for any subscriber.
 */
package com.velbemex.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ClickUtils;
import com.velbemex.client.event.FeedClickEvent;
import com.velbemex.client.entity.HomeFeedContentTypeVo;
import com.velbemex.client.entity.HomeFeedSearchPageVo;
import com.velbemex.client.entity.HomeFeedVo;
import com.velbemex.client.ui.activity.CategoryDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class Search2BigItemView extends FrameLayout {
    private Context context;
    private View rootView;
    @BindView(R.id.get_more)
    TextView mGetMore;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.parent)
    LinearLayout mParent;
    @BindView(R.id.divider)
    View mDivider;

    /**
     * Inflates widget_search2_big_item and binds the four annotated fields, which setData needs
     * before it can run.
     */
    public Search2BigItemView(Context context) {
        super(context);
        this.initView(context);
    }

    public Search2BigItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Search2BigItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as root attaches the inflated layout as a child of this view, and the
        // returned view is this view itself.
        rootView = inflate(this.context, R.layout.widget_search2_big_item, this);
        ButterKnife.bind(this, rootView);
    }

    /**
     * A null page is ignored and leaves the view as it was.
     */
    public void setData(HomeFeedSearchPageVo itemData) {
        if (itemData != null) {
            setUpContentType(itemData);
            setUpDetailItem(itemData);
        }
    }

    private void setUpContentType(HomeFeedSearchPageVo data) {
        HomeFeedContentTypeVo contentTypeVo = data.getContentTypeVo();
        if (contentTypeVo != null) {
            // The lambda captures contentTypeVo, so the click opens the category with the id and
            // text seen at bind time.
            ClickUtils.setClickListener(mGetMore, () -> CategoryDetailActivity.start(context, contentTypeVo.getId(), contentTypeVo.getText()));
            AppUtils.setText(contentTypeVo.getText(), mItemTitle);
        }
    }

    private void setUpDetailItem(HomeFeedSearchPageVo data) {
        List<HomeFeedVo> homeFeedVos = data.getHomeFeedVos();
        // With a null or empty list, nothing is added.
        if (homeFeedVos != null && homeFeedVos.size() > 0) {
            final int size = homeFeedVos.size();
            // items are inserted after the first two children of mParent
            int position = 1 + 1;

            // Each call inserts at position and returns the next index, so three feeds land at
            // indices 2, 3 and 4 in list order. Calling setData again appends a further set,
            // because nothing here removes earlier items.
            for (int idx = 0; idx < size; idx++) {
                position = addFeedItem(homeFeedVos, position, idx);
            }
        }
    }

    private int addFeedItem(List<HomeFeedVo> homeFeedVos, int position, int idx) {
        HomeFeedVo vo = homeFeedVos.get(idx);
        Search2CommonItemView itemView = new Search2CommonItemView(context);
        itemView.setData(vo);
        mParent.addView(itemView, position);
        // The event carries the feed object captured for this row, so each row reports its own
        // entry.
        ClickUtils.setClickListener(itemView, () -> EventBus.getDefault().post(new FeedClickEvent(vo)));
        return position + 1;
    }

}
