/*
 * Shows a list of invite records, each row with a masked phone number and a status that depends on
 * the invite phase. inviteList starts empty and is read directly by index, and the constructor
 * ignores its context. Each holder finds its six text views once, and binding then only sets their
 * text and visibility.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbemex.client.R;
import com.velbemex.client.entity.UserInvitePhase;
import com.velbemex.client.entity.UserInviteVo;

import java.util.ArrayList;
import java.util.List;

public class UserInviteAdapter extends RecyclerView.Adapter<UserInviteAdapter.UserInviteViewHolder> {

    List<UserInviteVo> inviteList = new ArrayList<>();

    public UserInviteAdapter(Context context) {
    }

    @Override
    public void onBindViewHolder(UserInviteViewHolder holder, int position) {
        // The phone number must have at least 11 characters, or substring throws.
        String originPhone = inviteList.get(position).getPhone();
        // Mask the middle digits of the phone number
        String phone = originPhone.substring(0, 3) + "****" + originPhone.substring(7,11);
        UserInvitePhase invitePhase = inviteList.get(position).getPhase();
        // SIGNUPED and NEWUSER_ACTION_ACCOMPLISHED set the points to +100 and +200, while
        // PHONE_RECORDED leaves the points text as it is. Any other phase changes none of the four
        // status views.
        if(invitePhase == UserInvitePhase.PHONE_RECORDED) {
            holder.recordedStatusView.setVisibility(View.VISIBLE);
            holder.signupedStatusView0.setVisibility(View.GONE);
            holder.signupedStatusView1.setVisibility(View.GONE);
            holder.accomplishedStatusView.setVisibility(View.GONE);
        } else if (invitePhase == UserInvitePhase.SIGNUPED) {
            holder.pointText.setText("+100");
            holder.recordedStatusView.setVisibility(View.GONE);
            holder.signupedStatusView0.setVisibility(View.VISIBLE);
            holder.signupedStatusView1.setVisibility(View.VISIBLE);
            holder.accomplishedStatusView.setVisibility(View.GONE);
        } else if (invitePhase == UserInvitePhase.NEWUSER_ACTION_ACCOMPLISHED) {
            holder.pointText.setText("+200");
            holder.recordedStatusView.setVisibility(View.GONE);
            holder.signupedStatusView0.setVisibility(View.GONE);
            holder.signupedStatusView1.setVisibility(View.GONE);
            holder.accomplishedStatusView.setVisibility(View.VISIBLE);
        }
        holder.phoneText.setText(phone);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return inviteList == null ? 0 : inviteList.size();
    }

    @Override
    public UserInviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_invite_item, parent, false);
        return new UserInviteViewHolder(view);

    }

    public static class UserInviteViewHolder extends RecyclerView.ViewHolder {
        public TextView phoneText;
        public TextView pointText;
        public TextView recordedStatusView;
        public TextView signupedStatusView0;
        public TextView signupedStatusView1;
        public TextView accomplishedStatusView;

        public UserInviteViewHolder(View itemView) {
            super(itemView);
            phoneText = itemView.findViewById(R.id.phone);
            pointText = itemView.findViewById(R.id.point);
            recordedStatusView = itemView.findViewById(R.id.status_phone_recorded);
            accomplishedStatusView = itemView.findViewById(R.id.status_new_user_action_accomplished);
            signupedStatusView0 = itemView.findViewById(R.id.status_signuped_0);
            signupedStatusView1 = itemView.findViewById(R.id.status_signuped_1);
        }
    }
}
