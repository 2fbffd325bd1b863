/*
 * Shows recommended lessons as cards, each with a cover image, a play icon, a short name and a
 * short description. Binding sizes each card's cover from itemWidth so that two cards fit side by
 * side. It then requests a scaled image at that pixel size and sizes the play icon from the cover
 * height. Tapping a card opens the video screen with the lesson wrapped by Parceler.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.entity.LessonVo;
import com.velbemex.client.ui.activity.VideoViewActivity;
import app.image.ImageLoader;

import java.util.List;

import org.parceler.Parcels;

public class LessonAdapter extends RecyclerView.Adapter{

    Context context;

    /**
     * Pixel width that the two-column card sizes are computed from.
     */
    int itemWidth;
    List<LessonVo> lessons;

    public LessonViewHolder createLessonViewHolder(final ViewGroup parent, int viewType) {
        View feedCellView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lesson_recommend, parent, false);
        return new LessonViewHolder(context, feedCellView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLessonViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLessonViewHolder((LessonViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null lesson list counts as empty.
        return (lessons == null ? 0 : lessons.size());
    }

    public void bindLessonViewHolder(LessonViewHolder holder, int position) {
        LessonVo lesson = lessons.get(position);
        holder.lesson = lesson;
        String coverImg = lesson.getCoverImg();

        // adjust width and height
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        // The cast needs the cover frame's parent to be a RelativeLayout. Each card gets half the
        // width left after taking both margins off twice, e.g. itemWidth 720 with 10px margins
        // gives (720 - 20 - 20) / 2 = 340.
        layoutParams.width = (itemWidth - layoutParams.leftMargin  * 2 - layoutParams.rightMargin * 2) / 2;
        // Keeps a 175:100 width-to-height ratio with integer division, so 340 wide gives 34000 /
        // 175 = 194.
        layoutParams.height = layoutParams.width * 100 / 175;
        holder.layout.setLayoutParams(layoutParams);

        // The image URL is asked for at exactly the cover's pixel size, and the loader is given
        // the same size.
        String coverImgSize = AppUtils.getScaledImageUrl(coverImg, layoutParams.width, layoutParams.height);
        ImageLoader.Companion.loadImageWithSize(this.context, coverImgSize, layoutParams.width, layoutParams.height, holder.image);

        FrameLayout.LayoutParams playIconParams = (FrameLayout.LayoutParams) holder.videoPlayIcon.getLayoutParams();
        // The play icon is a square half the cover height, e.g. 97 for a 194px cover.
        playIconParams.width = layoutParams.height / 2;
        playIconParams.height = layoutParams.height / 2;
        holder.videoPlayIcon.setLayoutParams(playIconParams);

        holder.title.setText(lesson.getShortName());
        holder.desc.setText(lesson.getShortDescription());
    }

    public static class LessonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.cover_layout)
        FrameLayout layout;
        @BindView(R.id.video_play_icon)
        ImageView videoPlayIcon;
        @BindView(R.id.cover_image)
        ImageView image;
        @BindView(com.lzy.widget.R.id.title)
        TextView title;
        @BindView(R.id.desc)
        TextView desc;
        public LessonVo lesson;

        private Context context;

        public LessonViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, VideoViewActivity.class);
            // Parcels.wrap turns the lesson into a Parcelable so it can travel as the "lessonVo"
            // extra.
            intent.putExtra("lessonVo", Parcels.wrap(lesson));
            context.startActivity(intent);
        }
    }
}
