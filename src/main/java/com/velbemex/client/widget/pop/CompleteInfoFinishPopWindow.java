/*
 * Completion pop that sizes its card from the real screen width, shows a supplied bitmap, and on
 * the finish button dismisses and returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. The
 * go-mall view is exposed through getGoMallView so callers can attach their own action.
 */
package com.velbemex.client.widget.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.ui.activity.MainActivity;
import com.velbemex.client.widget.pop.base.BasePopWindow;

public class CompleteInfoFinishPopWindow extends BasePopWindow {
    @BindView(R.id.pop_img)
    ImageView pop_img;

    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.pop_layout)
    FrameLayout pop_layout;

    @BindView(R.id.go_mall)
    TextView goMall;

    public CompleteInfoFinishPopWindow(final Context context, Bitmap bitmap) {
        super(context);

        // offset is 40/606 of three quarters of the width; at a width of 1080 this is 810*40/606 =
        // 53 with integer division.
        int offset = (ScreenUtil.getRealScreenWidth() * 3 / 4 * 40) / 606;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pop_layout.getLayoutParams();
        // The card is 646/606 of the three-quarter width, keeps a 646:836 ratio and is centred,
        // then shifted by half the offset. At a width of 1080 this gives a width of 863, a height
        // of 1116 and a leftMargin of (1080-863)/2 + 53/2 = 108 + 26 = 134.
        lp.width = ScreenUtil.getRealScreenWidth() * 3 / 4 * 646 / 606;
        lp.height = lp.width * 836 / 646;
        lp.leftMargin = (ScreenUtil.getRealScreenWidth() - lp.width) / 2 + offset / 2;
        pop_layout.setLayoutParams(lp);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) goMall.getLayoutParams();
        layoutParams.leftMargin = AppUtils.sp2px(context.getApplicationContext(), 40.0F);
        // The right margin exceeds the left by offset, matching the extra shift applied to the
        // card.
        layoutParams.rightMargin = AppUtils.sp2px(context.getApplicationContext(), 40.0F) + offset;
        goMall.setLayoutParams(layoutParams);

        pop_img.setImageBitmap(bitmap);

        ViewClickUtil.setOnDebouncedClickListener(finish, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                dismissWithAnimation();
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });


    }

    public View getGoMallView() {
        return goMall;
    }


    @Override
    public int getLayoutId() {
        return R.layout.complete_info_finish_popup_layout;
    }

    @Override
    public View getAnimatedView() {
        return pop_layout;
    }
}
