/*
 * Binds CourseVo items into course list rows on top of BaseAdapter, which supplies the context,
 * the inflation helpers and the load-more switch. onBindItem fills each row with the cover,
 * description, speaker, sales count and price; bindDescription also stores the item in the holder
 * for clicks. The price area shows one of three modes chosen from the ProductVo: institution-only
 * text, member-only text, or a cash price optionally followed by a member price or a member-free
 * icon. The cover size comes from the static itemWidth when each holder is built, and tapping a
 * row opens the course detail screen for the stored course.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.DescriptionVo;
import com.velbemex.client.entity.ProductVo;
import com.velbemex.client.ui.activity.CourseDetailActivity;

import app.image.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class CourseAdapter extends BaseAdapter<CourseAdapter.CourseViewHolder, CourseVo> {

    /**
     * Static, so every CourseAdapter instance shares one width. It is read in the CourseViewHolder
     * constructor, so setItemWidth must run before holders are created, or covers are sized from
     * the previous value or zero.
     */
    static int itemWidth;
    public String defaultText = "";


    public CourseAdapter(Context context, boolean loadMoreEnabled, RequestManager requestManager) {
        super(context);
        this.setLoadMoreEnabled(loadMoreEnabled);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    private void bindDescription(CourseViewHolder holder, CourseVo item) {
        holder.course = item;
        // An empty or null description hides the view, so a recycled row never shows the previous
        // course's text.
        if(TextUtils.isEmpty(item.getDescs())){
            holder.description.setVisibility(View.GONE);
        }else{
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(item.getDescs());
        }

    }


    // 内容绑定
    @Override
    protected void onBindItem(@NonNull CourseVo item, @NonNull CourseViewHolder holder, int position) {
        super.onBindItem(item, holder, position);
        bindCover(holder, item);
        bindDescription(holder, item);
        bindSpeaker(item, holder.speaker);
        bindSalesCount(item, holder.brought);
        bindPrice(holder, item);
    }


    private void bindPrice(CourseViewHolder holder, CourseVo item) {
        // With no ProductVo the price views are left as they are. Otherwise the group-member-only
        // flag takes priority over memberOnly, and only products with neither flag show the cash
        // price.
        ProductVo product = item.getProductVo();
        if (product != null) {
            if (product.isGroupMemberOnly()) {
                bindInstitutionOnly(holder);
            } else if (product.memberOnly) {
                bindMemberOnly(holder);
            } else {
                ViewUtils.showView(holder.label);
                ViewUtils.setDecimalText(product.getCash(), holder.price);
                // A null member cash hides the whole member price group; any non-null value,
                // including zero, goes to bindMemberPrice.
                if (item.getProductVo().getMemberCash() == null) {
                    hideMemberPrice(holder);
                } else {
                    bindMemberPrice(holder, product);
                }
            }
        }
    }

    private void bindInstitutionOnly(@NonNull CourseViewHolder holder) {
        // Hides the cash label and the member price group so that only the replacement text in the
        // price view remains.
        ViewUtils.hideViews(holder.label, holder.memberPriceLabel, holder.memberPrice, holder.memberIcon);
        ViewUtils.setText("园所专享", holder.price);
    }

    // 封面绑定
    private void bindCover(CourseViewHolder holder, CourseVo item) {
        String url = item.getCoverImg();
        int width = 0;
        int height = 0;
        // Uses the layout size set by resizeCover as the load size; if the view has no layout
        // params, both stay 0 and are passed to ImageLoader as 0.
        if (holder.cover.getLayoutParams() != null) {
            width = holder.cover.getLayoutParams().width;
            height = holder.cover.getLayoutParams().height;
        }
        ImageLoader.Companion.loadImage(context, url, width, height, holder.cover);
    }

    // 已购人数绑定
    private void bindSalesCount(CourseVo item, TextView textView) {
        ProductVo product = item.getProductVo();
        if (product != null) {
            // Writes the product's sale total followed by the buyers suffix; with no ProductVo the
            // view keeps its previous text.
            AppUtils.setTextIfNotEmpty(product.getFakeSaleTotal() + " 人已购", textView);
        }
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With load-more enabled, view type -111111 takes its view from BaseAdapter's
        // inflateItemView, and every other type uses item_course_list. Both are wrapped in
        // CourseViewHolder, whose cover sizing skips a missing view.
        return loadMoreEnabled && viewType == -111111
                ? new CourseViewHolder(context, inflateItemView(parent))
                : new CourseViewHolder(context, inflateView(R.layout.item_course_list, parent));
    }

    private void bindMemberOnly(@NonNull CourseViewHolder holder) {
        // Same layout as bindInstitutionOnly, with different text in the price view.
        ViewUtils.hideViews(holder.label, holder.memberPriceLabel, holder.memberPrice, holder.memberIcon);
        ViewUtils.setText("会员专享", holder.price);
    }

    private void hideMemberPrice(CourseViewHolder holder) {
        ViewUtils.hideViews(holder.memberPriceLabel, holder.memberPrice, holder.memberIcon);
    }

    private void bindMemberPrice(CourseViewHolder holder, ProductVo item) {
        // 会员价大于0时显示会员价，否则显示会员免费图标
        ViewUtils.showView(holder.memberIcon);
        // compareTo ignores BigDecimal scale, so 0.00 counts as zero and takes the free branch. A
        // value such as 19.90 shows the 49dp price icon plus the price, while zero or a negative
        // value widens the icon to 64dp and hides the price views.
        if (item.getMemberCash().compareTo(new BigDecimal(0)) > 0) {
            setImageWidth(holder.memberIcon, ConvertUtils.dp2px(49.0F));
            ViewUtils.showViews(holder.memberPriceLabel, holder.memberPrice);
            ViewUtils.setDecimalText(item.getMemberCash(), holder.memberPrice);
            ImageLoader.Companion.loadResource(context, R.drawable.icon_member_price, holder.memberIcon);
        } else {
            setImageWidth(holder.memberIcon, ConvertUtils.dp2px(64.0F));
            ViewUtils.hideViews(holder.memberPriceLabel, holder.memberPrice);
            ImageLoader.Companion.loadResource(context, R.drawable.icon_member_free, holder.memberIcon);
        }
    }

    private void setImageWidth(ImageView view, int value) {
        // The cast requires memberIcon's parent to be a LinearLayout; a view without layout params
        // is left unchanged.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = value;
            view.setLayoutParams(layoutParams);
        }
    }

    private void bindSpeaker(CourseVo item, TextView textView) {
        List<DescriptionVo> authors = item.getAuthorDescVos();
        // Only the first author is shown. A null first entry falls back to a fixed speaker name,
        // and a null or empty list leaves the view unchanged.
        if (authors != null && authors.size() > 0) {
            DescriptionVo author = authors.get(0);
            if (author != null) {
                AppUtils.setTextIfNotEmpty("讲师：" + author.getName(), textView);
            } else {
                AppUtils.setTextIfNotEmpty("讲师：晨光学堂", textView);
            }
        }
    }

    /**
     * Has no body; row taps are handled by CourseViewHolder.onClick instead.
     */
    @Override
    protected void bindItemClick(CourseVo item, CourseViewHolder holder, int position) {

    }


    /**
     * Holds the row views, the bound CourseVo, and the context used to size the cover and to open
     * the detail screen.
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView cover, memberIcon;
        public TextView price, description;
        TextView label, memberPrice, memberPriceLabel, speaker, brought;
        public CourseVo course;
        private Context context;

        CourseViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            cover = (ImageView) itemView.findViewById(R.id.course_image);
            // Runs during construction, so the cover size is fixed from itemWidth at that moment
            // and is not recomputed when the holder is rebound.
            resizeCover(cover);
            description = itemView.findViewById(R.id.course_desc);
            label = (TextView) itemView.findViewById(R.id.course_label);
            price = (TextView) itemView.findViewById(R.id.course_price);
            speaker = (TextView) itemView.findViewById(R.id.course_speaker);
            brought = (TextView) itemView.findViewById(R.id.course_brought);
            memberPriceLabel = (TextView) itemView.findViewById(R.id.member_price_label);
            memberPrice = (TextView) itemView.findViewById(R.id.member_price);
            memberIcon = (ImageView) itemView.findViewById(R.id.memberIcon);

            itemView.setOnClickListener(this);
        }

        /**
         * 按条目宽度调整封面尺寸，高为宽的一半
         */
        private void resizeCover(ImageView view) {
            // The null check lets the holder wrap a view without course_image, and the params cast
            // expects a RelativeLayout parent; itemWidth 720 with 10sp as 30px gives a 660 by 330
            // cover.
            if (view != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int width = itemWidth - 2 * AppUtils.sp2px(context, 10);
                params.width = width;
                params.height = width / 2;
                view.setLayoutParams(params);
            }
        }

        @Override
        public void onClick(View view) {
            // course is assigned only in bindDescription, so a holder that has never been bound
            // ignores taps.
            if (course != null) {
                CourseDetailActivity.start(context,
                        course.getId().longValue(), null);
            }
        }
    }

}
