/*
 * Binds a course's lessons into a RecyclerView, choosing among a progress header, a certificate
 * footer and lesson rows by each item's posType. getItemViewType and getLayoutId pick the layout,
 * onCreateViewHolder inflates it, and onBindItem routes to the progress, certificate or common-row
 * binders. Lesson rows read preferences for the last studied lesson and the lesson now playing,
 * both keyed as courseId-lessonId. The purchased flag decides whether trial tags show. Debounced
 * clicks on rows and the footer go to itemPositionListener.
 */
package com.velbemex.client.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.CourseLessonType;
import com.velbemex.client.entity.CourseLessonVo;

import app.image.ImageLoader;

public class CourseDetailListAdapter extends BaseAdapter<CourseDetailListAdapter.ViewHolder, CourseLessonVo> {
    /**
     * These pixel sizes are computed once, when the class loads: a 12dp square for the duration
     * icon, and 11 by 13dp for the icon of URL lessons.
     */
    private static final int durationIconSize = ConvertUtils.dp2px(12.0F);
    private static final int articleIconWidth = ConvertUtils.dp2px(11.0F);
    private static final int articleIconHeight = ConvertUtils.dp2px(13.0F);


    /**
     * When true, the trial tag stays hidden for every lesson, since both bindFreeState and
     * bindFreeTag need !purchased to show it.
     */
    private boolean purchased;

    public CourseDetailListAdapter(Context context, boolean purchased) {
        super(context);
        this.purchased = purchased;
    }

    private void updateLastStudyTag(CourseLessonVo vo, CourseDetailListAdapter.ViewHolder holder) {
        long courseId = vo.getCourseId();
        long lessonId = vo.getId();
        // The tag shows only when this lesson is the course's last studied one and is not the
        // media now playing; for course 5 and lesson 42 the compared key is "5-42". Otherwise the
        // tag is made invisible and keeps its space in the row.
        if (AppPreferences.getCourseLastStudyTime(courseId) == lessonId &&
                !TextUtils.equals((courseId + "-" + lessonId), AppPreferences.getCourseLessonCurrentMedia())) {
            ViewUtils.showView(holder.mLessonLastStudyTag);
        } else {
            ViewUtils.invisibleView(holder.mLessonLastStudyTag);
        }
    }

    /**
     * Order matters here: bindFreeTag runs after bindFreeState, so for a logged-in user its
     * visibility choice replaces the one bindFreeState made.
     */
    private void bindCommonItem(CourseLessonVo vo, ViewHolder holder, int position) {
        bindCover(vo, holder);
        bindDuration(vo, holder, position);
        bindFreeState(vo, holder, position);
        bindFreeTag(vo, holder, position);
        bindTitleColor(vo, holder);
        updateLastStudyTag(vo, holder);
        bindClick(vo, holder, position);
    }

    private void bindCertificate(CourseLessonVo vo, ViewHolder holder, int position) {
        // A percent of exactly 100 shows the unlocked certificate; any other value shows the
        // locked one.
        loadLocalImageFit(vo.getPercent() == 100 ? R.drawable.certificate_unlock : R.drawable.certificate_locked, holder.certificate);
    }

    private void bindProgress(CourseLessonVo vo, ViewHolder holder, int position) {
        // The percent is truncated to an int for both the label and the bar.
        ViewUtils.setText("" + ((int) vo.getPercent()), holder.studyProgressDesc);
        if (holder.studyProgress != null) {
            // Animates from the bar's current progress to the new percent over 500 ms, and the
            // update listener writes each value into the bar. A rebound holder therefore starts
            // from whatever value it showed before.
            ObjectAnimator animator = ObjectAnimator.ofInt(holder.studyProgress, "cjh", holder.studyProgress.getProgress(), (int) vo.getPercent());
            animator.setDuration(500);
            animator.addUpdateListener((anim) -> {
                holder.studyProgress.setProgress((int) anim.getAnimatedValue());
            });
            animator.start();
        }
    }

    private void bindDuration(CourseLessonVo vo, ViewHolder holder, int position) {
        // The title is prefixed with the position, so position 3 with title "Intro" shows
        // "3.Intro".
        AppUtils.setTextIfNotEmpty(position + "." + vo.getTitle(), holder.mLessonTitle);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.durationImg.getLayoutParams();
        // The icon starts as the 12dp square; only URL lessons switch to 11 by 13dp and show a
        // fixed label in place of a formatted duration.
        params.height = params.width = durationIconSize;
        if (!CourseLessonType.URL.equals(vo.getLessonType())) {
            loadLocalImageFit(R.drawable.course_lesson_duration, (ImageView) holder.durationImg);
            AppUtils.setTextIfNotEmpty(AppUtils.formatDuration(vo.getDuration()), holder.mLessonTime);
        } else {
            params.width = articleIconWidth;
            params.height = articleIconHeight;
            loadLocalImageFit(R.drawable.course_article_icon, (ImageView) holder.durationImg);
            AppUtils.setTextIfNotEmpty("文章", holder.mLessonTime);
        }
        // Writing the params back is what makes the size change take effect.
        holder.durationImg.setLayoutParams(params);
    }

