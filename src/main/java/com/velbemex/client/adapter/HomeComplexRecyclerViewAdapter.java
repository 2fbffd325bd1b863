/*
 * A RecyclerView adapter for a home feed that mixes three kinds of object in one List<Object>. A
 * nested List of carousel entries becomes a header row, a Date becomes a greeting row, and a
 * HomeFeedVo becomes one of three card layouts, chosen by its display type. getItemViewType maps
 * each object to an int code. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the item back and passes it to that holder. Subclasses supply isLastItem,
 * which the cards use to hide their divider. Card taps go to the shared static handleItemClick,
 * which records a page view and opens a screen picked by the feed's entity type.
 */
package com.velbemex.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.HomeFeedAPI;
import com.velbemex.client.entity.CarouselVo;
import com.velbemex.client.entity.HomeDispType;
import com.velbemex.client.entity.HomeFeedContentTypeVo;
import com.velbemex.client.entity.HomeFeedVo;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.ui.activity.CategoryDetailActivity;
import com.velbemex.client.ui.activity.CategoryListActivity;
import com.velbemex.client.ui.activity.ChatActivity;
import com.velbemex.client.ui.activity.CourseDetailActivity;
import com.velbemex.client.ui.activity.CourseLessonDetailActivity;
import com.velbemex.client.ui.activity.FeedDetailActivity;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.activity.ProductDetailActivity;
import com.velbemex.client.ui.activity.RecommendTagTreeActivity;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.activity.VideoViewActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.image.ImageLoader;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.WebActParams;
import kt.search.ui.act.KtSearchResultAct;

import rx.schedulers.Schedulers;

/**
 * Only deals with three types of view: 1) HomeFeed 2) Date 3) Carousel
 */

