package com.velbemex.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

/**
 * Lesson list with a header row and a footer row. Each row kind is built from its own layout.
 */
public class VideoResultListAdapter extends com.c.a.a_2<RecyclerView.ViewHolder,VideoListHeaderVo,LessonVo,Boolean>{

    private Context context;
    private List<LessonVo> lessons;
    RequestManager glideManager;

    public VideoResultListAdapter(Context context, RequestManager glideManager) {
        this.context = context;
        this.glideManager = glideManager;
        // Starts empty, so appendLessons can add items before any setLessons call.
        this.lessons = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup parent, int headerPosition) {
        LayoutInflater inflater = getInflater(parent);
        View view = inflater.inflate(R.layout.item_video_result_header, parent, false);
        return new VideoHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder b(ViewGroup parent, int childPosition) {
        LayoutInflater inflater = getInflater(parent);
        View view = inflater.inflate(R.layout.item_video_result, parent, false);
        return new VideoViewHolder(view,glideManager);
    }

    @Override
    public RecyclerView.ViewHolder c(ViewGroup parent, int footerPosition) {
        LayoutInflater inflater = getInflater(parent);
        View view = inflater.inflate(R.layout.item_video_result_footer, parent, false);
        return new VideoFooterViewHolder(view);
    }

    @Override
    protected void a(RecyclerView.ViewHolder holder, int headerPosition) {
        // bindHeader reads the tags and the listener from this value, so b() must return non-null
        // here.
        VideoListHeaderVo headerVo = b();
        ((VideoHeaderViewHolder) holder).bindHeader(headerVo);
    }

    @Override
    protected void b(RecyclerView.ViewHolder holder, int childPosition) {
        LessonVo lessonVo = a(childPosition);
        ((VideoViewHolder) holder).bindLesson(lessonVo);
    }

    @Override
    protected void c(RecyclerView.ViewHolder holder, int footerPosition) {
        Boolean listIsEmpty = c();
        ((VideoFooterViewHolder) holder).bindEmptyState(listIsEmpty);
    }

    private LayoutInflater getInflater(ViewGroup parent) {
        Context context = parent.getContext();
        return LayoutInflater.from(context);
    }

    /**
     * newLessons must not be null. Example: 10 lessons plus 5 new ones notify positions 11 to 15
     * when d() is true, and 10 to 14 when it is false.
     */
    public void appendLessons(List<LessonVo> newLessons){
        int originalSize = lessons.size();
        // This is the list given to setLessons, so it must accept addAll, and the caller's list
        // grows too.
        lessons.addAll(newLessons);
        d(lessons);

        //加入新数据后 + 1 是因为Header
        if(d())
            notifyItemRangeInserted(originalSize + 1, newLessons.size());
        else
            notifyItemRangeInserted(originalSize , newLessons.size());
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<LessonVo> getLessons() {
        return lessons;
    }

    /**
     * The caller's list is kept, and appendLessons later adds to it.
     */
    public void setLessons(List<LessonVo> lessons) {
        d(lessons);
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    /**
     * Only the first lesson with a matching id is fetched again. No match, or a null id, sends no
     * request.
     */
    public void refreshLesson(Long  lessonId ){

        for(int i=0;i<lessons.size();i++){
            if( lessons.get(i).getId().equals(lessonId)) {
                // The index is fixed when the request starts, and the fresh lesson replaces
                // whatever is at that index when the response returns.
                final int position = i;
                ApiClient.getRetrofit().create(LessonAPI.class)
                        .find(lessonId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<LessonVo>() {
                            @Override
                            public void onSuccess(LessonVo entity) {
                                lessons.set(position, entity);
                                // Same offset rule as in appendLessons: one extra row comes before
                                // the lessons when d() is true.
                                if(d())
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
     * The whole row is clickable and opens the video screen with the full lesson parcelled in.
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
            intent.putExtra("lessonVo", Parcels.wrap(lesson));
            context.startActivity(intent);
        }

        public void bindLesson(LessonVo lessonVo) {
            // Stored for onClick, which runs after the bind.
            this.lesson = lessonVo;

            // The cover is requested at 115x65dp converted to pixels.
            glideManager.load(AppUtils.buildImageUrl(lessonVo.getCoverImg(), AppUtils.dip2px(context,115.0F),AppUtils.dip2px(context,65.0F)))
                    .into(coverImg);
            name.setText(lessonVo.getName());
            // getPv and getLikeCount must be non-null; the text reads, for example, "12次播放".
            displayCount.setText(lessonVo.getPv().toString()+"次播放");
            likeCount.setText(lessonVo.getLikeCount().toString()+"个赞");
        }
    }

    public static class VideoHeaderViewHolder extends RecyclerView.ViewHolder{

        private final Context context;

        @BindView(R.id.video_tags)
        VideoTags videoTags;

        public VideoHeaderViewHolder(View v) {
            super(v);
            context = itemView.getContext();
            ButterKnife.bind(this, v);
        }

        /**
         * Both the tags and their listener come from the header value.
         */
        public void bindHeader(VideoListHeaderVo headerVo) {
            videoTags.setTags(headerVo.getVideoTagList(), headerVo.getListener());
        }
    }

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
