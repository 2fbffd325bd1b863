/*
 * Shows carousel entries as square images sized from the screen width, and opens a different
 * screen for each entry type when its image is tapped. setCarousels replaces the list and redraws
 * every row. RecyclerView then calls onCreateViewHolder and onBindViewHolder, which pass the work
 * to createSliderViewHolder and bindSliderViewHolder. Each holder keeps the entry it was last
 * bound to, and its click handler reads the target id from that entry. A folder entry first loads
 * the folder from the server and opens its screen only when the reply arrives.
 */
package com.velbemex.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.entity.CarouselVo;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.ui.activity.ChatActivity;
import com.velbemex.client.ui.activity.FeedDetailActivity;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.activity.ProductDetailActivity;
import com.velbemex.client.ui.activity.VideoViewActivity;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.WebActParams;

import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SecondSlideAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Starts empty, so the adapter shows no rows until setCarousels runs.
     */
    List<CarouselVo> carousels=new ArrayList<>();
    RequestManager glideManager;
    public SecondSlideAdapter(Context context, RequestManager glideManager) {
        this.context = context;
        this.glideManager = glideManager;
    }


    public SecondSliderViewHolder createSliderViewHolder(ViewGroup parent,
                                                         int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_second_slider, parent, false);

        // Holders get the adapter's context, and their click handler uses it to start screens.
        return new SecondSliderViewHolder( view,context);
    }

    public void bindSliderViewHolder(SecondSliderViewHolder holder, int position) {
        CarouselVo carouselVo=carousels.get(position);
        // Storing the entry on the holder tells the click handler, which runs later, which entry
        // was tapped.
        holder.carousel=carouselVo;

        //根据屏幕大小，动态计算出图片的尺寸
        //图片为正方形，边长 = (总宽度-间隔总宽度) * 3 / 10
        int picOriginWidth = AppUtils.getScreenSize((Activity) context)[0];
        int picWidth = picOriginWidth - AppUtils.dip2px(context, 10.0F)*4;
        int picSize = picWidth*3 / 10;

        // The cast holds only if the image's layout params came from the RecyclerView. That is the
        // case when the image is the root of item_second_slider and is inflated against parent.
        RecyclerView.LayoutParams flp = (RecyclerView.LayoutParams) holder.img.getLayoutParams();
        flp.width = picSize;
        flp.height = picSize;
        holder.img.setLayoutParams(flp);
        // Loads the image at the same computed size the view was given, so it is not scaled again.
        ImageLoader.Companion.loadWithSize(context,
                carouselVo.getImg(),picSize, picSize,
                holder.img);

    }

    @Override
    public int getItemCount() {
        // setCarousels(null) is accepted, and the list then counts as empty.
        return carousels == null ? 0 : carousels.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createSliderViewHolder, so this cast always holds.
        bindSliderViewHolder((SecondSliderViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSliderViewHolder(parent, viewType);
    }

    public void setCarousels(List<CarouselVo> carousels) {
        this.carousels = carousels;
        // Redraws every row without per-item change notices, so a list of any length, including a
        // shorter one, can be swapped in.
        notifyDataSetChanged();
    }

    public static class SecondSliderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.second_slider_img)
        ImageView img;

        private Context context;

        /**
         * Replaced on each bind, so it always refers to the entry the holder currently shows.
         */
        CarouselVo carousel;
        public SecondSliderViewHolder(View itemView,Context context) {
            super(itemView);
            this.context=context;
            ButterKnife.bind(this, itemView);

        }


        @OnClick(R.id.second_slider_img)
        void clickSecondSlider(){
            // Each known type acts only when its id is positive, so an entry with an id of zero or
            // less does nothing when tapped. Only types with no case here show the unsupported
            // tip.
            switch (carousel.getCarouselType()) {
                case FEED:
                    if(carousel.getPinId()>0){
                        FeedDetailActivity.start(context, carousel.getPinId());
                    }
                    break;
                case PRODUCT:
                    if(carousel.getProductId()>0){
                        Intent i = new Intent(context, ProductDetailActivity.class);
                        i.putExtra("productId", carousel.getProductId());
                        context.startActivity(i);
                    }
                    break;
                case LESSON:
                    if(carousel.getLessonId()>0){
                        Intent i = new Intent(context, VideoViewActivity.class);
                        // Lesson and broadcast ids are put into the intent as strings, while the
                        // product id keeps its own type. The receiving screens must read them with
                        // the matching getters.
                        i.putExtra("lessonId", carousel.getLessonId().toString());
                        context.startActivity(i);
                    }
                    break;
                case BROADCAST:
                    if(carousel.getBroadcastId()>0){
                        Intent i = new Intent(context, ChatActivity.class);
                        i.putExtra("broadcastId", carousel.getBroadcastId().toString());
                        context.startActivity(i);
                    }
                    break;
                case FOLDER:
                    if(carousel.getFolderId()>0){
                        // The folder is fetched on the IO scheduler and delivered on the main
                        // thread, so the activity start in onSuccess runs on the UI thread. Only
                        // the success callback is handled here.
                        ApiClient.getRetrofit().create(FolderAPI.class).loadById(carousel.getFolderId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ErrorHandlingSubscriber<FolderVo>() {
                                    @Override
                                    public void onSuccess(FolderVo folderVo) {
                                        if ( folderVo != null) {

                                            Intent i = new Intent(context, FolderDetailActivity.class);
                                            // isSelf is true only when a user is logged in and
                                            // owns the folder. For example, a folder with userId 7
                                            // opened by logged-in user 7 gets true, while user 8
                                            // or a logged-out visitor gets false.
                                            if (UserSession.isLoggedIn()){
                                                final Long userId = UserSession.getUserVo().getId();
                                                if (folderVo.getUserId().equals(userId)){
                                                    i.putExtra("isSelf", true);
                                                }else {
                                                    i.putExtra("isSelf", false);
                                                }
                                            }else {
                                                i.putExtra("isSelf", false);
                                            }

                                            // The fetched folder goes to the detail screen as a
                                            // Parceler-wrapped extra under "folderVo".
                                            i.putExtra("folderVo", Parcels.wrap(folderVo));

                                            context.startActivity(i);
                                        }
                                    }

                                });
                    }
                    break;
                case  URL:
                    // Only the url is checked; the image and title are passed along even when they
                    // are null.
                    if(carousel.getUrl()!=null ){
                        WebActParams actParams = new WebActParams();
                        actParams.setUrl(carousel.getUrl());
                        actParams.setImg(carousel.getImg());
                        actParams.setTitle(carousel.getTitle());
                        KtWebAct.Companion.start(context,actParams);
                    }
                    break;
                default:AppUtils.showUnsupportedTip(context);
            }
        }
    }

}