public abstract class HomeComplexRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored from the constructor. The holders use the context of their own item views instead.
     */
    private Context context;
    /**
     * The mixed item list. It is replaced wholesale by setItems, and getItemViewType reads each
     * element's runtime class.
     */
    private List<Object> items;
    private RequestManager glideManager;
    /**
     * The width in pixels handed only to HeaderViewHolder, where it sets the carousel size to
     * width by width/3.
     */
    private int width;
    /**
     * When true, no card shows its content-type label, whatever the feed's content type says.
     */
    private boolean hideContentType;
    /**
     * Holds the slider from the most recent carousel bind of this adapter. It stays null until a
     * carousel row has been bound once.
     */
    private SliderLayout sliderLayout;

    /**
     * Starts with an empty list, so getItemCount returns 0 until setItems is called.
     */
    public HomeComplexRecyclerViewAdapter(Context context, int width, RequestManager glideManager, boolean hideContentType) {
        this.context = context;
        this.width = width;
        this.items = new ArrayList<>();
        this.glideManager = glideManager;
        this.hideContentType = hideContentType;
    }

    /**
     * Returns the slider from the most recent carousel bind, or null if no header row has been
     * bound yet.
     */
    public SliderLayout getSliderLayout() {
        return sliderLayout;
    }

    @Override
    public int getItemCount() {
        // Counts every object in the list, header and date rows included, not only feed cards.
        return items.size();
    }

    public Object getItem(int position) {
        // Passes the position straight to the list, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    /**
     * Implemented by subclasses. A true result hides the divider under the card at that position.
     */
    public abstract boolean isLastItem(int position);

    /**
     * Arrange the object type to view type
     */
    @Override
    public int getItemViewType(int position) {
        // 通过集合的 instanceof 来判断受哪种
        // 0: carousel, 1: time, 2: pic 1 right, 3: pic 3 up, 4: pic 1 up, -1: unsupported
        return items.get(position) instanceof List
                ? 0
                : items.get(position) instanceof Date
                    ? 1
                    : (items.get(position) instanceof HomeFeedVo && ((HomeFeedVo) items.get(position)).getDispType() == HomeDispType.PIC_1_RIGHT)
                        ? 2
                        : (items.get(position) instanceof HomeFeedVo && ((HomeFeedVo) items.get(position)).getDispType() == HomeDispType.PIC_3_UP)
                            ? 3
                            : (items.get(position) instanceof HomeFeedVo && ((HomeFeedVo) items.get(position)).getDispType() == HomeDispType.PIC_1_UP)
                                ? 4
                                : -1;
    }

    /**
     * Codes come from getItemViewType: 0 for a List, 1 for a Date, 2, 3 or 4 for a HomeFeedVo
     * whose display type is PIC_1_RIGHT, PIC_3_UP or PIC_1_UP, and -1 for anything else. For
     * example, a HomeFeedVo with another display type gets -1, which falls to the default branch
     * below.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when the view type matches no case, and is returned as null in that case.
        RecyclerView.ViewHolder holder = null;
        // The inflater comes from the parent's context, so the rows use the RecyclerView's theme.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 2:
                // Inflating against the parent with attachToRoot false gives the row the parent's
                // layout parameters while leaving RecyclerView to attach it.
                View itemPicOneRight = inflater.inflate(R.layout.layout_home_item_pic_1_right_viewholder, parent, false);
                // All three card holders receive the same Glide manager and the adapter's
                // hideContentType flag.
                holder = new ItemPicOneRightViewHolder(itemPicOneRight, glideManager, this.hideContentType);
                break;

            case 3:
                View itemPicThreeUp = inflater.inflate(R.layout.layout_home_item_pic_3_up_viewholder, parent, false);
                holder = new ItemPicThreeUpViewHolder(itemPicThreeUp, glideManager, this.hideContentType);
                break;

            case 4:
                View itemPicOneUp = inflater.inflate(R.layout.layout_home_item_pic_1_up_viewholder, parent, false);
                holder = new ItemPicOneUpViewHolder(itemPicOneUp, glideManager, this.hideContentType);
                break;

            case 1:
                View itemTime = inflater.inflate(R.layout.layout_home_time_viewholder, parent, false);
                holder = new TimeViewHolder(itemTime);
                break;

            case 0:
                View itemCarousel = inflater.inflate(R.layout.layout_home_header_viewholder, parent, false);
                // Only the header holder needs the adapter width, since it sizes the carousel from
                // it.
                holder = new HeaderViewHolder(itemCarousel, width);
                break;

            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's stored view type rather than recomputing it, so each cast below
        // matches the holder class that onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case 2:
                // The cast holds because code 2 is only returned for a HomeFeedVo item.
                HomeFeedVo feedPicOneRight = (HomeFeedVo) getItem(position);
                ((ItemPicOneRightViewHolder) holder).bindFeedItem(feedPicOneRight, isLastItem(position));
                break;

            case 3:
                HomeFeedVo feedPicThreeUp = (HomeFeedVo) getItem(position);
                ((ItemPicThreeUpViewHolder) holder).bindFeedItem(feedPicThreeUp, isLastItem(position));
                break;

            case 4:
                HomeFeedVo feedPicOneUp = (HomeFeedVo) getItem(position);
                ((ItemPicOneUpViewHolder) holder).bindFeedItem(feedPicOneUp, isLastItem(position));
                break;

            case 1:
                // Code 1 is only given to Date items, so this cast matches.
                Date time = (Date) getItem(position);
                ((TimeViewHolder) holder).bindDate(time);
                break;

            case 0:
                // An unchecked cast: getItemViewType only checks that the item is a List, so its
                // elements are assumed to be CarouselVo.
                List<CarouselVo> carouselItems = (List<CarouselVo>) getItem(position);
                ((HeaderViewHolder) holder).bindCarousel(carouselItems);
                // Must come after bindCarousel, because bindCarousel replaces the holder's slider.
                // Reading it earlier would return the slider that was just removed.
                sliderLayout = ((HeaderViewHolder) holder).currentSlider;
                break;

            default:
                break;
        }
    }

    /**
     * Stores the caller's list reference and does not notify the adapter, so the RecyclerView only
     * reflects the new list after the caller notifies it.
     */
    public void setItems(List<Object> items) {
        validateItems(items);
        this.items = items;
    }

    /**
     * A null list is rejected with IllegalArgumentException, while an empty list is accepted and
     * simply gives zero rows.
     */
    private void validateItems(List<Object> items) {
        if (items == null) {
            throw new IllegalArgumentException("You can't use a null List<Item> instance.");
        }
    }

    /**
     * The header row: an auto-cycling image carousel built in code inside carouselview, plus four
     * category buttons that log an analytics event and then open search, a web page, or the
     * category tree.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        /**
         * Boxed Integer. It is unboxed in the width / 3 arithmetic, so a null width would throw
         * there.
         */
        private final Integer width;
        /**
         * The slider and indicator currently inside carouselview, both null before the first bind.
         * bindCarousel uses them to remove the previous pair.
         */
        private SliderLayout currentSlider;
        private PagerIndicator currentIndicator;

        @BindView(R.id.carouselview)
        RelativeLayout carouselview;
        @BindView(R.id.headerLayout)
        LinearLayout headerLayout;

        /**
         * Logs an analytics event, then opens search with an empty query and a fixed title for
         * this category.
         */
        @OnClick(R.id.cate_env)
        void clickEnv() {
            // 环境布置聚合搜索
            MobclickAgent.onEvent(context.getApplicationContext(), "discoveryClickEnv");
            // The query is empty, so the result screen is opened by its title alone.
            this.openSearch("", "环境布置");
        }

        @OnClick(R.id.cate_corner)
        void clickCorner() {
            // 区角活动聚合搜索
            MobclickAgent.onEvent(context.getApplicationContext(), "discoveryClickCorner");
            // Same path as clickEnv, but with this category's title.
            this.openSearch("", "区角活动");
        }

        /**
         * Logs an event, then opens the in-app web screen at a fixed address with a fixed title.
         */
        @OnClick(R.id.cate_weidian)
        void clickWeidian() {
            MobclickAgent.onEvent(context.getApplicationContext(), "discoveryClickPocketShop");
            WebActParams params = new WebActParams();
            params.setUrl("http://weidian.com/?userid=YOUR_SHOP_ID");
            params.setTitle("去示例微店，寻找你需要的素材吧！");
            KtWebAct.Companion.start(context, params);
        }

        /**
         * Logs an event and opens the tag-tree screen with a plain intent and no extras.
         */
        @OnClick(R.id.cate_all_category)
        void clickAllCategory() {
            MobclickAgent.onEvent(context.getApplicationContext(), "clickAllCategoryInHomeRecommend");
            Intent intent = new Intent(context, RecommendTagTreeActivity.class);
            context.startActivity(intent);
        }

        /**
         * Records the query in an analytics event map under the key "query", then starts the
         * search result screen with that query and title.
         */
        private void openSearch(String queryToSearch, String title) {
            // 友盟
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("query", queryToSearch);
            MobclickAgent.onEvent(context.getApplicationContext(), "searchPin", eventMap);

            KtSearchResultAct.Companion.startSearch(context, queryToSearch, title);
        }

        public HeaderViewHolder(View itemView, Integer width) {
            // super must run first so itemView exists before the context is read from it.
            super(itemView);
            this.context = itemView.getContext();
            this.width = width;
            // Fills the @BindView fields and wires the @OnClick methods. Until this runs,
            // carouselview and headerLayout are null.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each call builds a new SliderLayout and PagerIndicator and inserts them at index 0 and 1
         * of carouselview, after removing the pair from the previous bind. It keeps the slider on
         * the holder only at the end. The
         * keys written through g() in this loop are the same keys the click callback reads back
         * through slider.getBundle(). Renaming either side breaks routing.
         */
        public void bindCarousel(List<CarouselVo> carouselItems) {
            // On a rebind the old slider's auto-cycle is stopped before the old pair is removed.
            // Without the removal, each bind would stack another slider and indicator at the front
            // of carouselview.
            if (currentSlider != null) {
                currentSlider.stopAutoCycle();
                carouselview.removeView(currentSlider);
                carouselview.removeView(currentIndicator);
            }
            // Both new views are built with the application context rather than the row's context.
            SliderLayout sliderLayout = new SliderLayout(context.getApplicationContext());
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            // Added at index 0, so it sits beneath the layout's other children and the indicator
            // added later.
            carouselview.addView(sliderLayout, 0);
            // The height is a third of the width, using integer division: a width of 1080 gives
            // 360, and 1000 gives 333.
            sliderLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, width * 1 / 3));

            PagerIndicator pagerIndicator = new PagerIndicator(context.getApplicationContext());
            // The indicator wraps its content and is pinned to the bottom centre of carouselview
            // by the two rules below.
            RelativeLayout.LayoutParams indicLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indicLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pagerIndicator.setLayoutParams(indicLayoutParams);
            pagerIndicator.setGravity(Gravity.CENTER);
            // Attach the pager indic to the RelativeLayout. The following line makes sure the pagerIndic
            // is at front(the later we add it the above).
            carouselview.addView(pagerIndicator, 1);
            pagerIndicator.setDefaultIndicatorShape(PagerIndicator.Shape.Oval);
            pagerIndicator.setIndicatorStyleResource(0, R.drawable.home_unselected_indic);
            pagerIndicator.setDefaultIndicatorColor(Color.parseColor("#E94653"), Color.argb(33,255,255,255));
            // The selected dot is set to 7 dp on both sides, converted to pixels first, which is
            // why the unit is Px.
            pagerIndicator.setDefaultSelectedIndicatorSize(AppUtils.dpToPx(context.getApplicationContext(), 7), AppUtils.dpToPx(context.getApplicationContext(), 7), PagerIndicator.Unit.Px);

            // Maps slide position to slide view. The first loop fills it and the second loop reads
            // it back in index order.
            Map<Integer, DefaultSliderView> listUrl = new WeakHashMap<>();

            for (int i = 0; i < carouselItems.size(); i++) {
                CarouselVo carouselItem = carouselItems.get(i);
                // Requests the image at the slider's own size, width by width/3, so the loaded
                // image matches the view.
                String imageUrl = AppUtils.getResizedImageUrl(carouselItem.getImg(), width, width * 1 / 3);
                String title = carouselItem.getTitle();
                // Stays "" if the carousel type matches no case below. On a tap, "" falls to the
                // default branch and shows the unsupported message.
                String carouselType = "";

                switch (carouselItem.getCarouselType()) {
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
                    case COURSE:
                        carouselType = "course";
                        break;
                    case COURSE_LESSON:
                        carouselType = "courseLesson";
                        break;
                }

                // Any of these ids may be null. Only the non-null ones are written to the bundle,
                // so a missing id later reads back as 0.
                Long pinId = carouselItem.getPinId();
                Long folderId = carouselItem.getFolderId();
                Long broadcastId = carouselItem.getBroadcastId();
                Long productId = carouselItem.getProductId();
                Long lessonId = carouselItem.getLessonId();
                Long courseId = carouselItem.getCourseId();
                Long courseLessonId = carouselItem.getCourseLessonId();
                String url = carouselItem.getUrl();

                // Each slide gets its own Bundle, which carries everything the tap handler needs
                // to route the tap.
                DefaultSliderView sliderView = new DefaultSliderView(context);
                sliderView
                        .bundle(new Bundle());

                if (pinId != null) {
                    sliderView.getBundle().putLong("pinId", pinId);
                }
                // url, carouselType, title and coverImage are written unconditionally, so
                // carouselType is at least "" when read back.
                sliderView.getBundle().putString("url", url);
                if (folderId != null) {
                    sliderView.getBundle().putLong("folderId", folderId);
                }
                if (broadcastId != null) {
                    sliderView.getBundle().putLong("broadcastId", broadcastId);
                }
                if (productId != null) {
                    sliderView.getBundle().putLong("productId", productId);
                }
                if (lessonId != null) {
                    sliderView.getBundle().putLong("lessonId", lessonId);
                }
                if (courseId != null) {
                    sliderView.getBundle().putLong("courseId", courseId);
                }
                if (courseLessonId != null) {
                    sliderView.getBundle().putLong("courseLessonId", courseLessonId);
                }
                sliderView.getBundle().putString("carouselType", carouselType);
                sliderView.getBundle().putString("title", title);
                sliderView.getBundle().putString("coverImage", carouselItem.getImg());

                // Fit scales the image to the slide's bounds. The listener reads only this slide's
                // bundle, apart from urlId, which comes from the captured entry.
                sliderView.image(imageUrl)
                        .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(slider -> {
                            MobclickAgent.onEvent(context.getApplicationContext(), "viewHeadline");
                            // 点击后的回调
                            String slideType = slider.getBundle().getString("carouselType");
                            // Bundle.getLong returns 0 for a key that was never written. For
                            // example, a feed slide without a pinId reads 0, fails the > 0 check,
                            // and opens nothing.
                            Long slidePinId = slider.getBundle().getLong("pinId");
                            Long slideFolderId = slider.getBundle().getLong("folderId");
                            Long slideBroadcastId = slider.getBundle().getLong("broadcastId");
                            Long slideProductId = slider.getBundle().getLong("productId");
                            Long slideLessonId = slider.getBundle().getLong("lessonId");
                            Long slideCourseId = slider.getBundle().getLong("courseId");
                            Long slideCourseLessonId = slider.getBundle().getLong("courseLessonId");
                            String slideUrl = slider.getBundle().getString("url");
                            String slideTitle = slider.getBundle().getString("title");
                            String coverImageUrl = slider.getBundle().getString("coverImage");

                            Intent intent;

                            // slideType cannot be null here, because carouselType is always
                            // written, at least as "".
                            switch (slideType) {
                                case "feed":
                                    if (slidePinId > 0) {
                                        FeedDetailActivity.start(context, slidePinId);
                                    }
                                    break;

                                case "url":
                                    if (slideUrl != null) {
                                        WebActParams params = new WebActParams();
                                        // urlId is not in the bundle. It is taken from the
                                        // carouselItem captured by this loop iteration, so each
                                        // slide keeps its own entry's value.
                                        params.setUrlId(carouselItem.urlId);
                                        params.setUrl(slideUrl);
                                        params.setCoverImage(coverImageUrl);
                                        params.setTitle(slideTitle);
                                        KtWebAct.Companion.start(context, params);
                                    }
                                    break;

                                case "folder":
                                    if (slideFolderId > 0) {
                                        intent = new Intent(context, FolderDetailActivity.class);
                                        intent.putExtra("isSelf", false);
                                        // The folder id is sent as a String extra, while product
                                        // and course-lesson ids below go as long extras. The
                                        // receiving screens must read them in those types.
                                        intent.putExtra("folderId", slideFolderId + "");

                                        context.startActivity(intent);
                                    }
                                    break;

                                case "broadcast":
                                    if (slideBroadcastId > 0) {
                                        intent = new Intent(context, ChatActivity.class);
                                        // The broadcast id is converted to a String for the chat
                                        // screen.
                                        intent.putExtra("broadcastId", slideBroadcastId.toString());
                                        context.startActivity(intent);
                                    }
                                    break;

                                case "lesson":
                                    if (slideLessonId > 0) {
                                        intent = new Intent(context, VideoViewActivity.class);
                                        intent.putExtra("lessonId", slideLessonId.toString());
                                        context.startActivity(intent);
                                    }
                                    break;

                                case "product":
                                    if (slideProductId > 0) {
                                        intent = new Intent(context, ProductDetailActivity.class);
                                        intent.putExtra("productId", slideProductId);
                                        context.startActivity(intent);
                                    }
                                    break;
                                case "course":
                                    if (slideCourseId > 0) {
                                        // Course detail is opened through its own start helper,
                                        // with null for the second argument.
                                        CourseDetailActivity.start(context, slideCourseId, (String) null);
                                    }
                                    break;
                                case "courseLesson":
                                    if (slideCourseLessonId > 0) {
                                        intent = new Intent(context, CourseLessonDetailActivity.class);
                                        intent.putExtra("courseLessonId", slideCourseLessonId);
                                        context.startActivity(intent);
                                    }
                                    break;

                                default:
                                    // Reached for "" and for any type the switches above do not
                                    // list.
                                    AppUtils.showUnsupported(context);
                            }
                        });
                listUrl.put(i, sliderView);
            }

            // Adds the slides in list order. An empty carousel list adds none, but the slider is
            // still inserted and started.
            for (int i = 0; i < carouselItems.size(); i++) {
                sliderLayout.addSlider(listUrl.get(i));
            }

            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
            sliderLayout.setCustomIndicator(pagerIndicator);
            sliderLayout.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
            // Auto-cycle switches slides every 5000 ms, and startAutoCycle below begins the timer
            // that the next bind stops.
            sliderLayout.setDuration(5000);
            sliderLayout.setFocusable(true);
            sliderLayout.startAutoCycle();

            // Stored last, so the adapter's getSliderLayout and the next rebind both see the fully
            // configured pair.
            currentSlider = sliderLayout;
            currentIndicator = pagerIndicator;
        }
    }

    /**
     * The greeting row: it shows a morning, afternoon or night image chosen from the bound Date,
     * and a category icon that opens the category list.
     */
    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        private final Context context;

        @BindView(R.id.greeting)
        ImageView greeting;

        @BindView(R.id.category)
        ImageView category;

        /**
         * Logs an analytics event, then opens the category list screen with no extras.
         */
        @OnClick(R.id.category)
        void goToCategory() {
            MobclickAgent.onEvent(context.getApplicationContext(), "checkCateInHomeRecommend");
            Intent intent = new Intent(context, CategoryListActivity.class);
            context.startActivity(intent);
        }

        public TimeViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            // ButterKnife fills greeting and category and wires goToCategory, so bindDate may only
            // be called after construction.
            ButterKnife.bind(this, itemView);
        }

        public void bindDate(Date date) {
            // Calendar.getInstance uses the device's default time zone, so the hour depends on
            // where the device is.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Hours 6 to 11 give morning and 12 to 17 give afternoon. Everything else gives night:
            // 5:30 shows night, 12:00 shows afternoon, and 18:00 shows night.
            if (6 <= calendar.get(Calendar.HOUR_OF_DAY) && calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                greeting.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.morning));
            } else if (12 <= calendar.get(Calendar.HOUR_OF_DAY) && calendar.get(Calendar.HOUR_OF_DAY) < 18) {
                greeting.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.afternoon));
            } else {
                greeting.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.night));
            }

            // The category icon is tinted the same fixed red on every bind.
            category.setColorFilter(Color.parseColor("#E94653"));
        }
    }

    /**
     * A feed card with one image. A tap on the whole row goes to onClick, avatar and name taps
     * open the author, and a tap on the content-type label opens that category. The bind also
     * shows or hides the divider, tag, title, description and content-type label.
     */
    public static class ItemPicOneRightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Context context;
        private RequestManager glideManager;
        /**
         * Set on each bind. The click handlers read it, so they always act on the feed most
         * recently bound to this holder.
         */
        private HomeFeedVo feed;
        private boolean hideContentType;

        @BindView(R.id.tag_layout)
        LinearLayout tagLayout;
        @BindView(R.id.tag)
        TextView tag;
        @BindView(R.id.content_type_layout)
        LinearLayout contentTypeLayout;
        @BindView(R.id.content_type_label)
        TextView contentTypeLabel;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.user_panel)
        RelativeLayout userPanel;
        @BindView(R.id.user_avatar)
        UserLevelAvatar userAvatar;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.divider)
        View divider;

        /**
         * The author id from the last bind. While it is null, taps on the avatar or name do
         * nothing.
         */
        private Long authorId;

        @OnClick({R.id.user_avatar, R.id.user_name})
        void onUserClick() {
            if (authorId != null) {
                Intent intent = new Intent(context, UserActivity.class);
                intent.putExtra("userId", authorId);
                context.startActivity(intent);
            }
        }

        @OnClick(R.id.content_type_layout)
        void onContentTypeClick() {
            // Reads the content type of the last bound feed. The label is only visible, and so
            // only tappable, when bindFeedItem found a content type to show.
            Intent intent = new Intent(context, CategoryDetailActivity.class);
            // 通过传参数过去
            intent.putExtra("homeFeedContentTypeId", feed.getContentTypeVo().getId());
            intent.putExtra("homeFeedContentTypeText", feed.getContentTypeVo().getText());
            context.startActivity(intent);
        }

        @Override
        public void onClick(View view) {
            // The page-view call and the navigation start at once. The text colours change one
            // second later, greying out the title and description of this row.
            HomeComplexRecyclerViewAdapter.handleItemClick(context, feed);
            // A Handler created on the main thread during the click, so the delayed colour change
            // also runs there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    title.setTextColor(Color.parseColor("#969696"));
                    content.setTextColor(Color.parseColor("#c7c7c7"));
                }
            }, 1000);
        }

        public ItemPicOneRightViewHolder(View view, RequestManager glideManager, boolean hideContentType) {
            super(view);
            this.context = view.getContext();
            this.glideManager = glideManager;
            this.hideContentType = hideContentType;
            ButterKnife.bind(this, view);
            // The holder itself is the row's click listener, so a tap anywhere outside the
            // separately bound views reaches onClick.
            view.setOnClickListener(this);
        }

        public void bindFeedItem(HomeFeedVo feed, boolean isLastItem) {
            // Hides the divider for the last item, using the adapter's isLastItem result.
            if (isLastItem) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            this.feed = feed;
            time.setText(AppUtils.formatDate(feed.getDispDate()));
            // The avatar size comes from a dimension resource, already in pixels.
            int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_new);

            HomeFeedContentTypeVo homeFeedContentType = feed.getContentTypeVo();
            // The label shows only when the adapter allows it, a content type exists, and that
            // content type is flagged for the home page. getBgColor must be a string
            // Color.parseColor accepts, such as "#RRGGBB", or parseColor throws.
            if (!this.hideContentType && homeFeedContentType != null && homeFeedContentType.getShowInHome()) {
                contentTypeLayout.setVisibility(View.VISIBLE);
                contentTypeLabel.setText(homeFeedContentType.getText());
                int contentTypeBgColor = Color.parseColor(homeFeedContentType.getBgColor());
                contentTypeLabel.setBackgroundColor(contentTypeBgColor);
            } else {
                contentTypeLayout.setVisibility(View.GONE);
            }

            // A null or empty tag hides the tag area, and any other value is shown as is.
            if (feed.getTag() == null || feed.getTag().equals("")) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                tag.setText(feed.getTag());
            }

            this.authorId = feed.getAuthorId();

            // The emptiness check runs before trimming, so a title of "  " stays visible with
            // empty text.
            if (feed.getTitle() == null || feed.getTitle().equals("")) {
                this.title.setVisibility(View.GONE);
            } else {
                this.title.setVisibility(View.VISIBLE);
                this.title.setText(feed.getTitle().trim());
            }

            if (feed.getDescs() == null || feed.getDescs().equals("")) {
                this.content.setVisibility(View.GONE);
            } else {
                this.content.setVisibility(View.VISIBLE);
                this.content.setText(feed.getDescs().trim());
            }

            // Only the first image is loaded, as a 100 dp square converted to pixels. With no
            // images, nothing is loaded on this bind.
            if (feed.getImgs() != null && feed.getImgs().size() > 0) {
                int placeholder = AppUtils.getPlaceholderColor();
                image.setBackgroundColor(placeholder);
                int imageSize = AppUtils.dpToPx(context, 100);
                ImageLoader.Companion.load(context, feed.getImgs().get(0).getHashName(), imageSize, imageSize, image);
            }
            // When author data exists, the name, avatar and level come from it.
            if (feed.getAuthorVo() != null) {
                userName.setText(feed.getAuthorVo().getUserName());
                userAvatar.setAvatar(
                        avatarSize,
                        feed.getAuthorVo() == null ? null : feed.getAuthorVo().getAvatar(),
                        feed.getAuthorVo() == null ? UserLevel.NONE : feed.getAuthorVo().getLevel()
                );
            } else {
                // With no author data, a fixed app name, the round app icon and the BIGV level are
                // shown instead.
                userName.setText("示例应用");
                userAvatar.setAvatar(
                        avatarSize,
                        R.mipmap.icon_round,
                        UserLevel.BIGV
                );
            }
        }
    }

    /**
     * A feed card with one large image and two small ones. Clicks and binding work as in the
     * single-image card, but the three image views are resized from ScreenUtil on every bind, and
     * each one loads the image at the matching list index if that image exists.
     */
    public static class ItemPicThreeUpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Context context;
        private RequestManager glideManager;
        private HomeFeedVo feed;
        private boolean hideContentType;

        @BindView(R.id.tag_layout)
        LinearLayout tagLayout;
        @BindView(R.id.tag)
        TextView tag;
        @BindView(R.id.content_type_layout)
        LinearLayout contentTypeLayout;
        @BindView(R.id.content_type_label)
        TextView contentTypeLabel;
        @BindView(R.id.large_image)
        ImageView largeImage;
        @BindView(R.id.small_top_image)
        ImageView smallTopImage;
        @BindView(R.id.small_bottom_image)
        ImageView smallBottomImage;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.user_panel)
        RelativeLayout userPanel;
        @BindView(R.id.user_avatar)
        UserLevelAvatar userAvatar;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.divider)
        View divider;

        private Long authorId;

        @OnClick({R.id.user_avatar, R.id.user_name})
        void onUserClick() {
            if (authorId != null) {
                Intent intent = new Intent(context, UserActivity.class);
                intent.putExtra("userId", authorId);
                context.startActivity(intent);
            }
        }

        @OnClick(R.id.content_type_layout)
        void onContentTypeClick() {
            Intent intent = new Intent(context, CategoryDetailActivity.class);
            // 通过传参数过去
            intent.putExtra("homeFeedContentTypeId", feed.getContentTypeVo().getId());
            intent.putExtra("homeFeedContentTypeText", feed.getContentTypeVo().getText());
            context.startActivity(intent);
        }

        @Override
        public void onClick(View view) {
            HomeComplexRecyclerViewAdapter.handleItemClick(context, feed);
            Handler handler = new Handler();
            // Like the other cards, this greys the title and description one second after the tap,
            // on the main thread.
            handler.postDelayed(() -> {
                title.setTextColor(Color.parseColor("#969696"));
                content.setTextColor(Color.parseColor("#c7c7c7"));
            }, 1000);
        }

        public ItemPicThreeUpViewHolder(View view, RequestManager glideManager, boolean hideContentType) {
            super(view);
            this.context = view.getContext();
            this.glideManager = glideManager;
            this.hideContentType = hideContentType;
            ButterKnife.bind(this, view);
            // The whole row routes taps to onClick, and the avatar and name keep their own
            // handlers.
            view.setOnClickListener(this);
        }

        public void bindFeedItem(HomeFeedVo feed, boolean isLastItem) {
            if (isLastItem) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            this.feed = feed;
            time.setText(AppUtils.formatDate(feed.getDispDate()));
            int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_new);

            HomeFeedContentTypeVo homeFeedContentType = feed.getContentTypeVo();
            // The same visibility rule as the other cards. A bad background colour string makes
            // Color.parseColor throw.
            if (!this.hideContentType && homeFeedContentType != null && homeFeedContentType.getShowInHome()) {
                contentTypeLayout.setVisibility(View.VISIBLE);
                contentTypeLabel.setText(homeFeedContentType.getText());
                int contentTypeBgColor = Color.parseColor(homeFeedContentType.getBgColor());
                contentTypeLabel.setBackgroundColor(contentTypeBgColor);
            } else {
                contentTypeLayout.setVisibility(View.GONE);
            }

            if (feed.getTag() == null || feed.getTag().equals("")) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                tag.setText(feed.getTag());
            }

            this.authorId = feed.getAuthorId();

            // A null or empty title hides the title view. Non-empty titles are trimmed before
            // display.
            if (feed.getTitle() == null || feed.getTitle().equals("")) {
                this.title.setVisibility(View.GONE);
            } else {
                this.title.setVisibility(View.VISIBLE);
                this.title.setText(feed.getTitle().trim());
            }

            if (feed.getDescs() == null || feed.getDescs().equals("")) {
                this.content.setVisibility(View.GONE);
            } else {
                this.content.setVisibility(View.VISIBLE);
                this.content.setText(feed.getDescs().trim());
            }

            if (feed.getImgs() != null && feed.getImgs().size() > 0) {
                int placeholder = AppUtils.getPlaceholderColor();
                // The layout parameters are cast to RelativeLayout.LayoutParams, so the three
                // images must sit directly in a RelativeLayout in this row layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) largeImage.getLayoutParams();
                layoutParams.width = ScreenUtil.getLargeImageWidth();
                layoutParams.height = ScreenUtil.getLargeImageHeight();
                largeImage.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams smallTopImageLayoutParams = (RelativeLayout.LayoutParams) smallTopImage.getLayoutParams();
                smallTopImageLayoutParams.width = ScreenUtil.getSmallImageWidth();
                smallTopImageLayoutParams.height = ScreenUtil.getSmallImageHeight();
                smallTopImage.setLayoutParams(smallTopImageLayoutParams);
                RelativeLayout.LayoutParams smallBottomImageLayoutParams = (RelativeLayout.LayoutParams) smallBottomImage.getLayoutParams();
                smallBottomImageLayoutParams.width = ScreenUtil.getSmallImageWidth();
                smallBottomImageLayoutParams.height = ScreenUtil.getSmallImageHeight();
                smallBottomImage.setLayoutParams(smallBottomImageLayoutParams);

                // The placeholder colour is set on all three images, including slots that get no
                // image below.
                largeImage.setBackgroundColor(placeholder);
                smallTopImage.setBackgroundColor(placeholder);
                smallBottomImage.setBackgroundColor(placeholder);

                // Each slot loads only if that index exists and is non-null, at the size just set.
                // For example, with two images the large and top slots load and the bottom slot
                // does not.
                if (feed.getImgs().get(0) != null) {
                    ImageLoader.Companion.load(
                            context,
                            feed.getImgs().get(0).getHashName(),
                            layoutParams.width,
                            layoutParams.height,
                            largeImage
                    );
                }

                if (feed.getImgs().size() > 1 && feed.getImgs().get(1) != null) {
                    ImageLoader.Companion.load(context, feed.getImgs().get(1).getHashName(), smallTopImageLayoutParams.width, smallTopImageLayoutParams.height, smallTopImage);
                }

                if (feed.getImgs().size() > 2 && feed.getImgs().get(2) != null) {
                    ImageLoader.Companion.load(context, feed.getImgs().get(2).getHashName(), smallBottomImageLayoutParams.width, smallBottomImageLayoutParams.height, smallBottomImage);
                }
            }
            // Falls back to the app name and the round icon when the feed has no author data.
            if (feed.getAuthorVo() != null) {
                userName.setText(feed.getAuthorVo().getUserName());
                userAvatar.setAvatar(
                        avatarSize,
                        feed.getAuthorVo() == null ? null : feed.getAuthorVo().getAvatar(),
                        feed.getAuthorVo() == null ? UserLevel.NONE : feed.getAuthorVo().getLevel()
                );
            } else {
                userName.setText("示例应用");
                userAvatar.setAvatar(
                        avatarSize,
                        R.mipmap.icon_round,
                        UserLevel.BIGV
                );
            }
        }
    }

    /**
     * A feed card with one full-width image and a video marker. Its binding and click handling
     * match the single-image card, except the image is sized to the screen width and the marker
     * follows the feed's video flag.
     */
    public static class ItemPicOneUpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Context context;
        private RequestManager glideManager;
        private HomeFeedVo feed;
        private boolean hideContentType;

        @BindView(R.id.tag_layout)
        LinearLayout tagLayout;
        @BindView(R.id.tag)
        TextView tag;
        @BindView(R.id.content_type_layout)
        LinearLayout contentTypeLayout;
        @BindView(R.id.content_type_label)
        TextView contentTypeLabel;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.user_panel)
        RelativeLayout userPanel;
        @BindView(R.id.user_avatar)
        UserLevelAvatar userAvatar;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.video_sign_corner)
        ImageView signCorner;
        @BindView(R.id.divider)
        View divider;

        private Long authorId;

        @OnClick({R.id.user_avatar, R.id.user_name})
        void onUserClick() {
            if (authorId != null) {
                Intent intent = new Intent(context, UserActivity.class);
                intent.putExtra("userId", authorId);
                context.startActivity(intent);
            }
        }

        @OnClick(R.id.content_type_layout)
        void onContentTypeClick() {
            Intent intent = new Intent(context, CategoryDetailActivity.class);
            // 通过传参数过去
            intent.putExtra("homeFeedContentTypeId", feed.getContentTypeVo().getId());
            intent.putExtra("homeFeedContentTypeText", feed.getContentTypeVo().getText());
            context.startActivity(intent);
        }

        @Override
        public void onClick(View view) {
            // Records the page view and navigates, then greys the title and description one second
            // later.
            HomeComplexRecyclerViewAdapter.handleItemClick(context, feed);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    title.setTextColor(Color.parseColor("#969696"));
                    content.setTextColor(Color.parseColor("#c7c7c7"));
                }
            }, 1000);
        }

        public ItemPicOneUpViewHolder(View view, RequestManager glideManager, boolean hideContentType) {
            super(view);
            this.context = view.getContext();
            this.glideManager = glideManager;
            this.hideContentType = hideContentType;
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        public void bindFeedItem(HomeFeedVo feed, boolean isLastItem) {
            if (isLastItem) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            this.feed = feed;
            time.setText(AppUtils.formatDate(feed.getDispDate()));
            int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_new);

            HomeFeedContentTypeVo homeFeedContentType = feed.getContentTypeVo();
            if (!this.hideContentType && homeFeedContentType != null && homeFeedContentType.getShowInHome()) {
                contentTypeLayout.setVisibility(View.VISIBLE);
                contentTypeLabel.setText(homeFeedContentType.getText());
                int contentTypeBgColor = Color.parseColor(homeFeedContentType.getBgColor());
                contentTypeLabel.setBackgroundColor(contentTypeBgColor);
            } else {
                contentTypeLayout.setVisibility(View.GONE);
            }

            if (feed.getTag() == null || feed.getTag().equals("")) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                tag.setText(feed.getTag());
            }

            this.authorId = feed.getAuthorId();

            if (feed.getTitle() == null || feed.getTitle().equals("")) {
                this.title.setVisibility(View.GONE);
            } else {
                this.title.setVisibility(View.VISIBLE);
                this.title.setText(feed.getTitle().trim());
            }

            if (feed.getDescs() == null || feed.getDescs().equals("")) {
                this.content.setVisibility(View.GONE);
            } else {
                this.content.setVisibility(View.VISIBLE);
                this.content.setText(feed.getDescs().trim());
            }

            if (feed.getImgs() != null && feed.getImgs().size() > 0) {
                int placeholder = AppUtils.getPlaceholderColor();
                image.setBackgroundColor(placeholder);
                // The image's layout parameters must be LinearLayout.LayoutParams, and the
                // holder's context must be an Activity, since it is cast for the screen size.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                layoutParams.width = AppUtils.getScreenSize((Activity) context)[0];
                // The height is 3/8 of the width with integer division: a screen width of 1080
                // gives 405.
                layoutParams.height = layoutParams.width * 3 / 8;
                image.setLayoutParams(layoutParams);
                ImageLoader.Companion.load(
                        context,
                        feed.getImgs().get(0).getHashName(),
                        layoutParams.width,
                        layoutParams.height,
                        image
                );
            }
            // The marker follows the feed's video flag. It is shown when the flag is true and
            // hidden otherwise, so a recycled row never keeps a stale marker.
            if (this.feed.getVideo()) {
                signCorner.setVisibility(View.VISIBLE);
            } else {
                signCorner.setVisibility(View.GONE);
            }
            // The author branch and the fallback branch match the other two cards.
            if (feed.getAuthorVo() != null) {
                userName.setText(feed.getAuthorVo().getUserName());
                userAvatar.setAvatar(
                        avatarSize,
                        feed.getAuthorVo() == null ? null : feed.getAuthorVo().getAvatar(),
                        feed.getAuthorVo() == null ? UserLevel.NONE : feed.getAuthorVo().getLevel()
                );
            } else {
                userName.setText("示例应用");
                userAvatar.setAvatar(
                        avatarSize,
                        R.mipmap.icon_round,
                        UserLevel.BIGV
                );
            }
        }
    }

    /**
     * 根据 feed entityType不同弹出不同的activity
     */
    public static void handleItemClick(Context context, HomeFeedVo feed) {
        // Sends the page-view increment on an IO thread and observes on the main thread. Its
        // result is ignored, and navigation below does not wait for it.
        ApiClient.getRetrofit().create(HomeFeedAPI.class)
                .incPV(feed.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean x) {
                        // only the page view count matters
                    }
                });

        Intent intent;
        // Picks the screen from the feed's entity type. For every type except URL, the entity
        // string is expected to hold a numeric id.
        switch (feed.getEntityType()) {
            case URL:
                // For URL entities the entity is the address itself. The cover is the first
                // image's hash name, or "" when there are no images.
                if (feed.getEntity() != null) {
                    String coverImageUrl = "";
                    if (feed.getImgs() != null && feed.getImgs().size() > 0) {
                        coverImageUrl = feed.getImgs().get(0).getHashName();
                    }
                    WebActParams params = new WebActParams();
                    params.setUrlId(feed.urlId);
                    params.setUrl(feed.getEntity());
                    params.setCoverImage(coverImageUrl);
                    params.setTitle(feed.getTitle());
                    KtWebAct.Companion.start(context, params);
                }
                break;
            case FOLDER:
                // Long.valueOf throws NumberFormatException for a non-numeric entity, and this
                // case does not catch it. Ids of 0 or below open nothing.
                Long folderId = Long.valueOf(feed.getEntity());
                if (folderId > 0) {
                    intent = new Intent(context, FolderDetailActivity.class);
                    intent.putExtra("isSelf", false);
                    intent.putExtra("folderId", folderId + "");
                    context.startActivity(intent);
                }
                break;
            case PRODUCT:
                // The product id is passed as a long extra, unlike folder and broadcast ids, which
                // are sent as strings.
                Long productId = Long.valueOf(feed.getEntity());
                if (productId > 0) {
                    intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("productId", productId);
                    context.startActivity(intent);
                }
                break;
            case COURSE:
                Long courseId = Long.valueOf(feed.getEntity());
                if (courseId > 0) {
                    CourseDetailActivity.start(context, courseId, (String) null);
                }
                break;
            case COURSE_LESSON:
                Long courseLessonId = Long.valueOf(feed.getEntity());
                if (courseLessonId > 0) {
                    intent = new Intent(context, CourseLessonDetailActivity.class);
                    intent.putExtra("courseLessonId", courseLessonId);
                    context.startActivity(intent);
                }
                break;
            case PIN:
                // Here a non-numeric entity is caught, so an unparsable pin id opens nothing and
                // does not throw.
                try {
                    Long pinId = Long.valueOf(feed.getEntity());
                    if (pinId > 0) {
                        FeedDetailActivity.start(context, pinId);
                    }
                } catch (Exception e) {
                    // entity is not a valid pin id
                }
                break;
            case WEIKE:
                // The broadcast id is parsed as a number, then passed to the chat screen as a
                // String extra.
                Long broadcastId = Long.valueOf(feed.getEntity());
                if (broadcastId > 0) {
                    intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("broadcastId", broadcastId.toString());
                    context.startActivity(intent);
                }
                break;
            case USER:
                // A user entity opens the profile screen with the id as a long extra, the same as
                // onUserClick in the cards.
                Long userId = Long.valueOf(feed.getEntity());
                if (userId > 0) {
                    intent = new Intent(context, UserActivity.class);
                    intent.putExtra("userId", userId);
                    context.startActivity(intent);
                }
                break;
            default:
                // Any other entity type shows the unsupported message instead of navigating.
                AppUtils.showUnsupported(context);
        }
    }

}