    private void bindFreeTag(CourseLessonVo vo, ViewHolder holder, int position) {
        // Nothing happens here for a logged-out user, so the visibility set by bindFreeState
        // stands and the label text is left as it was.
        if (UserSession.isLoggedIn()) {
            // A lesson at 100 percent always shows the completion label, whether or not it is free
            // or the course is purchased.
            if (vo.getPercent() == 100) {
                ViewUtils.setText("已完成", holder.mLessonFreeTag);
                ViewUtils.showView(holder.mLessonFreeTag);
            } else {
                // Audio lessons get one trial label and every other type gets another; the tag is
                // then visible only for a free lesson in an unpurchased course.
                if (CourseLessonType.AUDIO == vo.getLessonType()) {
                    ViewUtils.setText("可试听", holder.mLessonFreeTag);
                } else {
                    ViewUtils.setText("可试看", holder.mLessonFreeTag);
                }
                holder.mLessonFreeTag.setVisibility(!purchased && vo.isFree() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the posType, so getLayoutId and onBindItem must use the same codes.
        return datas.get(position).getPosType();
    }

    private void bindFreeState(CourseLessonVo vo, ViewHolder holder, int position) {
        holder.mLessonFreeTag.setVisibility(!purchased && vo.isFree() ? View.VISIBLE : View.GONE);
        // Each bind of a free lesson saves it with its position, so scrolling back to it saves it
        // again.
        if (vo.isFree()) {
            AppPreferences.saveCourseLessonFree(vo, position);
        }
    }

    @Override
    protected void onBindItem(@NonNull CourseLessonVo vo, @NonNull ViewHolder holder, int position) {
        // 111: study progress header, 112: certificate footer
        switch (vo.getPosType()) {
            case 112:
                bindCertificate(vo, holder, position);
                bindClick(vo, holder, position);
                break;
            case 111:
                bindProgress(vo, holder, position);
                break;
            default:
                bindCommonItem(vo, holder, position);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(getLayoutId(viewType), parent));
    }

    /**
     * Left empty because the rows bind their own clicks in bindClick; the progress header gets none.
     */
    @Override
    protected void bindItemClick(CourseLessonVo vo, ViewHolder holder, int position) {

    }

    /**
     * The position captured is the one at bind time; if no listener is set, the click is ignored.
     */
    protected void bindClick(CourseLessonVo vo, ViewHolder holder, int position) {
        ViewClickUtil.setOnDebouncedClickListener(holder.mParent, () -> {
            if (itemPositionListener != null) {
                itemPositionListener.onItemPositionClick(vo, position);
            }
        });
    }

    private void bindTitleColor(CourseLessonVo vo, ViewHolder holder) {
        // The lesson now playing gets a #E94653 title and every other lesson gets #666666,
        // comparing the same courseId-lessonId key used for the last-study tag.
        if (StringUtils.equals(vo.getCourseId() + "-" + vo.getId(), AppPreferences.getCourseLessonCurrentMedia())) {
            holder.mLessonTitle.setTextColor(Color.parseColor("#E94653"));
        } else {
            holder.mLessonTitle.setTextColor(Color.parseColor("#666666"));
        }
    }

    private void bindCover(CourseLessonVo vo, ViewHolder holder) {
        // The thumbnail is preferred; the cover image is used only when the thumbnail is null or
        // empty.
        String imgUrlToLoad = TextUtils.isEmpty(vo.getThumbnail()) ? vo.getCoverImg() : vo.getThumbnail();
        ImageLoader.Companion.loadImage(context, imgUrlToLoad, holder.mLessonCover);
    }


    /**
     * One holder class serves all three layouts, so every view is nullable and each binder touches
     * only the views its layout has.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.certificate)
        @Nullable
        ImageView certificate;
        @BindView(R.id.studyProgressDesc)
        @Nullable
        TextView studyProgressDesc;
        @BindView(R.id.studyProgress)
        @Nullable
        ProgressBar studyProgress;
        @BindView(R.id.parent)
        @Nullable
        View mParent;

        @BindView(R.id.lesson_cover)
        @Nullable
        ImageView mLessonCover;

        @BindView(R.id.lesson_title)
        @Nullable
        TextView mLessonTitle;

        @BindView(R.id.durationImg)
        @Nullable
        View durationImg;

        @BindView(R.id.lesson_time)
        @Nullable
        TextView mLessonTime;

        @BindView(R.id.lesson_free_tag)
        @Nullable
        TextView mLessonFreeTag;

        @BindView(R.id.lesson_last_study_tag)
        @Nullable
        TextView mLessonLastStudyTag;

        @BindView(R.id.lesson_divider)
        @Nullable
        View mLessonDivider;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Must use the same codes as onBindItem. Unknown types fall back to the lesson row layout.
     */
    private int getLayoutId(int viewType) {
        int layoutId = R.layout.item_course_detail2_list;
        switch (viewType) {
            case 112:
                layoutId = R.layout.item_course_detail2_list_footer;
                break;
            case 111:
                layoutId = R.layout.item_course_detail2_list_header;
                break;
            default:
                layoutId = R.layout.item_course_detail2_list;
        }
        return layoutId;
    }
}
