/*
 * Member purchase-success pop that fills its images from drawables during init. It also adds a
 * debounced tap on the add-contact view that copies a configured id to the clipboard and shows a
 * success toast. The inherited handlers are kept, because bindAll calls super first.
 */
package com.velbemex.client.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;

import app.draft2.AppConfig;

public class MemberBuySuccessPop extends BasicFunctionOnlyConfirmPopWindow {
    public MemberBuySuccessPop(Context context, int keyBoardHeight) {
        super(context, keyBoardHeight);
    }

    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.addWChat)
    View addWChat;


    @Override
    protected void init(Context context, int keyBoardHeight) {
        super.init(context, keyBoardHeight);
        // The two arrays are paired by index; mConfirm is cast to ImageView, so this layout must
        // provide confirm as an ImageView or the cast throws ClassCastException.
        loadImages(new int[]{R.drawable.member_buy_success, R.drawable.member_buy_success_des, R.drawable.icon_white_close}, new ImageView[]{bg, img1, (ImageView) mConfirm});
    }

    @Override
    protected void bindAll() {
        super.bindAll();

        ViewClickUtil.setOnDebouncedClickListener(addWChat, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                // The value is read from the app config under the key yskdvip_wx, with a fallback
                // default.
                AppUtils.copyTextToClipboard(AppConfig.factory.getConfig("yskdvip_wx","example_wechat_id").getValue());
                ToastUtil.success("复制成功，去微信添加");
            }
        });
    }
}
