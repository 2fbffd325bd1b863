/*
 * Shows a user's avatar framed by a rank background, with a crown above it and a rank badge at its
 * bottom-right. Both constructors inflate component_rank_avatar into this view and bind the five
 * child views through ButterKnife. applyLayout sizes every layer from one size value and then
 * calls setRank, which shows or hides the badge and crown and loads the rank's drawables with
 * Glide. setSizeAndAvatar runs applyLayout and then loadAvatar, which fetches the picture at the
 * same inner size the avatar view was given.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import app.image.ImageLoader;

public class UserRankAvatar extends FrameLayout {
    /**
     * Package-private so ButterKnife's generated binder can assign it; the bound fields stay null
     * until bind runs in a constructor.
     */
    @BindView(R.id.rank_sign)
    ImageView rankSign;
    @BindView(R.id.crown)
    ImageView crown;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.avatar_layout)
    FrameLayout layout;
    /**
     * Kept for the Glide and ImageLoader calls in setRank and loadAvatar.
     */
    private Context context;
    public UserRankAvatar(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the returned view is this layout itself, so bind finds the
        // children that were just inflated into it.
        View view = inflater.inflate(R.layout.component_rank_avatar, this, true);
        ButterKnife.bind(this, view);
    }

    public UserRankAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.component_rank_avatar, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Ranks 1 to 4 each pick a matching badge, crown and background. Any other rank hides badge and
     * crown, while the background stays visible.
     */
    private void setRank(int rank){
        // For example rank 0 or 5 takes the else branch; the background then keeps whatever image
        // it already had, as no branch here resets it.
        if (rank > 0 && rank <= 4) {
            rankSign.setVisibility(VISIBLE);
            crown.setVisibility(VISIBLE);
            if (rank == 1) {
                Glide.with(context).load(R.drawable.rank_first).into(rankSign);
                Glide.with(context).load(R.drawable.gold_crown).into(crown);
                Glide.with(context).load(R.drawable.gold_background).into(background);
            } else if (rank == 2) {
                Glide.with(context).load(R.drawable.rank_second).into(rankSign);
                Glide.with(context).load(R.drawable.silver_crown).into(crown);
                Glide.with(context).load(R.drawable.silver_background).into(background);
            }
            else if (rank == 3) {
                Glide.with(context).load(R.drawable.rank_third).into(rankSign);
                Glide.with(context).load(R.drawable.copper_crown).into(crown);
                Glide.with(context).load(R.drawable.copper_background).into(background);
            }
            else if (rank == 4) {
                Glide.with(context).load(R.drawable.rank_forth).into(rankSign);
                Glide.with(context).load(R.drawable.iron_crown).into(crown);
                Glide.with(context).load(R.drawable.iron_background).into(background);
            }
        } else {
            rankSign.setVisibility(GONE);
            crown.setVisibility(GONE);
        }
    }

    /**
     * The requested size, size minus 12, matches the avatar view's width and height from
     * applyLayout; size 108 asks for 96 by 96.
     */
    public void loadAvatar(String url, int size) {
        ImageLoader.Companion.loadImage(context,url, size - 12, size - 12,avatar);
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public ImageView getCrown() {
        return crown;
    }

    public FrameLayout getLayout() {
        return layout;
    }

    public ImageView getRankSign() {
        return rankSign;
    }

    public void setSizeAndAvatar(int size, int height, String imgUrl, int rank) {
        applyLayout(size, height, rank);
        loadAvatar(imgUrl, size);
    }

    /**
     * Each cast to FrameLayout.LayoutParams throws ClassCastException if that child's parent gives
     * it another params type, so every child, including avatar_layout, must sit in a FrameLayout.
     */
    public void applyLayout(int size, int height, int rank) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
        layoutParams.width = size;
        // Height is set apart from width so the container can be taller than the square
        // background, leaving room above it for the crown.
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);

        params = crown.getLayoutParams();
        layoutParams = (FrameLayout.LayoutParams) params;
        // Multiplying before dividing keeps integer precision: size 108 gives 90, size 72 gives
        // 60. The crown's height wraps its image.
        layoutParams.width = (size * 90) / 108;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER|Gravity.TOP;
        crown.setLayoutParams(layoutParams);

        params = background.getLayoutParams();
        layoutParams = (FrameLayout.LayoutParams) params;
        // A size by size square anchored to the bottom, so with height 130 and size 108 the top 22
        // pixels are left for the crown.
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.gravity = Gravity.CENTER|Gravity.BOTTOM;
        background.setLayoutParams(layoutParams);

        params = avatar.getLayoutParams();
        layoutParams = (FrameLayout.LayoutParams) params;
        // Twelve pixels smaller and lifted 6 from the bottom, the avatar sits inside the
        // background with a 6 pixel rim on every side: with size 108 it is 96 wide, 6 in from each
        // side edge and 6 below the background's top.
        layoutParams.width = size - 12;
        layoutParams.height = size - 12;
        layoutParams.bottomMargin = 6;
        layoutParams.gravity = Gravity.CENTER|Gravity.BOTTOM;
        avatar.setLayoutParams(layoutParams);

        params = rankSign.getLayoutParams();
        layoutParams = (FrameLayout.LayoutParams) params;
        // Integer division rounds down, so size 100 gives a 33 pixel badge.
        layoutParams.width = size/3;
        layoutParams.height = size/3;
        layoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        rankSign.setLayoutParams(layoutParams);
        // Called last so the badge and crown visibility and images follow the new sizes.
        setRank(rank);
    }
}
