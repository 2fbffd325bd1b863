/*
 * Shows one image full-screen with Glide, taken from the optional "url" extra after passing it
 * through AppUtils.getThumbnailUrl, or a default drawable when no url is given; tapping the image
 * closes the screen.
 */
package com.velbemex.client.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewClickUtil;

public class ImageDetailActivity extends BaseActivity{

    @BindView(R.id.activity_image_detail_image)
    ImageView image;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_detail);
        ButterKnife.bind(this);
        String url = "";
        if(getIntent().getExtras()==null){
            url="";
        }else{
            url = getIntent().getExtras().getString("url","");
        }
        // Missing extras and a missing or empty "url" key all end up here as the empty string.
        if("".equals(url)){
            Glide.with(this).load(Integer.valueOf(R.drawable.default_user_red)).into(image);
        }else{
            url = AppUtils.getThumbnailUrl(url, 0, 0, false);
            Glide.with(this).load(url).into(image);
        }
        ViewClickUtil.setOnDebouncedClickListener(image, ()->{
            // finishAfterTransition only exists from Lollipop (API 21), so older devices fall back
            // to a plain finish.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                finishAfterTransition();
            }else {
                finish();
            }
        });
    }
}
