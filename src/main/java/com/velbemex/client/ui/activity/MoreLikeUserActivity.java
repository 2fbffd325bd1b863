/*
 * Shows the users who liked a pin in a vertical list, one page at a time. launch passes the pin
 * id; without it getLongExtra gives -1 and no page is ever requested. Page 0 is loaded in onCreate
 * and the load-more listener asks for further pages; each result is appended to the adapter.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.MoreLikeAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.LikeAPI;
import com.velbemex.client.entity.UserQueryResult;
import com.velbemex.client.listener.LinearLoadMoreListener;

import java.util.List;

import kt.widget.decoration.ListSpacingDecoration;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class MoreLikeUserActivity extends BaseActivity{

    private MoreLikeAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Boxed value from getLongExtra with -1 as the default, which loadLikeUsers treats as absent.
     */
    private Long pinId;

    private LinearLoadMoreListener scrollListener;

    private RelativeLayout backButton;

    @Override
    protected void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.activity_all_like_user);
        pinId = getIntent().getLongExtra("pinId",-1);
        backButton = (RelativeLayout)findViewById(R.id.back_button);
        backButton.setOnClickListener(view -> onBackPressed());

        recyclerView = (RecyclerView)findViewById(R.id.moreLikeRecyclerView);
        adapter = new MoreLikeAdapter(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Each page number the listener reports is passed straight to the request.
        scrollListener = new LinearLoadMoreListener(llm) {
            @Override
            public void loadPage(int page) {
                loadLikeUsers(page);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new ListSpacingDecoration());
        recyclerView.addOnScrollListener(scrollListener);
        // The first page is asked for explicitly; later pages come only from scrolling.
        loadLikeUsers(0);
    }

    private void loadLikeUsers(int page) {
        // The guard applies to every page, so a missing pin id also blocks the pages asked for by
        // the listener.
        if(pinId<0){
            return;
        }
        LikeAPI likeAPI = ApiClient.getRetrofit().create(LikeAPI.class);
        // Requested on the IO scheduler and observed on the main thread, since the adapter is
        // changed in onSuccess.
        Subscription userLikeSubscription = likeAPI.whoLikeThePinV2(pinId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<UserQueryResult>>() {
                    @Override
                    public void onSuccess(List<UserQueryResult> users) {
                        // A null list is skipped; an empty list is still passed to addUsers.
                        if(users!=null && users.size()>=0)
                        adapter.addUsers(users);
                    }
                });
        addSubscription(userLikeSubscription);
    }

    /**
     * Puts the pin id under "pinId", the key onCreate reads.
     */
    public static void launch(Context context, long pinId) {
        Intent intent = new Intent(context, MoreLikeUserActivity.class);
        intent.putExtra("pinId", pinId);
        context.startActivity(intent);
    }
}
