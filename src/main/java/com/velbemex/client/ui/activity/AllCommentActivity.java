/*
 * Shows the paged comment list for one pin and lets the user post comments, reply, and pin, unpin
 * or delete comments through a HandleCommentPop. start4 packs the launch extras, and onFirstFocus
 * reads them into fields before it wires up the views and loads page 0. Each action first records
 * its comment and adapter position as the shared handle target through setHandleTarget.
 * buildComment later reads that target as the reply target, and showReplyPopup binds it into the
 * popup. After a post, pin change or delete, a CommentEvent goes out on the EventBus; posting and
 * pinning refetch the whole list, while deleting removes the row in place.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.DetailCommentAdapter;
import com.velbemex.client.api.CommentAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.base.NewBaseActivity;
import com.velbemex.client.entity.CommentVo;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.event.CommentEvent;
import com.velbemex.client.listener.LinearLoadMoreListener;
import com.velbemex.client.login.ui.LoginActivity;
import com.evtaza.jdkit_library.helper.KeyboardUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import kt.api.helper.CommentHelper;
import kt.widget.pop.HandleCommentPop;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class AllCommentActivity extends BaseActivity implements HandleCommentPop.CommentActionListener {
    /**
     * Set to -1 when the "pinId" extra is missing, and loadComments then skips every request.
     */
    private Long pinId;
    /**
     * Comes from the "focus" extra and is cleared after the first page's callback has used it, so
     * it takes effect once.
     */
    private boolean focusRequested;
    private Long feedId;
    private Long userId;
    /**
     * The comment most recently acted on, which may be null. buildComment uses it as the reply
     * target and showReplyPopup binds it into the popup.
     */
    private CommentVo handleCommentVo;
    /**
     * Adapter position of handleCommentVo, or -1 when the launch intent did not supply one.
     */
    private int handlePos;
    private RecyclerView recyclerView;
    private DetailCommentAdapter adapter;
    private EditText commentInput;
    private RelativeLayout backLayout;
    private LinearLayout rootLayout;
    private HandleCommentPop replyPopup;

    @NonNull
    private CommentVo buildComment() {
        CommentVo vo = new CommentVo();
        // Removes CR and LF characters, so typed "a\r\nb" is sent as "ab".
        vo.setContent(commentInput.getText().toString().replaceAll("[\r\n]",""));
        vo.setSubmiterId(UserSession.getUserVo().getId());
        vo.setFeedId(feedId);
        vo.setPinId(pinId);
        CommentVo handleComment = handleCommentVo;
        // Reply fields are set only when the target has a submitter other than the current user,
        // so replying to your own comment posts a plain comment.
        if (handleComment != null && handleComment.getSubmiterId() != null) {
            if (!vo.getSubmiterId().equals(handleCommentVo.getSubmiterId())) {
                vo.setReplyToId(handleCommentVo.getSubmiterId());
                vo.setReplyToCommentId(handleCommentVo.getId());
            }
        }

        // isSelf is true when the poster equals the userId extra; for example, poster 7 with
        // userId 7 gives true.
        if (userId.equals(vo.getSubmiterId())) {
            vo.setIsSelf(true);
        } else {
            vo.setIsSelf(false);
        }
        return vo;
    }

    // A showing popup is dismissed first instead of finishing the activity.
    private boolean shouldFinish() {
        if (replyPopup.isShowing()) {
            replyPopup.dismissWithAnimation();
            return false;
        }
        return true;
    }

    /**
     * Missing long extras default to -1. A missing comment extra leaves the handle target null
     * with position -1.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        pinId = intent.getLongExtra("pinId", -1L);
        focusRequested = intent.getBooleanExtra("focus", false);
        feedId = intent.getLongExtra("feedId", -1L);
        userId = intent.getLongExtra("userId", -1L);
        setHandleTarget(intent.getParcelableExtra("handleCommentVo"), intent.getIntExtra("handlePos", -1));
    }

    /**
     * The caller shows the loading pop, and both callbacks hide it. On OK the row is removed
     * locally instead of refetching the list.
     */
    private void deleteComment(CommentVo vo, int position) {
        CommentHelper.Companion.deleteComment2(vo.getId(), new ErrorHandlingSubscriber<StatusCode>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
            }

            @Override
            public void onSuccess(StatusCode bool) {
                hideLoading();
                if (bool.equals(StatusCode.OK)) {
                    ToastUtil.success("评论已删除");
                    // The adapter data must shrink before notifyItemRemoved so that the item count
                    // agrees with the removal. The range change then rebinds the rows whose
                    // positions shifted.
                    adapter.getComments().remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.getComments().size());
                    EventBus.getDefault().post(new CommentEvent(-1L, 2));
                } else {
                    ToastUtil.success("删除失败，请稍后再试");
                }
            }
        });
    }

    /**
     * Clears the adapter before fetching page 0 so that appended results do not duplicate the
     * existing rows.
     */
    private void reloadComments() {
        adapter.clear();
        loadComments(0);
    }

    /**
     * Fetches one page on the io scheduler and appends it on the main thread. The subscription is
     * handed to addSubscription.
     */
    private void loadComments(final int page) {
        if (pinId < 0L)
            return;
        this.addSubscription(ApiClient.getRetrofit().create(CommentAPI.class)
                .findByFeed(pinId, page, false).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<CommentVo>>() {
                    @Override
                    public void onSuccess(List<CommentVo> commentVos) {
                        if (commentVos == null || commentVos.size() < 0)
                            return;
                        adapter.appendComments(commentVos);
                        // Clearing the flag has to come after handleReply, because handleReply
                        // reads it to choose the plain-focus path when the target is null.
                        if (focusRequested && page == 0) {
                            handleReply(handleCommentVo);
                            focusRequested = false;
                        }
                    }
                }));
    }

    /**
     * Dismissing a showing popup first means it is rebound with the current target before it opens
     * again at screen centre.
     */
    private void showReplyPopup() {
        if (replyPopup.isShowing())
            replyPopup.dismiss();
        replyPopup.bindComment(handleCommentVo, handlePos, userId);
        replyPopup.showAtLocation(backLayout.getRootView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onFirstFocus() {
        replyPopup = new HandleCommentPop(AllCommentActivity.this, this);
        readIntentExtras();

        backLayout = this.findViewById(R.id.all_comment_back);
        // By default onBackPressed calls finish, so this goes through shouldFinish.
        backLayout.setOnClickListener(view->onBackPressed());
        rootLayout = (LinearLayout) findViewById(R.id.all_comment_activity);
        // Tapping the background opens the keyboard and restores the default hint in place of a
        // reply hint.
        rootLayout.setOnClickListener(view -> {
            KeyboardUtil.showKeyboard(AllCommentActivity.this, commentInput);
            commentInput.setHint("输入评论");
        });
        recyclerView = (RecyclerView) findViewById(R.id.allCommentView);
        adapter = new DetailCommentAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Forwards each page number the scroll listener asks for to loadComments.
        LinearLoadMoreListener loadMoreListener = new LinearLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page) {
                loadComments(page);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(loadMoreListener);

        commentInput = (EditText) findViewById(R.id.commentInput);
        // A tap on a comment records it as the target and lets handleReply choose between the
        // action popup and a reply hint.
        adapter.setOnCommentClickListener((commentVo, position) -> {
            KeyboardUtil.hideKeyboard(AllCommentActivity.this, commentInput);
            setHandleTarget(commentVo, position);
            handleReply(commentVo);
        });
        loadComments(0);
    }

    @Override
    public void finish() {
        if (shouldFinish())
            super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        // Attaches the send_comment click to sendNewComment; the other views are looked up later,
        // in onFirstFocus.
        ButterKnife.bind(this);
    }

    @OnClick
    void sendNewComment() {
        if (UserSession.isLoggedIn()) {
            if (!TextUtils.isEmpty(ViewUtils.getTextTrimmed(commentInput))) {
                showLoadingPop();
                // buildComment reads the input text here, before the box is cleared below, so this
                // call must stay ahead of setText.
                CommentHelper.Companion.addComment(buildComment(), new ErrorHandlingSubscriber<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Long id) {
                        hideLoading();
                        MobclickAgent.onEvent(getApplicationContext(), "comment");
                        notifyPointEarned(AllCommentActivity.this, PointType.COMMENT);
                        // The second argument is 1 when the server returned a positive id and 0
                        // otherwise; for example, id 57 gives 1.
                        EventBus.getDefault().post(new CommentEvent(-1L,id>0?1:0));
                        reloadComments();
                    }
                });
            }
            // Runs whether or not a comment was sent, which also drops any reply hint.
            commentInput.setText("");
            commentInput.setHint("输入评论");
            KeyboardUtil.hideKeyboard(this, commentInput);
        } else {
            NewBaseActivity.launchActivity(this, LoginActivity.class);
        }
    }

    /**
     * Puts the submitter's name in the hint, focuses the box and opens the keyboard, so the next
     * send replies to handleCommentVo.
     */
    private void showReplyHint(CommentVo commentVo) {
        commentInput.setHint("回复 " + commentVo.getSubmiterName());
        commentInput.requestFocus();
        KeyboardUtil.showKeyboard(AllCommentActivity.this, commentInput);
    }

    @Override
    public void onStick(CommentVo commentVo, int position) {
        showLoadingPop();
        setHandleTarget(commentVo, position);
        toggleTop(commentVo);
    }

    @Override
    public void onDelete(CommentVo handleCommentVo, int handlePos) {
        showLoadingPop();
        setHandleTarget(handleCommentVo, handlePos);
        this.deleteComment(handleCommentVo, handlePos);
    }

    /**
     * With no target and a pending focus request, this just opens the keyboard for a plain
     * comment. Otherwise the admin, the userId owner or the comment's author gets the action
     * popup, and anyone else gets a reply hint.
     */
    private void handleReply(CommentVo handleCommentVo) {
        if (UserSession.isLoggedIn()) {
            if (handleCommentVo == null && focusRequested) {
                commentInput.requestFocus();
                KeyboardUtil.showKeyboard(AllCommentActivity.this, commentInput);
            } else {
                if (UserSession.isAdmin() || UserSession.getCurrentUserId() == userId || UserSession.getCurrentUserId() == (handleCommentVo.getSubmiterId())) {
                    showReplyPopup();
                } else {
                    showReplyHint(handleCommentVo);
                }
            }
        } else {
            NewBaseActivity.launchActivity(this, LoginActivity.class);
        }
    }

    /**
     * Picks the call from the current flag; a comment whose isTop is false calls top(id),
     * otherwise unTop(id). Any successful response refetches the list so the new order appears.
     */
    private void toggleTop(CommentVo commentVo) {
        Observable<Boolean> rst = null;
        CommentAPI commentAPI = CommentHelper.Companion.getApi();
        Long id = commentVo.getId();
        if (!commentVo.isTop())
            rst = commentAPI.top(id);
        else
            rst = commentAPI.unTop(id);
        rst = rst.compose(ViewClickUtil.ioToMainTransformer());
        rst.subscribe(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
            }

            @Override
            public void onSuccess(Boolean bool) {
                EventBus.getDefault().post(new CommentEvent(-1L));
                hideLoading();
                reloadComments();
            }
        });
    }

    @Override
    public void onReply(CommentVo commentVo, int position) {
        setHandleTarget(commentVo, position);
        showReplyHint(commentVo);
    }

    /**
     * Keeps the comment and its position updated together, since the popup and the delete path
     * both rely on them matching.
     */
    private void setHandleTarget(CommentVo vo, int pos) {
        handleCommentVo = vo;
        handlePos = pos;
    }

    /**
     * The extra keys must match those read in readIntentExtras. Passing a null comment with focus
     * set opens the keyboard for a plain comment once the first page loads.
     */
    public static void start4(Context context, long pinId, boolean focus, long feedId, long userId, final int handlePos, final CommentVo handleCommentVo) {
        Intent action = new Intent(context, AllCommentActivity.class);
        action.putExtra("pinId", pinId).putExtra("focus", focus)
                .putExtra("feedId", feedId).putExtra("userId", userId)
                .putExtra("handlePos", handlePos).putExtra("handleCommentVo", handleCommentVo);
        context.startActivity(action);
    }
}
