/*
 * Handles the response to a follow request for one user row in search results, updating that row's
 * follow status and redrawing it on success.
 */
package com.velbemex.client.ui.fragment;

import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.entity.UserQueryResult;

class UserFollowCallback extends ErrorHandlingSubscriber<String> {
    final SearchResultUsersFragment fragment;
    final UserQueryResult result;
    final int position;

    UserFollowCallback(SearchResultUsersFragment fragment, UserQueryResult result, int position) {
        this.fragment = fragment;
        this.result = result;
        this.position = position;
    }

    @Override
    public void onSuccess(String s) {
        // Only a body equal to the quoted JSON string "OK" counts as success. Any other body
        // leaves the status and the row unchanged.
        if ("\"OK\"".equals(s)) {
            // 更新状态即可，进入刷新
            result.setFollowStatus(
                    AppUtils.followStatusFromCode(result.customFollowStatus, result.getFollowStatus())
            );
            fragment.followAdapter.notifyItemChanged(position, result);
        }
    }
}
