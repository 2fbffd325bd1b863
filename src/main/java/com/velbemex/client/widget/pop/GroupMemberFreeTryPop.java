/*
 * Basic confirm/cancel pop that only changes the layout and keeps every inherited click behaviour.
 */
package com.velbemex.client.widget.pop;

import android.content.Context;

import com.velbemex.client.R;

public class GroupMemberFreeTryPop extends BasicFunctionPopWindow {
    public GroupMemberFreeTryPop(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_member_free_try;
    }

}
