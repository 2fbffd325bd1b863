/*
 * Lists tags, one row each, with an arrow shown when the tag has a child list. The arrow's
 * visibility, set during bind, decides what a click posts on the default EventBus. A tag with
 * children posts a TagIdSelectEvent with its id, and a tag without children posts a
 * TagNameSelectEvent with its name. setTags stores the list without notifying the RecyclerView,
 * and a null list counts as zero rows.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velbemex.client.R;
import com.velbemex.client.entity.TagTreeVo;
import com.velbemex.client.event.TagIdSelectEvent;
import com.velbemex.client.event.TagNameSelectEvent;
import com.velbemex.client.ui.component.CommonTableCell;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TagPickerAdapter extends RecyclerView.Adapter<TagPickerAdapter.TagViewHolder> {
    List<TagTreeVo> tags;

    public TagPickerAdapter(Context context) {

    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {

        TagTreeVo tag = tags.get(position);
        String tagName = tag.getName();
        // A non-null child list counts as having children, even when it is empty.
        boolean hasChild = tag.getChildrens() != null ? Boolean.TRUE : Boolean.FALSE;
        holder.tag = tag;
        holder.row.setText(tagName);
        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // arrow state.
        if (!hasChild) {
            holder.row.getRightImageView().setVisibility(View.GONE);
        } else {
            holder.row.getRightImageView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_pick, parent, false);
        return new TagViewHolder(v);
    }

    public void setTags(List<TagTreeVo> tags) {
        this.tags = tags;
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CommonTableCell row;
        public TagTreeVo tag;

        public TagViewHolder(View v) {
            super(v);
            // The view with id tag_row must be a CommonTableCell, or this cast fails.
            row = (CommonTableCell) v.findViewById(R.id.tag_row);
            v.setOnClickListener(this);
        }


        // the arrow's visibility marks whether the tag has children
        @Override
        public void onClick(View v) {
            // Reads the choice from the view rather than from tag, so it follows whatever the last
            // bind set.
            if (row.getRightImageView().getVisibility() != View.GONE) {
                EventBus.getDefault().post(new TagIdSelectEvent(tag.getId()));
            }else{
                EventBus.getDefault().post(new TagNameSelectEvent(tag.getName()));
            }
        }
    }

}
