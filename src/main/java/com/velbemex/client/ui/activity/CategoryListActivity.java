/*
 * Screen that lists all home feed content types once. onCreate binds views and sets up a vertical
 * list with dividers and CategoryAdapter. loadCategories then fetches
 * HomeFeedContentTypeAPI.findAll off the main thread and replaces the adapter's items on the main
 * thread. There is no paging or refresh, so the list reloads only when the activity is created
 * again.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.CategoryAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.HomeFeedContentTypeAPI;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.velbemex.client.entity.HomeFeedContentTypeVo;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CategoryListActivity extends BaseActivity{

    private CategoryAdapter adapter;

    @BindView(R.id.activity_category_list_container)
    RecyclerView container;

    @BindView(R.id.simple_action_bar_title)
    TextView title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        ButterKnife.bind(this);
        adapter = new CategoryAdapter(this, Glide.with(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        container.setLayoutManager(linearLayoutManager);
        container.setAdapter(adapter);
        // 1 is the value of DividerItemDecoration.VERTICAL, which matches the vertical
        // LinearLayoutManager.
        container.addItemDecoration(new DividerItemDecoration(this, 1));
        loadCategories();
        title.setText("分类");
    }

    /**
     * Bound to simple_action_bar_back by the binding class; it finishes the activity directly
     * instead of going through onBackPressed.
     */
    @OnClick
    void back(){
        this.finish();
    }

    private void loadCategories(){
        addSubscription(ApiClient.getRetrofit().create(HomeFeedContentTypeAPI.class).findAll().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<List<HomeFeedContentTypeVo>>() {
            @Override
            public void onSuccess(List<HomeFeedContentTypeVo> homeFeedContentTypeVos) {
                // Runs on the main thread via observeOn, so the adapter can be changed and redrawn
                // here.
                adapter.replaceItems(homeFeedContentTypeVos);
                adapter.notifyDataSetChanged();
            }
        }));
    }
}
