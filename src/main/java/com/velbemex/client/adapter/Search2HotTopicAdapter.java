/*
 * Shows hot-topic images, building on BaseAdapter's datas list, context and inflateView. Each item
 * view is itself an ImageView and gets a random background color when it is created. While there
 * is no data the adapter reports three cells that stay unbound and act as colored placeholders.
 * Once data arrives each cell loads its topic image and, if a listener is set, reports the topic
 * name on click.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ClickUtils;
import com.velbemex.client.entity.TagTreeVo;

public class Search2HotTopicAdapter extends BaseAdapter<Search2HotTopicAdapter.TopicViewHolder, TagTreeVo> {

    /**
     * Optional; it must be set before binding, because bindTopic attaches the click only when the
     * listener is already non-null.
     */
    private TopicClickListener topicListener;

    public Search2HotTopicAdapter(Context context) {
        super(context);
    }

    public void setOnTopicClickListener(TopicClickListener topicListener) {
        this.topicListener = topicListener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(inflateView(R.layout.include_search2_hot_topic_iv, parent));
    }

    private void bindTopic(TopicViewHolder holder, int position) {
        final TagTreeVo hotTopic = datas.get(position);
        // A null entry leaves the cell as a plain colored placeholder.
        if (hotTopic != null) {
            ImageLoader.Companion.load(context, hotTopic.getImg(), holder.image);

            if (topicListener != null) {
                ClickUtils.setOnClick(holder.image, (ClickUtils.ClickCallback) () -> topicListener.onTopicClick(hotTopic.getName()));
            }
        }
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        // Guards the placeholder case: with an empty list getItemCount is 3, but positions 0 to 2
        // have no data, so nothing is bound.
        if (position < datas.size()) {
            bindTopic(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 0 topics gives 3 cells and 5 topics gives 5.
        return datas.size() == 0 ? 3 : datas.size();
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public TopicViewHolder(View itemView) {
            super(itemView);

            // The layout's root must be an ImageView, or this cast fails.
            image = (ImageView) itemView;
            image.setBackgroundColor(AppUtils.getRandomColor());
        }
    }

    public interface TopicClickListener {
        void onTopicClick(String topicName);
    }
}
