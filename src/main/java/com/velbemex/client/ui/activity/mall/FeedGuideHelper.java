/*
 * Static helpers for a feed detail screen. They build first-run guide overlays over a target view,
 * fetch pinned buyer shows, inflate an author header with title and avatar, and update like and
 * bookmark controls. The two showcase methods only build and return an overlay, so showing it is
 * left to the caller; showCustomShowcase gets its step object from createShowcaseStep. No state is
 * kept in the class, and each method works only from its arguments and the application instance.
 */
package com.velbemex.client.ui.activity.mall;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.BuyerShowType;
import com.velbemex.client.entity.BuyerShowViewVo;
import com.velbemex.client.entity.FeedDetailViewVo;
import com.velbemex.client.request.BuyerShowRequest;

import java.util.ArrayList;
import java.util.List;

import kt.beldario.guidance.CustomShowcaseView;
import kt.beldario.guidance.step.ShowcaseStep;
import kt.widget.KtCustomDiagramTextView;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class FeedGuideHelper {
    /**
     * Builds an overlay that uses location as its title and stepText as its body.
     * singleUse("feed_detail") gives every overlay from this method the same id, so once the
     * library has recorded one of them as shown, later ones with that id are skipped.
     */
    public static MaterialShowcaseView showFeedDetailShowcase(Activity activity, View view, String location, String stepText) {
        MaterialShowcaseView.Builder displayBuilder = new MaterialShowcaseView.Builder(activity);
        displayBuilder.setTarget(view)
                .setTitleText(location)
                .setContentText(stepText).setDismissOnTouch(true)
                .setMaskColour(BPlusApplication.instance.getResources().getColor(R.color.show_case_color))
                .singleUse("feed_detail")
                .setTargetTouchable(false);
        return displayBuilder.build();
    }

    /**
     * The step comes from createShowcaseStep(gid), so a gid outside 0 to 5 passes a null step to
     * setStep. hintText is used as the showcase id, not as visible text.
     */
    public static CustomShowcaseView showCustomShowcase(Activity activity, View view, int gid, String hintText) {
        CustomShowcaseView.Builder builder = new CustomShowcaseView.Builder(activity);
        builder.setStep(createShowcaseStep(gid))
                .setTarget(view)
                .setDismissOnTouch(true)
                .setMaskColour(BPlusApplication.instance.getResources().getColor(R.color.show_case_color))
                .setShowcaseId(hintText)
                .setTargetTouchable(false);
        return builder.build();
    }

    /**
     * Maps gid 0 to the base ShowcaseStep and 1 to 5 to the matching nested StepN class, so gid 3
     * gives Step3. Any other value, including a negative one, matches no case and returns null.
     */
    public static CustomShowcaseView.Step createShowcaseStep(int gid) {
        CustomShowcaseView.Step step = null;
        switch (gid) {
            case 0:
                step = new ShowcaseStep();
                break;
            case 1:
                step = new ShowcaseStep.Step1();
                break;
            case 2:
                step = new ShowcaseStep.Step2();
                break;
            case 3:
                step = new ShowcaseStep.Step3();
                break;
            case 4:
                step = new ShowcaseStep.Step4();
                break;
            case 5:
                step = new ShowcaseStep.Step5();
                break;
        }
        return step;
    }

    @Deprecated
    public static rx.Subscription loadBuyerShows(long feedId, ErrorHandlingSubscriber<List<BuyerShowViewVo>> sub) {
        // The type filter holds only PIN. The returned subscription lets the caller cancel the
        // request, and both results and errors go to sub.
        List<BuyerShowType> buyerShowTypes = new ArrayList<>();
        buyerShowTypes.add(BuyerShowType.PIN);
        rx.Subscription request = BuyerShowRequest.Companion.fetchBuyerShows(feedId, buyerShowTypes, 0, sub);
        return request;
    }

    @Deprecated
    public static RelativeLayout createAuthorView(Activity activity, FeedDetailViewVo viewVo) {
        // Inflated without a parent, so the root has no layout params until the next lines set
        // real screen width by wrap-content height.
        View v = LayoutInflater.from(BPlusApplication.instance).inflate(
                R.layout.long_image_author_layout, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getRealScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        v.requestLayout();
        // The method returns this inner RelativeLayout, found by id, not the inflated root v.
        RelativeLayout layout = v.findViewById(R.id.long_image_author_layout);
        ImageView authorAvatarView = v.findViewById(R.id.long_image_author_image);
        TextView authorNameView = v.findViewById(R.id.long_image_author_name);
        // With no author, or an empty user name, the name view is set to empty text rather than
        // keeping the layout's placeholder.
        if (viewVo.getAuthorVo() != null && !TextUtils.isEmpty(viewVo.getAuthorVo().getUserName())) {
            ViewUtils.setText(viewVo.getAuthorVo().getUserName(), authorNameView);
        } else {
            ViewUtils.setText("", authorNameView);
        }
        // set feed title
        TextView feedTitleView = v.findViewById(R.id.long_image_feed_title);
        if (!TextUtils.isEmpty(viewVo.getTitle())) {
            ViewUtils.showView(feedTitleView);
            ViewUtils.setText(viewVo.getTitle(), feedTitleView);
        } else {
            feedTitleView.setVisibility(View.GONE);
        }
        // set image
        String authorImage = "";
        // The avatar thumbnail is requested at 60dp square. Without an author or avatar the URL
        // stays empty.
        if (viewVo.getAuthorVo() != null && !TextUtils.isEmpty(viewVo.getAuthorVo().getAvatar())) {
            authorImage = AppUtils.getThumbnailUrl(viewVo.getAuthorVo().getAvatar(),
                    ConvertUtils.dp2px(60.0F), ConvertUtils.dp2px(60.0F), true);
        }
        if (authorImage != null) {
            // onResourceReady sets the drawable by hand and returns false, so Glide still delivers
            // it into authorAvatarView as well. onLoadFailed also returns false, which leaves the
            // failure to Glide's normal handling.
            Glide.with(activity).load(authorImage).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    authorAvatarView.setImageDrawable(resource);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(authorAvatarView);
        } else {
            authorAvatarView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.default_user_red));
        }
        return layout;
    }

    /**
     * Only positive states change the icon: 1 shows the liked icon and any other positive value,
     * such as 2, shows the unliked one. A state of 0 or below leaves the current icon as it is.
     */
    public static void setLikeIcon(KtCustomDiagramTextView likeBtn, int likeState) {
        if (likeState > 0) {
            if (likeState == 1) {
                likeBtn.setMainImgRes(R.drawable.icon_favorite_like);
            } else {
                likeBtn.setMainImgRes(R.drawable.icon_favorite_unlike);
            }
        }
    }

    public static void setTipsText(KtCustomDiagramTextView likeBtn, Integer likeCount) {
        likeBtn.setTipsTextStr(likeCount);
    }

    public static void setCollectedState(TextView bookmarkBtn, int bookmarkState) {
        // Only 1 counts as bookmarked; 0, negative or any other value shows the unselected text
        // and star.
        if (bookmarkState == 1) {
            bookmarkBtn.setText(BPlusApplication.getInstance().getResources().getString(R.string.be_collected_selected));
            bookmarkBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_star_selected, 0, 0, 0);
        } else {
            bookmarkBtn.setText(BPlusApplication.getInstance().getResources().getString(R.string.be_collected_unselected));
            bookmarkBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_star_unselected, 0, 0, 0);
        }
    }

    public static void playScaleAnimation(ImageView likeIcon) {
        // The 200 ms scale from 1.0 to 1.2 is built every time but only started when the icon is
        // visible.
        ScaleAnimation scaleAnimation = AppUtils.createScaleAnimation(200, 1.0f, 1.2f);
        if (likeIcon.getVisibility() == View.VISIBLE) {
            likeIcon.startAnimation(scaleAnimation);
        }
    }

    public static void animateMainImg(KtCustomDiagramTextView likeActionBtn) {
        // Visibility is checked on the button itself, and the 500 ms scale runs on its main image.
        if (likeActionBtn.getVisibility() == View.VISIBLE) {
            AppUtils.playScaleAnimation(likeActionBtn.getMainImg(), 500, 1.0f, 1.2f);
        }
    }

    /**
     * A like adds one and an unlike subtracts one, floored at zero: (true, 5) gives 6 and (false,
     * 0) gives -1, which is clamped to 0. There is no upper bound, so count = Integer.MAX_VALUE
     * with like wraps to a negative number.
     */
    public static int adjustCount(boolean like, int count) {
        int newCount;
        if (like) {
            newCount = count + 1;
        } else {
            newCount = count - 1;
            if (newCount < 0) {
                newCount = 0;
            }
        }
        return newCount;
    }
}
