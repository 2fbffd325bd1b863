/*
 * Screen that pages through the feed items of one content type. start packs the type id and name
 * into Intent extras. onCreate reads them back, builds a one-column list with
 * HomeComplexRecyclerViewAdapter and an EndlessScrollListener2, and loads page 0. loadPage fetches
 * a page through findByContentType off the main thread, then on the main thread either replaces
 * items on a refresh or appends to them. items, adapter and pageLoader are therefore shared by the
 * first load, pull-to-refresh and scroll paging.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.adapter.HomeComplexRecyclerViewAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.HomeFeedAPI;
import com.velbemex.client.entity.HomeFeedVo;
import com.velbemex.client.listener.EndlessScrollListener2;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CategoryDetailActivity extends BaseActivity{

    private Long categoryId;
    private String categoryText;
    private HomeComplexRecyclerViewAdapter adapter;
    @BindView(R.id.activity_category_detail_swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.activity_category_detail_recyclerview)
    RecyclerView container;
    @BindView(R.id.category_name)
    TextView categoryName;
    /**
     * The list handed to the adapter. A refresh swaps in a new list, while an appended page grows
     * this same list.
     */
    private List<Object> items = new ArrayList<>();
    @BindView(R.id.activity_category_detail_btn_toTop)
    ImageView toTopButton;
    private EndlessScrollListener2 pageLoader;



    /**
     * Carries no id here; the binding class attaches it to the simple_action_bar_back view.
     */
    @OnClick
    void back(){
        this.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        // Must follow setContentView, because the view fields are null until this returns.
        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        Intent intent = getIntent();
        // Falls back to -1 when the extra is absent, and that value is then sent to the server
        // unchanged.
        categoryId = intent.getLongExtra("homeFeedContentTypeId",-1L);
        categoryText = intent.getStringExtra("homeFeedContentTypeText");
        AppUtils.setText(categoryText,categoryName);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Anonymous subclass whose isLastItem answers false for every position.
        adapter = new HomeComplexRecyclerViewAdapter(this,screenWidth, Glide.with(this),true){
            @Override
            public boolean isLastItem(int position) {
                return false;
            }
        };
        // One span, so the staggered manager lays items out as a single vertical column;
        // GAP_HANDLING_NONE turns off its gap-filling re-layout.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        toTopButton.setOnClickListener(v -> container.scrollToPosition(0));
        pageLoader = new EndlessScrollListener2(layoutManager,swipeRefreshLayout,true) {
            @Override
            public void onLoadMore(int page) {
                // Scroll paging always appends, so refresh is false here.
                loadPage(page,this,false);
            }

            @Override
            public void onScrollIdle() {

            }

            @Override
            public void onHideToTop() {
                toTopButton.setVisibility(View.GONE);
            }

            @Override
            public void onShowToTop() {
                toTopButton.setVisibility(View.VISIBLE);
            }

        };
        container.setLayoutManager(layoutManager);
        container.setAdapter(adapter);
        container.addOnScrollListener(pageLoader);
        loadPage(0,pageLoader,true);
        // Reloads from page 0. setRefreshing(false) runs as soon as the request is queued, not
        // when its reply arrives.
        swipeRefreshLayout.setOnRefreshListener(()-> {
                loadPage(0,pageLoader,true);
                swipeRefreshLayout.setRefreshing(false);
        });
    }

    private void loadPage(int page,EndlessScrollListener2 loader,boolean refresh){
        // subscribeOn puts the request on the io scheduler, and observeOn brings onSuccess back to
        // the main thread, where the adapter may be touched.
        addSubscription(ApiClient.getRetrofit().create(HomeFeedAPI.class).findByContentType(categoryId,page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<List<HomeFeedVo>>() {
            @Override
            public void onSuccess(List<HomeFeedVo> page) {
                if(page == null || page.size() < 0) return;
                // Resets the loader and replaces the list. An empty page here leaves the screen
                // empty, since setHasMore(false) is only reached for appended pages.
                if(refresh){
                    loader.reset();
                    List<Object> newItems = new ArrayList<>();
                    newItems.addAll(page);
                    items = newItems;
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }else if(!refresh && page.size() == 0){
                    loader.setHasMore(false);
                }else if(!refresh && page.size() > 0){
                    // Taken before addAll. With 20 items shown and a page of 10, this is 20, and
                    // the inserted range covers positions 20 to 29.
                    int position = items.size();
                    items.addAll(page);
                    adapter.setItems(items);
                    adapter.notifyItemRangeInserted(position,page.size());
                }
            }
        }));
    }

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void start(Context context,long contentTypeId,String contentTypeText){
        Intent intent = new Intent(context,CategoryDetailActivity.class);
        intent.putExtra("homeFeedContentTypeId",contentTypeId);
        intent.putExtra("homeFeedContentTypeText",contentTypeText);
        context.startActivity(intent);
    }

}
