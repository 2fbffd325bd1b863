/*
 * Lists lessons with an optional tag header and a footer whose Boolean value comes from setEmpty.
 * It builds on a header/item/footer adapter base class that supplies getHeader, getItem, getFooter
 * and hasHeader. The adapter keeps its own lessons list and hands it to setItems whenever the list
 * changes. setLessons replaces the list, addLessons appends a batch, and refreshLesson reloads one
 * lesson from the server and redraws its row. When a header is present, RecyclerView positions are
 * one higher than list indexes, and every partial notify call accounts for that. Tapping a lesson
 * row opens the video screen for that lesson.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.LessonAPI;
import com.velbemex.client.entity.LessonVo;
import com.velbemex.client.entity.VideoListHeaderVo;
import com.velbemex.client.ui.activity.VideoViewActivity;
import com.velbemex.client.ui.component.VideoTags;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoResultListAdapter extends com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter<RecyclerView.ViewHolder,VideoListHeaderVo,LessonVo,Boolean>{

    private Context context;
    private List<LessonVo> lessons;
    /**
     * Shared by every lesson row holder to load cover images.
     */
    RequestManager glideManager;

    public VideoResultListAdapter(Context context, RequestManager glideManager) {
        this.context = context;
        this.glideManager = glideManager;
        // Starts empty, so addLessons can add items before any setLessons call.
        this.lessons = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerPosition) {
        LayoutInflater inflater = getInflater(parent);
        View view = inflater.inflate(R.layout.item_video_result_header, parent, false);
        return new VideoHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int childPosition) {
        LayoutInflater inflater = getInflater(parent);
        View view = inflater.inflate(R.layout.item_video_result, parent, false);
        // Each item holder receives the adapter's Glide manager rather than creating its own.
        return new VideoViewHolder(view,glideManager);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerPosition) {
        LayoutInflater inflater = getInflater(parent);
        View view = inflater.inflate(R.layout.item_video_result_footer, parent, false);
        return new VideoFooterViewHolder(view);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPosition) {
        // bindHeader reads the tags and the listener from this value, so getHeader() must return non-null
        // here.
        VideoListHeaderVo headerVo = getHeader();
        ((VideoHeaderViewHolder) holder).bindHeader(headerVo);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int childPosition) {
        LessonVo lessonVo = getItem(childPosition);
        ((VideoViewHolder) holder).bindLesson(lessonVo);
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int footerPosition) {
        Boolean listIsEmpty = getFooter();
        ((VideoFooterViewHolder) holder).bindEmptyState(listIsEmpty);
    }

    /**
     * Inflates with the parent's context, so rows take the theme of the RecyclerView they are
     * added to. The local variable shadows the context field.
     */
    private LayoutInflater getInflater(ViewGroup parent) {
        Context context = parent.getContext();
        return LayoutInflater.from(context);
    }

    /**
     * newLessons must not be null. Example: 10 lessons plus 5 new ones notify positions 11 to 15
     * when hasHeader() is true, and 10 to 14 when it is false.
     */
    public void addLessons(List<LessonVo> newLessons){
        // Read before addAll, because the old size is the index of the first new lesson and so the
        // start of the inserted range.
        int originalSize = lessons.size();
        lessons.addAll(newLessons);
        // The grown list is registered with setItems before the notify call, so the base class
        // holds the new items when RecyclerView handles the insertion.
        setItems(lessons);

        //加入新数据后 + 1 是因为Header
        if(hasHeader())
            notifyItemRangeInserted(originalSize + 1, newLessons.size());
        else
            notifyItemRangeInserted(originalSize , newLessons.size());
    }

    /**
     * The footer value: true shows the empty state, null hides the footer row.
     */
    public void setEmpty(Boolean empty) {
        setFooter(empty);
    }

    public List<LessonVo> getLessons() {
        return lessons;
    }

    /**
     * The caller's list is kept, and addLessons later adds to it.
     */
    public void setLessons(List<LessonVo> lessons) {
        // The list goes to the base class before it is stored here. notifyDataSetChanged then
        // redraws every row, header and footer included.
        setItems(lessons);
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    public void refreshLesson(Long  lessonId ){

        // Ids are compared with equals, so a Long lessonId matches by value. The loop stops at the
        // first match, so each call sends at most one request.
        for(int i=0;i<lessons.size();i++){
            if( lessons.get(i).getId().equals(lessonId)) {
                final int position = i;
                // position is fixed when the request starts, so the reply, delivered on the main
                // thread, replaces whatever lesson sits at that index then.
                ApiClient.getRetrofit().create(LessonAPI.class)
                        .find(lessonId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<LessonVo>() {
                            @Override
                            public void onSuccess(LessonVo entity) {
                                lessons.set(position, entity);
                                // Same offset rule as in addLessons: one extra row comes before
                                // the lessons when hasHeader() is true.
                                if(hasHeader())
                                    notifyItemChanged( position +1);
                                else
                                    notifyItemChanged( position);

                            }
                        });

                break;
            }
        }

    }


    /**
     * Holder for one lesson row. Tapping the row opens the video screen for the lesson last bound
     * to it.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private final Context context;
        private LessonVo lesson;
        RequestManager glideManager;
        public VideoViewHolder(View v,RequestManager glideManager) {
            super(v);
            context = itemView.getContext();
            this.glideManager=glideManager;
            ButterKnife.bind(this, v);
            // The holder listens on its own root view, so a tap anywhere in the row reaches
            // onClick.
            v.setOnClickListener(this);
        }

        @BindView(R.id.video_result_coverImg)
        ImageView coverImg;

        @BindView(R.id.video_name)
        TextView name;

        @BindView(R.id.display_count)
        TextView displayCount;

        @BindView(R.id.like_count)
        TextView likeCount;


        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, VideoViewActivity.class);
            // The whole lesson is sent as a Parceler-wrapped extra under "lessonVo", unlike
            // SecondSlideAdapter, which sends only the lesson id as a string under "lessonId".
            intent.putExtra("lessonVo", Parcels.wrap(lesson));
            context.startActivity(intent);
        }

        public void bindLesson(LessonVo lessonVo) {
            this.lesson = lessonVo;

            // The cover URL is built for a 115 by 65 dp size converted to pixels. For example, if
            // dip2px gives 345 and 195, those are the sizes requested.
            glideManager.load(AppUtils.buildImageUrl(lessonVo.getCoverImg(), AppUtils.dip2px(context,115.0F),AppUtils.dip2px(context,65.0F)))
                    .into(coverImg);
            name.setText(lessonVo.getName());
            // The text reads, for example, "12次播放".
            displayCount.setText(lessonVo.getPv()+"次播放");
            likeCount.setText(lessonVo.getLikeCount()+"个赞");
        }
    }

    /**
     * Header row holder; bindHeader passes the header's tag list and its listener together to
     * VideoTags.
     */
    public static class VideoHeaderViewHolder extends RecyclerView.ViewHolder{

        private final Context context;

        @BindView(R.id.video_tags)
        VideoTags videoTags;

        public VideoHeaderViewHolder(View v) {
            super(v);
            context = itemView.getContext();
            ButterKnife.bind(this, v);
        }

        public void bindHeader(VideoListHeaderVo headerVo) {
            videoTags.setTags(headerVo.getVideoTagList(), headerVo.getListener());
        }
    }

    /**
     * Footer row holder that carries the empty-result image view.
     */
    public static class VideoFooterViewHolder extends RecyclerView.ViewHolder {

        private final Context context;

        @BindView(R.id.empty_video_search_result)
        ImageView emptyVideoSearchResult;

        public VideoFooterViewHolder(View v) {
            super(v);
            context = itemView.getContext();
            ButterKnife.bind(this, v);
        }

        public void bindEmptyState(Boolean listIsEmpty) {

        }
    }
}
