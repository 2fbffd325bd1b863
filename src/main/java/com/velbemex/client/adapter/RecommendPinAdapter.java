/*
 * Feeds a RecyclerView laid out by a StaggeredGridLayoutManager: an optional full-width header
 * with a carousel, a horizontal second strip and a live-broadcast image, followed by one card per
 * PinVo. The adapter keeps its own pins list next to the base class item list through setItems.
 * When a header is shown, notifications add one to the list index for the header row.
 * HeaderViewHolder rebuilds the carousel on each bind and routes slide taps by a type string
 * stored in each slide's Bundle. PinterestViewHolder lays out up to nine images and sends like and
 * follow toggles to the server, reporting results on the EventBus.
 */
package com.velbemex.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.api.FollowAPI;
import com.velbemex.client.api.LikeAPI;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.event.PinUpdateEvent;
import com.velbemex.client.event.PointUpdateEvent;
import com.velbemex.client.event.UnfollowEvent;
import com.velbemex.client.entity.BroadcastVo;
import com.velbemex.client.entity.CarouselVo;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.FeedVo;
import com.velbemex.client.entity.FileType;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.ui.activity.ChatActivity;
import com.velbemex.client.ui.activity.FeedDetailActivity;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.activity.ProductDetailActivity;
import com.velbemex.client.ui.activity.TagResultActivity;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.activity.VideoViewActivity;
import com.velbemex.client.ui.component.FlowImageLayout;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.image.ImageLoader;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.WebActParams;

import me.gujun.android.taggroup.TagGroup;

import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adapter for Recommend Pin list.
 */
public class RecommendPinAdapter extends com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, List<CarouselVo>, PinVo, PinVo> {

    private Context context;
    /**
     * Working copy of the items. appendPins and removePin change it in place, and refreshPin and
     * the update methods change its elements. getPins returns this same list, not a copy.
     */
    private List<PinVo> pins;
    private BroadcastVo broadcastVo;
    /**
     * Card width in pixels. Each card gets this width, and the header gets it widened by its
     * padding.
     */
    private int columnWidth;
    /**
     * When true, every card hides its author panel.
     */
    private boolean hideUserPanel;
    /**
     * Items for the horizontal strip under the main carousel. A null value hides that strip. The
     * main carousel's items come from the base class header instead.
     */
    private List<CarouselVo> carousels;

    RequestManager requestManager;

    /**
     * Starts with an empty pins list. Header data, the broadcast and the carousels arrive later
     * through the setters and the base class header.
     */
    public RecommendPinAdapter(Context context, int columnWidth, boolean hideUserPanel, RequestManager requestManager) {
        this.context = context;
        this.columnWidth = columnWidth;
        this.pins = new ArrayList<>();
        this.hideUserPanel = hideUserPanel;
        this.requestManager = requestManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {

        View view = getInflater(parent).inflate(R.layout.slider_header, parent, false);

        // The header width is the column width plus two tiny_spacing paddings. For example, a 700
        // px column with 4 px spacing gives 708 px, which the holder uses as the carousel width
        // and to derive its height.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.tiny_spacing);
        int bottomOffset =padding*2;
        return new HeaderViewHolder(view, columnWidth + bottomOffset,requestManager);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Only one item view type exists, so every item row is a PinterestViewHolder.
        View view = getInflater(parent).inflate(R.layout.item_recommend_pin, parent, false);
        return new PinterestViewHolder(view, columnWidth, hideUserPanel, requestManager);
    }

    /**
     * Returns null; the matching footer binder below does nothing either.
     */
    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder hh = (HeaderViewHolder) holder;
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager. Full span makes
        // the header stretch across every column instead of taking one.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) hh.headerLayout.getLayoutParams();
        layoutParams.setFullSpan(true);
        // getHeader supplies the main carousel list, the carousels field the lower strip and
        // broadcastVo the live image. The header list must not be null, because bind loops over
        // it.
        hh.bind(getHeader(), carousels, broadcastVo);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem comes from the base class, which is why every mutation pushes pins back through
        // setItems.
        PinVo pin = getItem(position);
        // The cast holds because onCreateItemViewHolder only ever creates a PinterestViewHolder.
        PinterestViewHolder hh = (PinterestViewHolder) holder;
        hh.bind(pin);
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No footer.
    }

    private LayoutInflater getInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    /**
     * This setter and setCarousels send no notification. A new value appears only when the header
     * is next bound.
     */
    public void setBroadcastVo(BroadcastVo broadcastVo) {
        this.broadcastVo = broadcastVo;
    }

    public void setCarousels(List<CarouselVo> carousels) {
        this.carousels = carousels;
    }

    public List<PinVo> getPins() {
        return this.pins;
    }

