/*
 * Displays one search feed entry as a banner image with a title and description, plus a video icon
 * and a divider whose visibility is fixed when the view is created. The visibility flags come from
 * XML attributes when the view is inflated from a layout, or keep their defaults when it is built
 * in code. applyViewState applies them once, and setData later fills in content from a HomeFeedVo.
 */
package com.velbemex.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.FileVo;
import com.velbemex.client.entity.HomeFeedVo;

import java.util.List;

import app.image.ImageLoader;

public class Search2CommonItemView extends FrameLayout {
    private View rootView;
    private Context context;

    @BindView(R.id.banner)
    ImageView mBanner;
    @BindView(R.id.video_icon)
    ImageView mVideoIcon;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.desc)
    TextView mDesc;
    /**
     * These are the defaults when no attributes are given: video icon hidden, divider shown.
     */
    private boolean showVideoIcon = false;
    private boolean showDivider = true;

    public Search2CommonItemView(Context context) {
        super(context);
        // Passing null attributes skips the styled-attribute read, so the field defaults apply.
        this.initView(context, null);
    }

    public Search2CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public Search2CommonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        rootView = inflate(context, R.layout.widget_search2_common_item, this);
        ButterKnife.bind(this, rootView);

        if (attrs != null) {
            // Missing attributes fall back to the same defaults as the fields. The TypedArray is
            // recycled right after reading, so it must not be used past that point.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Search2CommonItemView);
            this.showDivider = typedArray.getBoolean(R.styleable.Search2CommonItemView_s2c_show_divider, true);
            this.showVideoIcon = typedArray.getBoolean(R.styleable.Search2CommonItemView_s2c_show_video_icon, false);
            typedArray.recycle();
        }

        // This must run after binding, because it touches the bound views.
        applyViewState();
    }

    private void applyViewState() {
        // The default color fills the banner's background and stays visible wherever no image has
        // been loaded over it.
        mBanner.setBackgroundColor(AppUtils.getDefaultColor());


        if (this.showVideoIcon) {
            ViewUtils.show(mVideoIcon);
        } else {
            ViewUtils.hide(mVideoIcon);
        }

        if (this.showDivider) {
            ViewUtils.show(mDivider);
        } else {
            ViewUtils.hide(mDivider);
        }
    }

    public void setData(HomeFeedVo data) {
        // Null input is ignored, and the view keeps whatever it showed before.
        if (data != null) {
            setUpBanner(data);
            AppUtils.setText(data.getTitle(), mTitle);
            AppUtils.setText(data.getDescs(), mDesc);
        }
    }

    private void setUpBanner(HomeFeedVo data) {
        List<FileVo> imgs = data.getImgs();
        // Only the first image is shown. An empty list or a null first entry leaves the banner on
        // its background color.
        if (imgs != null && imgs.size() > 0) {
            FileVo img = imgs.get(0);
            if (img != null) {
                ImageLoader.Companion.loadImage(context, img.getHashName(), mBanner);
            }
        }
    }
}
