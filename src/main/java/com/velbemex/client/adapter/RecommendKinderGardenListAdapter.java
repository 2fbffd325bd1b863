/*
 * Lists recommended kindergartens, each row showing a name and a distance. setItems replaces the
 * list and redraws every row. Each bind stores the item on its holder, so a tap on the row posts a
 * RecommendHolder event carrying that kindergarten on the default EventBus. What happens next is
 * left to whichever subscriber handles the event.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.entity.KindergartenRecommendVo;
import com.velbemex.client.event.RecommendHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐幼儿园列表adapter
 */
public class RecommendKinderGardenListAdapter extends RecyclerView.Adapter<RecommendKinderGardenListAdapter.RecommendKinderGardenViewHolder> {

    /**
     * Starts empty; setItems stores the caller's list itself rather than a copy.
     */
    List<KindergartenRecommendVo> items = new ArrayList<>();

    Context context;

    public RecommendKinderGardenListAdapter(Context context) {
        this.context = context;

    }

    /**
     * Accepts null, which getItemCount treats as zero rows.
     */
    public void setItems(List<KindergartenRecommendVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecommendKinderGardenViewHolder holder, int position) {

        KindergartenRecommendVo kinderGarden = items.get(position);
        holder.kindergarten = kinderGarden;
        holder.name.setText(kinderGarden.getName());
        // The distance is shown as given between a fixed prefix and suffix, so a distance of 350
        // renders as 距您350米.
        holder.distance.setText("距您" + kinderGarden.getDistance() + "米");
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecommendKinderGardenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_kindergarden, parent, false);
        return new RecommendKinderGardenViewHolder(context, v);
    }

    public static class RecommendKinderGardenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.kinderGarden_name)
        TextView name;

        @BindView(R.id.kinderGarden_distance)
        TextView distance;

        public KindergartenRecommendVo kindergarten;


        public RecommendKinderGardenViewHolder(Context context, View v) {
            super(v);
            ButterKnife.bind(this, v);
            // The whole row is the click target.
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Posts the kindergarten from the most recent bind, or null if the holder has not been
            // bound yet.
            EventBus.getDefault().post(new RecommendHolder(kindergarten));
        }


    }
}