    /**
     * Replace all the pins in the list.
     */
    public void replacePins(List<PinVo> pins) {
        // this.pins becomes the caller's list itself, so later appendPins and removePin calls
        // change that list. The whole data set is redrawn afterwards.
        setItems(pins);
        this.pins = pins;
        notifyDataSetChanged();
    }

    /**
     * Add pins to the end of the list
     */
    public void appendPins(List<PinVo> newPins) {
        // The range starts at the size before the append, plus one when the header is present.
        // For example, 20 pins plus 10 new ones notify the inserted range 20..29 without a header.
        int currentNumber = this.pins.size();
        this.pins.addAll(newPins);
        // setItems runs again after addAll, so the base class sees the grown list before the
        // insertion is notified.
        setItems(pins);
        notifyItemRangeInserted(hasHeader() ? currentNumber + 1 : currentNumber, newPins.size());
    }

    /**
     * Remove the pin with the given id from the list.
     */
    public void removePin(Long pinId) {
        // Each matching pin is removed, the list is pushed to the base class, and its row is
        // notified at i, or at i + 1 when a header takes row 0. For example, removing list index 3
        // with a header notifies row 4.
        for(int i=0; i< pins.size();i++){
            if(pins.get(i).getId().equals(pinId)){
                pins.remove(i);
                setItems(pins);
                if (hasHeader()) {
                    notifyItemRemoved(i + 1);
                } else {
                    notifyItemRemoved(i);
                }
            }
        }
    }

    /**
     * Refresh the pin with the given id in the list.
     */
    public void refreshPin(Long pinId, boolean hasHeader) {
        //Step 1:Find the pin with the given id
        for(int i=0; i< pins.size();i++){
            // Only the first pin with this id is refreshed. When the request succeeds on the main
            // thread, the server copy replaces it at the captured index. The row offset comes from
            // the caller's hasHeader flag, not from the base class hasHeader().
            if(pins.get(i).getId().equals(pinId)){
                //Step 2:  Refresh the pin
                final int position = i;
                ApiClient.getRetrofit().create(PinAPI.class)
                        .loadPinById(pinId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<PinVo>() {
                            @Override
                            public void onSuccess(PinVo pin) {
                                pins.set(position, pin);
                                if (hasHeader) {
                                    notifyItemChanged(position + 1);
                                } else {
                                    notifyItemChanged(position);
                                }
                            }
                        });
                break;
            }
        }
    }

    public void updateFollow(Long pinId, Long userId) {
        // Following is per author, so the follow flag flips on every pin whose user is userId, not
        // only on the pin that was tapped.
        for(int i=0; i< pins.size();i++){
            if(pins.get(i).getUserId().equals(userId)){
                pins.get(i).setFollow(!pins.get(i).isFollow());
                setItems(pins);
                // The condition reduces to: pinId is non-null and equals this pin's id. That row
                // is not redrawn, while every other matching row is redrawn at i + 1. With a null
                // pinId, every matching row is redrawn.
                if (pinId != null && (pinId == null || pins.get(i).getId().equals(pinId)))
                    continue;
                notifyItemChanged(i + 1);
            }
        }
    }

    public void updateLike(Long pinId){
        // Flips the like flag on matching pins without notifying, so the change shows only when
        // those rows are next bound. The card's own toggleLike already updates its icon and count.
        for(int i=0; i< pins.size();i++){
            if(pins.get(i).getId().equals(pinId)){
                pins.get(i).setLike(!pins.get(i).isLike());
            }
        }
    }

    /**
     * Holds the header views. The SliderLayout and PagerIndicator are created in code on each bind
     * and kept in headerSlider and headerIndicator, so the next bind can stop and remove them.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.headerLayout)
        LinearLayout headerLayout;
        @BindView(R.id.carouselview)
        RelativeLayout carouselview;
        @BindView(R.id.liveInfo)
        ImageView liveInfo;

        @BindView(R.id.second_slider)
        RecyclerView secondSlider;
        @BindView(R.id.second_slider_layout)
        LinearLayout secondSliderLayout;

        private final Context context;
        /**
         * Header width in pixels as computed in onCreateHeaderViewHolder. It also fixes the
         * carousel height at 9/20 of it.
         */
        private final Integer columnWidth;
        RequestManager requestManager;
        private SliderLayout headerSlider;
        private PagerIndicator headerIndicator;


        public HeaderViewHolder(View itemView, Integer columnWidth, RequestManager requestManager) {
            super(itemView);
            this.context = itemView.getContext();
            this.columnWidth = columnWidth;
            this.requestManager = requestManager;
            ButterKnife.bind(this, itemView);
        }

