/*
 * Displays system notices and acts on taps. onBindViewHolder copies one NoticeVo's title,
 * formatted creation time, description and optional cover image into a NoticeViewHolder and stores
 * the notice on it. A long press copies the message text to the clipboard. A tap checks the
 * notice's jump page and, for the pages it knows, parses the JSON jump parameter with Gson and
 * opens the matching screen only when the needed id is positive. setNotices swaps the list
 * reference and does not notify the RecyclerView itself.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.DiscussionDetailPageParam;
import com.velbemex.client.entity.JumpPage;
import com.velbemex.client.entity.KindergartenHomePageParam;
import com.velbemex.client.entity.NoticeVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kt.beldario.activity.memberapprove.KtMemberApproveAct;
import kt.beldario.activity.memberapprove.KtMemberKgReviewAct;
import kt.beldario.activity.memberids.KtDiscussionDetailAct;
import kt.beldario.activity.memberids.adapter.KtMemberTCAdapter;

/**
 * 系统消息
 */

public class SystemNoticeAdapter extends RecyclerView.Adapter<SystemNoticeAdapter.NoticeViewHolder> {

    /**
     * Starts empty; getNotices returns this same list, not a copy.
     */
    private List<NoticeVo> notices;
    private final Context context;

    /**
     * These three fields are overwritten on every bind and used only inside onBindViewHolder as
     * scratch values.
     */
    private String title;
    private Date createDate;
    private String description;

    public static class NoticeViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        private Context context;
        public TextView senderName;
        public TextView sendMsg;
        public TextView sendTime;
        public ImageView coverImage;
        /**
         * Assigned at the end of each bind; onClick ignores the tap while it is null.
         */
        public NoticeVo notice;

        NoticeViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            senderName = (TextView) itemView.findViewById(R.id.senderName);
            sendTime = (TextView) itemView.findViewById(R.id.sendTime);
            sendMsg = (TextView) itemView.findViewById(R.id.sendMsg);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // Copies the text currently displayed, trimmed, rather than reading it from the
            // notice.
            String text = sendMsg.getText().toString();
            text = text.trim();
            AppUtils.copyToClipboard(text, context.getApplicationContext());
            ToastUtil.success("系统消息已复制到剪切板");
            // Returning true consumes the long press, so the ordinary click does not fire as well.
            return true;
        }

        @Override
        public void onClick(View v) {
            if (notice == null) {
                return;
            }
            // malformed jump params are ignored
            if (JumpPage.KINDERGARTEN_HOME_PAGE == notice.getJumpPage()) {
                // A parse exception is swallowed and leaves param null, so an unreadable
                // jumpParam, or an id of zero or below, makes the tap do nothing.
                KindergartenHomePageParam param = null;
                try {
                    Gson gson = new GsonBuilder().create();
                    param = gson.fromJson(notice.getJumpParam(), KindergartenHomePageParam.class);
                } catch (Exception e) {
                }
                if (param != null && param.getkUserId() > 0) {
                    KtMemberApproveAct.Companion.start(context, param.getkUserId());
                }
            } else if (JumpPage.KINDERGARTEN_ADMIN_APPLY_CHECK_PAGE == notice.getJumpPage()) {
                // Uses the same JSON shape as the home page case, but reads kid and opens the
                // review screen.
                KindergartenHomePageParam param = null;
                try {
                    Gson gson = new GsonBuilder().create();
                    param = gson.fromJson(notice.getJumpParam(), KindergartenHomePageParam.class);
                } catch (Exception e) {
                }
                if (param != null && param.getKid() > 0) {
                    KtMemberKgReviewAct.Companion.start(context, param.getKid());
                }
            } else if (JumpPage.KINDERGARTEN_AUTH_APPLY_PAGE == notice.getJumpPage()) {
                //幼儿园申请页面
                AppUtils.openCertificationPage(context, "系统消息");
                // This page needs no parameter, so nothing is parsed.
                return;
            } else if (JumpPage.EXAM_ANSWER_DETAIL_PAGE == notice.getJumpPage()) {
                // Exam answers also parse into KindergartenHomePageParam and read examAnswerId
                // from it.
                KindergartenHomePageParam param = null;
                try {
                    Gson gson = new GsonBuilder().create();
                    param = gson.fromJson(notice.getJumpParam(), KindergartenHomePageParam.class);
                } catch (Exception e) {
                }
                if (param != null && param.getExamAnswerId() > 0) {
                    KtMemberTCAdapter.Companion.launchCourseWeb(context, param.getExamAnswerId(), false);
                }
            } else if (JumpPage.DISCUSSION_DETAIL_PAGE == notice.getJumpPage()) {
                // Only this branch parses DiscussionDetailPageParam; jump pages not listed in this
                // chain fall through and the tap does nothing.
                DiscussionDetailPageParam param = null;
                try {
                    Gson gson = new GsonBuilder().create();
                    param = gson.fromJson(notice.getJumpParam(), DiscussionDetailPageParam.class);
                } catch (Exception e) {
                }
                if (param != null && param.getDiscussionId() > 0) {
                    KtDiscussionDetailAct.Companion.start(context, param.getDiscussionId(), false);
                }
            }
        }
    }

    public SystemNoticeAdapter(Context context) {
        this.context = context;
        this.notices = new ArrayList<>();
    }

    public void setNotices(List<NoticeVo> noticeVos) {
        this.notices = noticeVos;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    public List<NoticeVo> getNotices() {
        return notices;
    }

    @Override
    public SystemNoticeAdapter.NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeViewHolder(context, createInflater(parent).inflate(R.layout.item_system_notice2, parent, false));
    }

    private LayoutInflater createInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    @Override
    public void onBindViewHolder(SystemNoticeAdapter.NoticeViewHolder holder, int position) {

        NoticeVo notice = notices.get(position);
        // A null entry leaves the holder's views and its notice as they were.
        if (notice == null) {
            return;
        }

        title = notice.getTitle();
        createDate = notice.getCreateDate();
        description = notice.getDescription();

        AppUtils.setTextOrEmpty(title, holder.senderName);
        // Formats the creation time as year-month-day followed by 24-hour hours and minutes.
        AppUtils.setTextOrEmpty(TimeUtils.date2String(createDate, "yyyy-MM-dd HH:mm"), holder.sendTime);
        AppUtils.setTextOrEmpty(description, holder.sendMsg);

        // The cover is hidden when the image is null or empty; it is shown again explicitly
        // because a recycled holder may have hidden it.
        if (!TextUtils.isEmpty(notice.getCoverImg())) {
            ViewUtils.showView(holder.coverImage);
            ImageLoader.Companion.load(context, notice.getCoverImg(), holder.coverImage);
        } else {
            ViewUtils.hideView(holder.coverImage);
        }

        holder.notice = notice;
    }


}
