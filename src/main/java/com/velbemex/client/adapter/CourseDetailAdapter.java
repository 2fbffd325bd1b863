/*
 * Lists course lessons in a sticky-header list, grouping them under a header for their course
 * unit. setData stores a unit list and a lesson list and redraws. Rows are built from lessons by
 * position. Each header is found by matching that lesson's unit id against the units. getHeaderId
 * returns the unit id, so adjacent lessons with equal unit ids share one header. Lessons therefore
 * have to be ordered by unit for each unit to appear as a single group.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.entity.CourseLessonVo;
import com.velbemex.client.entity.CourseUnitVo;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CourseDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private LayoutInflater inflater;
    private List<CourseLessonVo> lessons;
    private List<CourseUnitVo> units;
    /**
     * When false, getHeaderView sets every header view to GONE instead of filling it.
     */
    private boolean headersVisible = true;

    public CourseDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.units = new ArrayList<>();
        this.lessons = new ArrayList<>();
    }

    /**
     * Stores the given lists themselves, not copies; a null list would fail on the next getCount.
     */
    public void setData(List<CourseUnitVo> units, List<CourseLessonVo> lessons) {
        this.units = units;
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int i) {
        return lessons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CourseLessonHolder holder;
        // A fresh row is inflated once and its view lookups are cached in a holder kept in the
        // view's tag, so recycled rows skip findViewById.
        if(convertView == null) {
            holder = new CourseLessonHolder();
            convertView = inflater.inflate(R.layout.course_lesson_list_item_layout, viewGroup, false);
            holder.orderView = (TextView)convertView.findViewById(R.id.order);
            holder.titleView = (TextView)convertView.findViewById(com.lzy.widget.R.id.title);
            holder.durationView = (TextView)convertView.findViewById(R.id.duration);
            holder.freeView = (TextView)convertView.findViewById(R.id.free);
            convertView.setTag(holder);
        } else {
            holder = (CourseLessonHolder)convertView.getTag();
        }
        holder.titleView.setText(lessons.get(i).getTitle());
        // Lesson orders are zero-based, so a lesson with orders 0 is shown as number 1 after
        // AppUtils.formatOrder.
        holder.orderView.setText(AppUtils.formatOrder(lessons.get(i).getOrders() + 1));
        // Visibility is set in both branches because a recycled row may have been hidden by an
        // earlier lesson that had no duration.
        if(lessons.get(i).getDuration() == null){
            holder.durationView.setVisibility(View.GONE);
        } else {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(AppUtils.formatDuration(lessons.get(i).getDuration()));
        }
        // Same reasoning for the free marker: it is shown or hidden on every bind, never left from
        // the last use.
        if(lessons.get(i).isFree()) {
            holder.freeView.setVisibility(View.VISIBLE);
        } else {
            holder.freeView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        UnitHeaderHolder holder;
        if(convertView == null) {
            holder = new UnitHeaderHolder();
            convertView = inflater.inflate(R.layout.course_lesson_list_header_layout, viewGroup, false);
            holder.orderView = (TextView)convertView.findViewById(R.id.unit_order);
            holder.titleView = (TextView)convertView.findViewById(R.id.unit_title);
            convertView.setTag(holder);
        } else {
            holder = (UnitHeaderHolder)convertView.getTag();
        }
        // Linear scan of units for the lesson's unit id; if no unit matches, unit stays null and
        // the header text is not updated.
        Long unitId = lessons.get((i)).getUnitId();
        CourseUnitVo unit = null;
        for(CourseUnitVo u : units) {
            if(unitId.equals(u.getId())) {
                unit = u;
                break;
            }
        }
        if(headersVisible){
            convertView.setVisibility(View.VISIBLE);
            if(unit != null) {
                holder.orderView.setBackgroundColor(Color.parseColor("#f7dade"));
                holder.orderView.setText(AppUtils.formatUnitOrder(unit.getOrders() + 1));
                holder.titleView.setText(unit.getTitle());
            }
        } else {
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // The Long unit id is unboxed as the header id, which the sticky list compares between
        // neighbouring rows to decide where a new header starts.
        return lessons.get(i).getUnitId();
    }

    class CourseLessonHolder {
        TextView orderView;
        TextView titleView;
        TextView durationView;
        TextView freeView;
    }

    class UnitHeaderHolder{
        TextView orderView;
        TextView titleView;
    }

}