        public void bind(List<CarouselVo> imageUrls, List<CarouselVo> second, BroadcastVo broadcastVo) {

            // Without this step, a rebind would stack another slider and indicator on top of the
            // old ones and leave the old auto-cycle running.
            if (headerSlider != null) {
                headerSlider.stopAutoCycle();
                carouselview.removeView(headerSlider);
                carouselview.removeView(headerIndicator);
            }
            // The slider goes to child index 0, so the indicator added later at index 1 is drawn
            // above it.
            SliderLayout slider = new SliderLayout(context.getApplicationContext());
          slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            carouselview.addView(slider, 0);

            // The height is 9/20 of the width with integer division. A 708 px width gives 708 * 9
            // / 20 = 318 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(columnWidth, (columnWidth * 9 / 20));
            slider.setLayoutParams(layoutParams);
			
			
			//创建指示器
			PagerIndicator indicator = new PagerIndicator(context.getApplicationContext());
			// The indicator sits centered along the bottom edge of carouselview, over the slider.
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			indicator.setLayoutParams(layoutParam);
			indicator.setGravity(Gravity.CENTER);
            carouselview.addView(indicator, 1);
            headerSlider = slider;
            headerIndicator = indicator;
			//给指示器赋值

            indicator.setDefaultIndicatorShape(PagerIndicator.Shape.Oval);
			indicator.setIndicatorStyleResource(0,R.drawable.home_unselected_indic);
            // Selected dots use color #E94653 at 12 dp and unselected dots white at alpha 33 at 8
            // dp. Both sizes are converted to pixels first because the unit passed is Px.
            indicator.setDefaultIndicatorColor(Color.parseColor("#E94653"), Color.argb(33,255,255,255));
            indicator.setDefaultSelectedIndicatorSize(AppUtils.dip2px(context.getApplicationContext(),12), AppUtils.dip2px(context.getApplicationContext(),12), PagerIndicator.Unit.Px);
            indicator.setDefaultUnselectedIndicatorSize(AppUtils.dip2px(context.getApplicationContext(),8), AppUtils.dip2px(context.getApplicationContext(),8),PagerIndicator.Unit.Px);
            // Slides are keyed by list index in a LinkedHashMap. Its insertion order makes the
            // later addSlider loop add them in the same order as imageUrls.
            Map<Integer, DefaultSliderView> sliderViewWeakHashMap = new LinkedHashMap<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                CarouselVo carouselVo = imageUrls.get(i);
                // The image URL is requested at the carousel box size, full width by 9/20 of it,
                // matching the slider layout.
                String image = AppUtils.getSizedImageUrl(carouselVo.getImg(),columnWidth,columnWidth*9/20);
                String title = carouselVo.getTitle();
                String carouselType = "";
                // Maps the enum to the string that the click handler switches on. A value not
                // listed here leaves the string empty, and a tap then falls to the unsupported
                // hint.
                switch (carouselVo.getCarouselType()) {
                    case FEED:
                        carouselType = "feed";
                        break;
                    case URL:
                        carouselType = "url";
                        break;
                    case FOLDER:
                        carouselType = "folder";
                        break;
                    case BROADCAST:
                        carouselType = "broadcast";
                        break;
                    case LESSON:
                        carouselType = "lesson";
                        break;
                    case PRODUCT:
                        carouselType = "product";
                        break;
                }
                Long pinId = carouselVo.getPinId();
                Long folderId = carouselVo.getFolderId();
                Long broadcastId = carouselVo.getBroadcastId();
                Long productId = carouselVo.getProductId();
                Long lessonId = carouselVo.getLessonId();
                String url = carouselVo.getUrl();
                DefaultSliderView defaultSliderView = new DefaultSliderView(context);
                // Each id goes into the slide's own Bundle only when present. The click handler
                // reads absent ids as 0, which the > 0 checks below treat as nothing to open.
                defaultSliderView.bundle(new Bundle());
                if (pinId != null) {
                    defaultSliderView.getBundle().putLong("pinId", pinId);
                }
                defaultSliderView.getBundle().putString("url", url);
                if (folderId != null) {
                    defaultSliderView.getBundle().putLong("folderId", folderId);
                }
                if (broadcastId != null) {
                    defaultSliderView.getBundle().putLong("broadcastId", broadcastId);
                }
                if (productId != null) {
                    defaultSliderView.getBundle().putLong("productId", productId);
                }
                if (lessonId != null) {
                    defaultSliderView.getBundle().putLong("lessonId", lessonId);
                }
                defaultSliderView.getBundle().putString("carouselType", carouselType);
                defaultSliderView.getBundle().putString("title", title);
                defaultSliderView.getBundle().putString("coverImage", carouselVo.getImg());
                defaultSliderView.image(image).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        MobclickAgent.onEvent(context.getApplicationContext(), "viewHeadline");
                        // Values are read back from the tapped slide's Bundle, so each tap sees
                        // what was stored for that slide.
                        String carouselType = slider.getBundle().getString("carouselType");
                        Long pinId = slider.getBundle().getLong("pinId", 0);
                        Long folderId = slider.getBundle().getLong("folderId", 0);
                        Long broadcastId = slider.getBundle().getLong("broadcastId", 0);
                        Long productId = slider.getBundle().getLong("productId", 0);
                        Long lessonId = slider.getBundle().getLong("lessonId", 0);
                        String url = slider.getBundle().getString("url");
                        String title = slider.getBundle().getString("title");
                        String coverImage = slider.getBundle().getString("coverImage");


                        switch (carouselType) {
                            case "url":
                                if (url!=null) {
                                    WebActParams webActParams = new WebActParams();
                                    // urlId is not in the Bundle. It is read from the CarouselVo
                                    // captured for this slide's loop iteration.
                                    webActParams.setUrlId(carouselVo.urlId);
                                    webActParams.setUrl(url);
                                    webActParams.setCoverImage(coverImage);
                                    webActParams.setTitle(title);
                                    KtWebAct.Companion.start(context, webActParams);
                                }
                                break;
                            case "feed":
                                if (pinId > 0) {
                                    FeedDetailActivity.start(context, pinId);
                                }
                                break;
                            case "folder":
                                if (folderId > 0) {
                                    // A folder tap first loads the folder from the server. The
                                    // detail screen opens only on a non-null result, and isSelf is
                                    // true only when a logged-in user owns the folder.
                                    ApiClient.getRetrofit().create(FolderAPI.class)
                                            .loadById(folderId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new ErrorHandlingSubscriber<FolderVo>() {
                                                @Override
                                                public void onSuccess(FolderVo folderVo) {
                                                    if (folderVo != null) {
                                                        Intent intent = new Intent(context, FolderDetailActivity.class);
                                                        if (UserSession.isLoggedIn()) {
                                                            Long userId = UserSession.getUserVo().getId();
                                                            if (folderVo.getUserId().equals(userId)) {
                                                                intent.putExtra("isSelf", true);
                                                            } else {
                                                                intent.putExtra("isSelf", false);
                                                            }
                                                        } else {
                                                            intent.putExtra("isSelf", false);
                                                        }
                                                        intent.putExtra("folderVo", Parcels.wrap(folderVo));

                                                        context.startActivity(intent);
                                                    }
                                                }
                                            });

                                }
                                break;
                            case "broadcast":
                                if (broadcastId > 0) {
                                    Intent intent = new Intent(context, ChatActivity.class);
                                    // Broadcast and lesson ids are passed as strings, while the
                                    // product id below is passed as a long.
                                    intent.putExtra("broadcastId", broadcastId.toString());
                                    context.startActivity(intent);
                                }
                                break;
                            case "lesson":
                                if (lessonId > 0) {
                                    Intent intent = new Intent(context, VideoViewActivity.class);
                                    intent.putExtra("lessonId", lessonId.toString());
                                    context.startActivity(intent);
                                }
                                break;
                            case "product":
                                if (productId > 0) {
                                    Intent intent = new Intent(context, ProductDetailActivity.class);
                                    intent.putExtra("productId", productId);
                                    context.startActivity(intent);
                                }
                                break;
                            default:
                                AppUtils.showUnsupportedHint(context);
                                break;
                        }

                    }
                });

                sliderViewWeakHashMap.put(i, defaultSliderView);

            }
            for (Map.Entry<Integer, DefaultSliderView> entry : sliderViewWeakHashMap.entrySet()) {
                slider.addSlider(entry.getValue());
            }
          slider.setPresetTransformer(SliderLayout.Transformer.Default);
			//设置指示器到slider中
            slider.setCustomIndicator(indicator);
            slider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
           // Slides advance every 3000 ms once auto cycling starts. stopAutoCycle at the top of
           // the next bind ends it.
           slider.setDuration(3000);


            slider.setFocusable(true);

            slider.startAutoCycle();


            if (second!=null){
                secondSliderLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) secondSlider.getLayoutParams();
                // The strip height is 3/10 of the first getScreenSize value minus four 10 dp gaps.
                // For example, 1080 px at 3x density gives (1080 - 120) * 3 / 10 = 288 px. The
                // cast requires the holder's context to be an Activity.
                layoutParams1.height = (AppUtils.getScreenSize((Activity) context)[0] -AppUtils.dip2px(context,10) * 4 ) * 3 / 10;
                secondSlider.setLayoutParams(layoutParams1);
                secondSlider.setHorizontalScrollBarEnabled(false);
                SecondSlideAdapter adapter = new SecondSlideAdapter(context, requestManager);
                secondSlider.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                secondSlider.setLayoutManager(layoutManager);
                secondSlider.setAdapter(adapter);
                adapter.setCarousels(second);
            }else{
                secondSliderLayout.setVisibility(View.GONE);
            }

            // The cover image is loaded at the first screen-size value by a quarter of the screen
            // height. A tap opens the chat with the wrapped broadcast for a logged-in user and the
            // login screen otherwise. The login screen is started from the application context,
            // which is why NEW_TASK is added.
            if (broadcastVo != null){
                liveInfo.setVisibility(View.VISIBLE);
                final Parcelable parcelable = Parcels.wrap(broadcastVo);
                requestManager.load(AppUtils.getSizedImageUrl(broadcastVo.getCoverImg(), AppUtils.getScreenSize((Activity) context)[0], ScreenUtil.getScreenHeight() / 4)).
                        into(liveInfo);
                liveInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(UserSession.isLoggedIn()) {
                            Intent intent = new Intent(context,ChatActivity.class);
                            intent.putExtra("broadcastVo", parcelable);
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.getApplicationContext().startActivity(intent);
                        }
                    }
                });
            }else {
                liveInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ViewHolder class for pinterest.
     */
    public static class PinterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.images_layout)
        FlowImageLayout imagesLayout;
        @BindView(R.id.pt_title)
        TextView title;
        @BindView(R.id.pt_content)
        TextView content;
        @BindView(R.id.pt_like_count)
        TextView likeCount;
        @BindView(R.id.pt_comment_count)
        TextView commentCount;
        @BindView(R.id.pt_read_count)
        TextView readCount;
        @BindView(R.id.pt_user_avatar)
        UserLevelAvatar userAvatar;
        @BindView(R.id.pt_user_name)
        TextView userName;
        @BindView(R.id.pt_user_panel)
        RelativeLayout userPanel;
        @BindView(R.id.pt_tag_group)
        TagGroup tagGroup;
        @BindView(R.id.like_image_view)
        ImageView likeImageView;
        @BindView(R.id.pt_follow)
        Button followBtn;
        @BindView(R.id.pt_divider_for_tag)
        View divider;
        @BindView(R.id.pt_divider_for_title)
        View titleDivider;
        @BindView(R.id.org_sign_corner)
        ImageView originalFeed;
        @BindView(R.id.video_sign_corner)
        ImageView videoSign;

        private final Context context;
        private Long pinId;
        private Long authorId;
        private boolean isSelf = false;
        /**
         * following and liked mirror the buttons' current state. toggleFollow flips its flag only
         * after the server confirms, while toggleLike flips before the reply.
         */
        private boolean following = false;
        private boolean liked;

        private int columnWidth;
        private boolean hideUserPanel;
        /**
         * Per-image sizes for up to nine images. computeImageSizes fills them, and the image-views
         * callback in bind reads them by position.
         */
        private int[] imageWidths = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        private int[] imageHeights = {0, 0, 0, 0, 0, 0, 0, 0, 0};

        RequestManager requestManager;

        public PinterestViewHolder(View itemView, int columnWidth, boolean hideUserPanel, RequestManager requestManager) {
            super(itemView);
            this.context = itemView.getContext();
            this.columnWidth = columnWidth;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            this.hideUserPanel = hideUserPanel;
            this.requestManager = requestManager;
        }

        @OnClick(R.id.like_btn)
        void toggleLike() {
            if (!UserSession.isLoggedIn()) {
                goToLogin();
            } else {
                LikeAPI likeAPI = ApiClient.getRetrofit().create(LikeAPI.class);
                if (liked) {
                    likeAPI.toggleLike(pinId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    // On success both branches post an UnfollowEvent carrying the
                                    // pin id. The like branch also logs a like analytics event.
                                    EventBus.getDefault().post(new UnfollowEvent(pinId));
                                }
                            });
                    likeImageView.setImageResource(R.drawable.detail_icon_unlike);
                    likeCount.setText(""+(Integer.parseInt(likeCount.getText().toString())- 1));
                } else {
                    likeAPI.toggleLike(pinId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    MobclickAgent.onEvent(context.getApplicationContext(), "like");
                                    EventBus.getDefault().post(new UnfollowEvent(pinId));
                                }
                            });
                    likeImageView.setImageResource(R.drawable.detail_icon_like);

                    if (UserSession.isLoggedIn()) {
                        AppUtils.addPoints(context, PointType.LIKE, UserSession.getUserVo().getId());
                        EventBus.getDefault().post(new PointUpdateEvent());
                    }
                    likeCount.setText(""+(Integer.parseInt(likeCount.getText().toString())+1));
                }
                liked = !liked;
                Animation likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_icon_zoom);
                likeImageView.startAnimation(likeAnimation);
            }

        }

        @OnClick(R.id.pt_follow)
        void toggleFollow() {
            ApiClient.getRetrofit().create(FollowAPI.class)
                    .toggleFollowUser(authorId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if ("\"OK\"".equals(s)) {
                                following = !following;
                                if (following) {
                                    MobclickAgent.onEvent(context.getApplicationContext(), "addFriend");
                                    // This label, border and text color must match those set in
                                    // bind for a followed author. The else branch must match
                                    // bind's unfollowed look.
                                    followBtn.setText("已关注");
                                    followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_grey));
                                    followBtn.setTextColor(0xff919191);
                                } else {
                                    followBtn.setText("+关注");
                                    followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_red));
                                    followBtn.setTextColor(0xffe94653);
                                }
                                EventBus.getDefault().post(new PinUpdateEvent(pinId, authorId));
                            }
                        }
                    });
        }

        private void goToLogin() {
            // Called from toggleLike when no user is logged in.
            Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
            //Intent是从Activity以外启动的，故需要指明其Flag
            //为其指定为A activity启动模式（如果已经创建了一个实例，则不再创建新的实例）
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }

        /**
         * The click is wired to pt_user_avatar in the generated binding. The same holds for the
         * user name below, wired to pt_user_name.
         */
        @OnClick
        public void onUserAvatarClick() {
            // authorId comes from the last bind. Avatar and name taps behave the same way.
            Intent intent = new Intent(context, UserActivity.class);
            intent.putExtra("userId", authorId);
            context.startActivity(intent);
        }

        @OnClick
        public void onUserNameClick() {
            Intent intent = new Intent(context, UserActivity.class);
            intent.putExtra("userId", authorId);
            context.startActivity(intent);
        }

        @Override
        public void onClick(View v) {
            // pinId is unboxed here, so bind must have run first. Non-positive ids are ignored.
            if (pinId > 0) {
                FeedDetailActivity.start(context, pinId);
            }
        }

        private void computeImageSizes(int imagesCount) {
            // Splits columnWidth into square tiles with 1 dp gaps. With a 700 px column and 1 dp =
            // 3 px, one image gets 700 px and two images get (700 - 3) / 2 = 348 px each. Counts
            // outside 1 to 9 leave the arrays unchanged.
            if (imagesCount == 1) {
                imageWidths[0] = columnWidth;
                imageHeights[0] = columnWidth;
            } else if (imagesCount == 2) {
                // Column Width
                // |iw0|split|iw1|
                //         split = 1
                // iw0 = iw1
                // colWidth = iw0 + iw1 + split
                // colWidth = iw0 * 2 + split
                //         iw0 = (colWidth - split )/2

                imageWidths[0] = (columnWidth - AppUtils.dip2px(context,1)) / 2;
                imageWidths[1] = (columnWidth - AppUtils.dip2px(context,1)) / 2;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
            } else if (imagesCount == 3) {
                // Column Width
                // |iw0|split|iw1|split| iw2|
                //         split = 1
                // iw1 = iw2
                // colWidth = iw0 + iw1 + iw2+ 2Split
                // colWidth = iw0 + iw1*2 + 2Split
                // iw0 = iw1 *2 + split;
                // iw1 = (colWidth - split*2) /3

                imageWidths[1] = (columnWidth - AppUtils.dip2px(context,1) * 2) / 3;
                imageWidths[2] = (columnWidth - AppUtils.dip2px(context,1) * 2) / 3;
                imageWidths[0] = imageWidths[1] * 2 + AppUtils.dip2px(context,1);
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
                imageHeights[2] = imageWidths[2];

            } else if (imagesCount == 4) {
                // Four images form two rows of two half-width tiles, 348 px each in the 700 px
                // example.
                imageWidths[0] = imageWidths[1] = imageWidths[2] = imageWidths[3] = (columnWidth-AppUtils.dip2px(context,1))/2;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
                imageHeights[2] = imageWidths[2];
                imageHeights[3] = imageWidths[3];

            } else if (imagesCount == 5){
                // Five images use two half-width tiles and then three third-width tiles, 348 px
                // and 231 px in the 700 px example.
                imageWidths[0] = imageWidths[1] = (columnWidth-AppUtils.dip2px(context,1))/2;
                imageWidths[2] = imageWidths[3] = imageWidths[4] = (columnWidth-AppUtils.dip2px(context,1)*2)/3;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
                imageHeights[2] = imageWidths[2];
                imageHeights[3] = imageWidths[3];
                imageHeights[4] = imageWidths[4];
            } else if (imagesCount == 6){
                imageWidths[0] = imageWidths[1] = imageWidths[2] = imageWidths[3] = imageWidths[4] = imageWidths[5] = (columnWidth-AppUtils.dip2px(context,1)*2)/3;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
                imageHeights[2] = imageWidths[2];
                imageHeights[3] = imageWidths[3];
                imageHeights[4] = imageWidths[4];
                imageHeights[5] = imageWidths[5];
            }else if (imagesCount == 7){
                // For seven images, the last three are quarter-width, (700 - 9) / 4 = 172 px. The
                // first four are one and a half of those plus one gap, (172 * 3 + 3) / 2 = 259 px.
                imageWidths[4] = imageWidths[5] = imageWidths[6] = (columnWidth-AppUtils.dip2px(context,1)*3)/4;
                imageWidths[0] = imageWidths[1] = imageWidths[2] = imageWidths[3] = (imageWidths[4]*3+AppUtils.dip2px(context,1))/2;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
                imageHeights[2] = imageWidths[2];
                imageHeights[3] = imageWidths[3];
                imageHeights[4] = imageWidths[4];
                imageHeights[5] = imageWidths[5];
                imageHeights[6] = imageWidths[6];
            }else if (imagesCount == 8){
                // Eight images use two half-width tiles followed by six third-width tiles.
                imageWidths[0] = imageWidths[1] =  (columnWidth-AppUtils.dip2px(context,1))/2;
                imageWidths[2] = imageWidths[3] = imageWidths[4] = imageWidths[5] = imageWidths[6] = imageWidths[7] = (columnWidth-AppUtils.dip2px(context,1)*2)/3;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
                imageHeights[2] = imageWidths[2];
                imageHeights[3] = imageWidths[3];
                imageHeights[4] = imageWidths[4];
                imageHeights[5] = imageWidths[5];
                imageHeights[6] = imageWidths[6];
                imageHeights[7] = imageWidths[7];
            }else if (imagesCount == 9){
                // |a|a|a| |a|a|a| |a|a|a|
                imageWidths[0] = imageWidths[1] = imageWidths[2] = imageWidths[3] = imageWidths[4] = imageWidths[5] = imageWidths[6] = imageWidths[7] = imageWidths[8] = (columnWidth-AppUtils.dip2px(context,1)*2)/3;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
                imageHeights[2] = imageWidths[2];
                imageHeights[3] = imageWidths[3];
                imageHeights[4] = imageWidths[4];
                imageHeights[5] = imageWidths[5];
                imageHeights[6] = imageWidths[6];
                imageHeights[7] = imageWidths[7];
                imageHeights[8] = imageWidths[8];
            }

        }

        /**
         * Copies the pin's ids into the fields the click handlers use, then sets images, follow
         * button, texts, tags, badges, like state, counters and author panel. The visibility of
         * title, content, dividers, tags, badges and user panel is set on every path, because
         * holders are recycled between pins.
         */
        public void bind(PinVo pin) {
            Resources r = context.getResources();
            int userImageSize = r.getDimensionPixelSize(R.dimen.user_image_size_big);

            pinId = pin.getId();
            authorId = pin.getFeedVo().getAuthorId();

            FeedVo feedVo = pin.getFeedVo();
            FolderVo folderVo = pin.getFolderVo();

            int cw = columnWidth;
            int ih = feedVo.getCoverImgHeight() * cw / feedVo.getCoverImgWidth();

            int r1 = ih / cw;
            int imageHeight = cw;
            if (r1 > 3) {
                imageHeight = cw * 3;
            }
            imagesLayout.setHorizontalSpacing(1);
            imagesLayout.setVerticalSpacing(1);
            imagesLayout.setLayoutSize(AppUtils.getScreenSize((Activity) context)[0], AppUtils.getScreenSize((Activity) context)[0]);
            // Both this call and setImageCount cap the count at nine, the number of slots in
            // imageWidths and imageHeights. A feed with 12 files shows its first nine.
            computeImageSizes(pin.getFeedVo().getFileNames().size()>9?9:pin.getFeedVo().getFileNames().size());


            // Once FlowImageLayout creates the views, each one gets the size computed above.
            // Images load through requestManager and videos show their cover through ImageLoader,
            // and the foreground overlay is hidden for both kinds. fileTypes and videoCovers are
            // indexed by the same position as fileNames.
            imagesLayout.setImageCount(pin.getFeedVo().getFileNames().size()>9?9:pin.getFeedVo().getFileNames().size(), new FlowImageLayout.OnImageViewsCreatedListener() {
                @Override
                public void onImageViewsCreated(List<ImageView> imageViews, List<ImageView> foregrounds) {
                    int backgroudColor = AppUtils.getPlaceholderColor();
                    for (int i = 0; i < imageViews.size(); i++) {

                        FrameLayout.LayoutParams imageParams;
                        imageParams = new FrameLayout.LayoutParams(imageWidths[i],imageHeights[i]);
                        imageParams.gravity = Gravity.CENTER;
                        imageViews.get(i).setLayoutParams(imageParams);
                        imageViews.get(i).setBackgroundColor(backgroudColor);
                        if (pin.getFeedVo().getFileTypes().get(i) == FileType.IMAGE) {
                            requestManager.load(AppUtils
                                    .getSizedImageUrl(pin.getFeedVo().getFileNames().get(i), imageWidths[i], imageHeights[i]))
                                    .into(imageViews.get(i));

                            foregrounds.get(i).setVisibility(View.GONE);
                        } else if (pin.getFeedVo().getFileTypes().get(i) == FileType.VIDEO) {
                            ImageLoader.Companion.loadImage(context, pin.getFeedVo().getVideoCovers().get(i), imageWidths[i], imageHeights[i], imageViews.get(i));


                            foregrounds.get(i).setVisibility(View.GONE);
                        }
                    }

                }
            });

            // Bind follow button.
            if (!UserSession.isLoggedIn()) {
                followBtn.setVisibility(View.VISIBLE);
                followBtn.setText("+关注");
            } else {
                // A user's own pin has no follow button. Otherwise the label, border and colors
                // match those that toggleFollow sets, so the two places need to stay in sync.
                isSelf = UserSession.getUserVo().getId().equals(pin.getUserId());
                if (!isSelf) {
                    followBtn.setVisibility(View.VISIBLE);
                    following = pin.isFollow();
                    if (following) {
                        followBtn.setText("已关注");
                        followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_grey));
                        followBtn.setTextColor(0xff919191);
                    } else {
                        followBtn.setText("+关注");
                        followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_red));
                        followBtn.setTextColor(0xffe94653);
                    }
                } else {
                    followBtn.setVisibility(View.GONE);
                }
            }

            // title
            if (feedVo.getTitle() == null || feedVo.getTitle().equals("")) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(feedVo.getTitle().trim());
            }

            //description
            if (feedVo.getDescription() == null || feedVo.getDescription().equals("")) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(feedVo.getDescription().trim());
            }

            //title and description divider
            if ((feedVo.getTitle() == null || feedVo.getTitle().equals("")) && (feedVo.getDescription() == null || feedVo.getDescription().equals(""))) {
                titleDivider.setVisibility(View.GONE);
            } else {
                titleDivider.setVisibility(View.VISIBLE);
            }


            // Bind tag
            if (pin.getFeedVo().getTag().length() > 1) {

                // Enable tag list.
                tagGroup.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);

                // Bind tags
                String[] tags = AppUtils.splitTags(pin.getFeedVo().getTag());
                List<String> tagList = new LinkedList<>();
                for ( int i = 0; i < tags.length; i++)
                    tagList.add(tags[i]);
                if (tagList.contains("原创")) {
                    originalFeed.setVisibility(View.VISIBLE);
                    tagList.remove("原创");
                } else {
                    originalFeed.setVisibility(View.GONE);
                }
                String[] finalTags = tagList.toArray(new String[0]);
                String[] legalTags;
                if (finalTags.length > 5) {
                    legalTags = new String[]{finalTags[0], finalTags[1], finalTags[2], finalTags[3], finalTags[4]};
                } else {
                    legalTags = finalTags.clone();
                }
                tagGroup.setTags(legalTags);
                // A tag tap opens TagResultActivity for that tag.
                tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                    @Override
                    public void onTagClick(String tag) {
                        Intent intent = new Intent(context, TagResultActivity.class);
                        intent.putExtra("tag", tag);
                        context.startActivity(intent);
                    }
                });
            } else {
                // Disable tag list.
                tagGroup.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                originalFeed.setVisibility(View.GONE);
            }

            // Bind video sign
            if (pin.getFeedVo().getFeedType() == FeedType.VIDEO) {
                videoSign.setVisibility(View.VISIBLE);
            } else {
                videoSign.setVisibility(View.GONE);
            }

            // liked is reset from the pin on each bind, so toggleLike starts from this pin's state
            // rather than from a recycled holder's.
            if (pin.isLike()) {
                likeImageView.setImageResource(R.drawable.detail_icon_like);
                liked = true;
            } else {
                likeImageView.setImageResource(R.drawable.detail_icon_unlike);
                liked = false;
            }


            // The like count text must stay a plain number, because toggleLike parses it back with
            // Integer.parseInt.
            likeCount.setText(feedVo.getLikeCount().toString());
            commentCount.setText(feedVo.getCommentCount().toString());
            readCount.setText(feedVo.getPv().toString());

            if (!hideUserPanel) {
                userPanel.setVisibility(View.VISIBLE);
                // When the author is missing, the name text is left as it was. The avatar gets a
                // null image and UserLevel.NONE.
                if (feedVo.getAuthor() != null) {
                    userName.setText(feedVo.getAuthor().getUserName());
                }
                userAvatar.setAvatar(
                        userImageSize,
                        feedVo.getAuthor() == null ? null : feedVo.getAuthor().getAvatar(),
                        feedVo.getAuthor() == null ? UserLevel.NONE : feedVo.getAuthor().getLevel());
            } else {
                userPanel.setVisibility(View.GONE);
            }
        }

    }
}
