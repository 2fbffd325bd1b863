/*
 * Shows one user's folders in a two-column grid, fetched by FolderAPI.loadByUser for the userId
 * carried in the launching Intent. onCreate reads the extras, sets up the adapter, spacing and
 * pull-to-refresh, then calls loadFolders. Every refresh path goes through loadFolders, including
 * the EventBus onEvent handlers for folder events. loadFolders stores the result in folders and
 * hands it to the adapter. addFolder reads that stored list to pass the existing folder names on
 * to FolderNewActivity, and the add button is shown only when the Intent sets isSelf.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.NewUserFolderAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.event.FolderCreateEvent;
import com.velbemex.client.event.FolderDeleteEvent;
import com.velbemex.client.event.FolderMoveEvent;
import com.velbemex.client.event.FolderRefreshEvent;
import com.velbemex.client.event.FolderShareEvent;
import com.velbemex.client.event.FolderSyncEvent;
import com.velbemex.client.event.FolderUpdateEvent;
import com.velbemex.client.event.UserFolderEvent;
import com.velbemex.client.entity.FolderVo;
import feed.decor.GridSpacingDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class FolderListActivity  extends BaseActivity{

    @BindView(R.id.folderListContainer)
    RecyclerView folderListContainer;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.add_folder)
    Button addFolder;


    private NewUserFolderAdapter adapter;




    /**
     * Read from the "userId" extra, which defaults to -1 when the extra is absent, and passed
     * unchanged to loadByUser on every load.
     */
    private Long userId;

    private boolean isSelf;

    /**
     * Sends the non-null names of the currently loaded folders as the "names" extra. Until the
     * first load arrives, folders is null and an empty list is sent.
     */
    @OnClick
    public void addFolder(){
        Intent intent = new Intent(this,FolderNewActivity.class);
        ArrayList<String> names = new ArrayList<>();
        if( folders != null ){
            for( int i = 0 ; i < folders.size() ; i++ ){
                if( folders.get(i)!=null && folders.get(i).getName() !=null ){
                    names.add( folders.get(i).getName() );
                }
            }
        }
        intent.putStringArrayListExtra("names",names);
        startActivity(intent);
    }

    public void onEvent(UserFolderEvent event){
        loadFolders();
    }

    @Override
    protected void onDestroy() {

        // Unregisters only when registered, so teardown works whether or not registration
        // happened.
        if( EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);

        ButterKnife.bind(this);
        if( EventBus.getDefault().isRegistered(this) ){
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);

        // Both extras have defaults, so a bare Intent yields userId -1 and a non-owner view with
        // the add button hidden.
        userId = this.getIntent().getLongExtra("userId",-1);
        isSelf = getIntent().getBooleanExtra("isSelf",false);
        if( isSelf ){
            addFolder.setVisibility(View.VISIBLE);
        }else{
            addFolder.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFolders();
                // The spinner is stopped right after the request starts, not when its data
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The value is doubled here and halved when passed to the decoration, so the decoration
        // receives exactly tiny_spacing pixels (4 becomes 8, then 4).
        int spacingInPixels =  2*getResources().getDimensionPixelSize(R.dimen.tiny_spacing);

        // Glide.with(this) gives the adapter an image loader tied to this activity's lifecycle.
        adapter = new NewUserFolderAdapter(this,isSelf,Glide.with(this));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        folderListContainer.setLayoutManager(gridLayoutManager);
        folderListContainer.setAdapter(adapter);

        folderListContainer.addItemDecoration(new GridSpacingDecoration( spacingInPixels/2));

        loadFolders();
    }


    private List<FolderVo> folders;

    /**
     * Each call issues a new request on the io scheduler and delivers it on the main thread, so
     * adapter.setData touches views on the UI thread. Overlapping calls each overwrite folders,
     * and the last one to arrive wins.
     */
    private void loadFolders(){

        ErrorHandlingSubscriber<List<FolderVo>> sub = new ErrorHandlingSubscriber<List<FolderVo>>() {
            @Override
            public void onNext(List<FolderVo> folderVos) {

                // Kept so that addFolder can offer the current names.
                FolderListActivity.this.folders = folderVos;

                adapter.setData(folderVos);
            }
        };
        addSubscription( ApiClient.getRetrofit().create(FolderAPI.class).loadByUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sub) );
    }

    @OnClick
    void back( ){
        this.finish();
    }

    /**
     * Like the other folder event handlers below, this ignores the event's contents and reloads
     * the whole list.
     */
    public void onEvent(FolderRefreshEvent event){
        loadFolders();
    }

    public void onEvent(FolderSyncEvent event){
        loadFolders();
    }

    public void onEvent(FolderCreateEvent event){
        loadFolders();
    }

    public void onEvent(FolderUpdateEvent event){
        loadFolders();
    }

    public void onEvent(FolderDeleteEvent event){
        loadFolders();
    }

    public void onEvent(FolderMoveEvent event){
        loadFolders();
    }

    public void onEvent(FolderShareEvent event){
        loadFolders();
    }

}
