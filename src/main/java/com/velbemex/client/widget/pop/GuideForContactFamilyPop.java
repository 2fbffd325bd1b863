package com.velbemex.client.widget.pop;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ScreenUtil;

import app.image.ImageLoader;

public class GuideForContactFamilyPop extends BasicFunctionOnlyConfirmPopWindow {
    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.pop_desc)
    ImageView popDesc;

    public GuideForContactFamilyPop(Context context) {
        super(context);

        // Half of what is left of one fifth of the screen width after subtracting ConvertUtils.dp2px(43.0F).
        // For width 1080 this is (216 - ConvertUtils.dp2px(43.0F)) / 2, which is negative if the subtracted
        // value exceeds 216.
        int leftMargin = ((ScreenUtil.getRealScreenWidth()/5) - ConvertUtils.dp2px(43.0F))/2;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        lp.leftMargin = leftMargin;
        icon.setLayoutParams(lp);


        ViewGroup.LayoutParams pl1 = popDesc.getLayoutParams();
        // The fixed size is set before the drawable loads.
        pl1.width = ConvertUtils.dp2px(256.0F);
        pl1.height = ConvertUtils.dp2px(89.0F);
        popDesc.setLayoutParams(pl1);
        ImageLoader.Companion.loadResId(this.context, R.drawable.contact_family_pop_desc, popDesc);
    }


    @Override
    public int getLayoutId() {
        return R.layout.pop_guide_for_contact_family;
    }
}
