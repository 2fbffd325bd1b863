/*
 * Prompt pop that sizes its card to three quarters of the real screen width and loads a drawable
 * into it with 4dp rounded corners. Its complete-info button is exposed through
 * getCompleteInfoView so callers can wire it. Closing saves a global preference flag when the
 * don't-show-again box is checked, then dismisses.
 */
package com.velbemex.client.widget.pop;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.widget.pop.base.BasePopWindow;

import app.image.ImageLoader;

public class CompleteInfoPopWindow extends BasePopWindow {
    @BindView(R.id.pop_img)
    ImageView pop_img;
    @BindView(R.id.close_pop)
    ImageView close_pop;
    @BindView(R.id.pop_layout)
    FrameLayout pop_layout;

    @BindView(R.id.no_more_show)
    CheckBox no_more_show;

    @BindView(R.id.complete_info)
    TextView complete_info;

    public CompleteInfoPopWindow(final Context context, final int drawable) {
        super(context);


        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pop_layout.getLayoutParams();
        // Height keeps a 606:777 ratio; at a width of 1080 the card is 810 wide and 810*777/606 =
        // 1038 high.
        lp.width = ScreenUtil.getRealScreenWidth() * 3 / 4;
        lp.height = lp.width * 777 / 606;
        pop_layout.setLayoutParams(lp);


       ImageLoader.Companion.loadRoundedImage(this.context, drawable, pop_img, ConvertUtils.dp2px(4.0F));

        ViewClickUtil.setOnDebouncedClickListener(close_pop, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                // The flag is only ever set to true here, so leaving the box unchecked does not
                // clear an earlier true value; commit writes synchronously before the dismiss
                // starts.
                if (no_more_show.isChecked()) {
                    SharedPreferences.Editor editor = UserSession.getGlobalPreferences().edit();
                    editor.putBoolean("completeInfoNoMoreShow", true);
                    editor.commit();
                }
                dismissWithAnimation();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.complete_info_popup_layout;
    }

    @Override
    public View getAnimatedView() {
        return pop_layout;
    }


    public View getCompleteInfoView() {
        return complete_info;
    }
}
