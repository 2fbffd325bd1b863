/*
 * Handles the result of a like request for one course comment. True increments the comment's like
 * count and makes the fragment's adapter redraw that row with the same object. False shows an
 * "already liked" warning. Null does nothing.
 */
package com.velbemex.client.ui.fragment;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.entity.CourseCommentViewVo;

class CommentLikeCallback extends ErrorHandlingSubscriber<Boolean> {
    final CourseDetail2CommunicationFragment fragment;

    final Object item;
    final int position;

    CommentLikeCallback(CourseDetail2CommunicationFragment fragment, Object item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        if (aBoolean != null) {
            CourseCommentViewVo vo = (CourseCommentViewVo)item;
            if (aBoolean) {
                vo.setLikeCnt(vo.getLikeCnt() + 1);
                fragment.adapter.notifyItemChanged(position, vo);
            } else {
                ToastUtil.warn("您已经赞过一次了");
            }
        }
    }
}
