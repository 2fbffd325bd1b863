/*
 * Shows the user's courses as rows with a cover, title, progress bar and status line, plus a check
 * mark per row in selection mode. setCourses replaces the list and redraws everything, while
 * addCourses appends and reports only the new range. onBindViewHolder fills a row through
 * bindCourse and bindCover. It forwards debounced taps on the row to the registered
 * CourseClickListener with the course and its position. setSelectMode only records the flag, which
 * bindCourse reads on the next bind.
 */
package com.velbemex.client.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.CourseVo;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.ViewHolder> {

    /**
     * getCourses returns this same list. addCourses appends into whatever list setCourses last
     * stored, so that list must allow addAll.
     */
    private List<CourseVo> courses = new ArrayList<>();
    private CourseClickListener itemClickListener;

    private boolean selectMode;

    public MyCourseAdapter(RequestManager glide) {
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public void setItemClickListener(CourseClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCourses(List<CourseVo> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public MyCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyCourseAdapter.ViewHolder(View.inflate(parent.getContext(), R.layout.item_my_course, null));
    }

    public void addCourses(List<CourseVo> courses) {
        int start = this.courses.size();
        this.courses.addAll(courses);
        this.notifyItemRangeInserted(start, courses.size());
    }

    private void bindCover(ViewHolder holder, CourseVo course) {
        if (holder.course_cover != null) {
            int coverWidth = 0;
            int coverHeight = 0;
            // The cover view's declared layout size becomes the load size. With no layout params
            // both values stay 0, and match_parent or wrap_content arrive as their negative
            // constant values.
            ViewGroup.LayoutParams params = holder.course_cover.getLayoutParams();
            if (params != null) {
                coverWidth = params.width;
                coverHeight = params.height;
            }
            ImageLoader.Companion.loadIntoView(holder.course_cover.getContext(), course.getCoverImg(), holder.course_cover, coverWidth, coverHeight);
        }
    }

    public List<CourseVo> getCourses() {
        return courses;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CourseVo course = courses.get(position);
        bindCourse(holder, course);
        // The course and position are captured when the row is bound; with no listener set, the
        // tap does nothing.
        ViewClickUtil.setOnDebouncedClickListener(holder.parent, () -> {
            if (itemClickListener != null) {
                itemClickListener.onCourseClick(course, position);
            }

        });
    }

    private void bindCourse(ViewHolder holder, CourseVo course) {
        // The bar is shown first because the ended-camp branch hides it, and a recycled holder
        // must not keep that hidden state for an ordinary course.
        ViewUtils.showView(holder.mProgressbar);
        bindCover(holder, course);
        // A schedule id marks a training camp, whose title gets a camp prefix and a training
        // suffix.
        if (course.getScheduleId() != null) {
            ViewUtils.setText("【专题训练营】" + course.getTitle() + "专题培训", holder.course_title);
        } else {
            ViewUtils.setText(course.getTitle(), holder.course_title);
        }
        // Any state other than VALID, including null, shows the membership-expired status in red
        // with an empty bar.
        if (TextUtils.equals(course.state, "VALID")) {
            Date now = new Date();
            // A camp counts as over only when it has a schedule id and a review date that has
            // already passed; then the bar is hidden and the ended status is shown.
            if (course.getScheduleId() != null && course.getReviewDate() != null && now.after(course.getReviewDate())) {
                ViewUtils.invisibleView(holder.mProgressbar);
                ViewUtils.setText("训练营已结束", holder.course_uses);
            } else {
                // Zero percent shows a red start-learning prompt with an empty bar. Any other
                // value shows gray text such as completed 35% and sets the bar to the percent cast
                // to int.
                if (course.getPercent() == 0) {
                    holder.course_uses.setTextColor(ViewFormatUtils.Companion.getColor(R.color.red_gradient_deep));
                    ViewUtils.setText("开始学习", holder.course_uses);
                    holder.mProgressbar.setProgress(0);
                } else {
                    holder.course_uses.setTextColor(ViewFormatUtils.Companion.getColor(R.color.text_gray));
                    ViewUtils.setText("已完成" + course.getPercent() + "%", holder.course_uses);
                    holder.mProgressbar.setProgress((int) course.getPercent());
                }
            }
        } else {
            holder.course_uses.setTextColor(ViewFormatUtils.Companion.getColor(R.color.red_gradient_deep));
            ViewUtils.setText("会员到期", holder.course_uses);
            holder.mProgressbar.setProgress(0);
        }
        if (isSelectMode()) {
            ViewUtils.showView(holder.checkLayoutView);
            // isCheck is a Boolean, and null counts as unchecked.
            if (course.isCheck != null && course.isCheck) {
                ViewUtils.setImageResource(holder.cbCheckView, R.drawable.icon_checkbox_circle_red);
            } else {
                ViewUtils.setImageResource(holder.cbCheckView, R.drawable.icon_checkbox_circle_empty);
            }
        } else {
            ViewUtils.hideView(holder.checkLayoutView);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.parent)
        View parent;

        @BindView(R.id.course_cover)
        ImageView course_cover;

        @BindView(R.id.course_title)
        TextView course_title;

        @BindView(R.id.course_users)
        TextView course_uses;

        @BindView(R.id.progress_bar)
        ProgressBar mProgressbar;

        @BindView(R.id.layout_check)
        View checkLayoutView;

        @BindView(R.id.image_check)
        ImageView cbCheckView;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface CourseClickListener {
        void onCourseClick(CourseVo course, int position);
    }
}
