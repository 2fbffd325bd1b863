/*
 * Shows past coupons in a paged list. loadPastCoupons requests the page in the page field and
 * appends each non-null result to the adapter. A scroll listener asks for more as the user nears
 * the end, and pull-to-refresh resets the page and clears the list before loading again. onCreate
 * binds views, sets up the list, listeners and title bar, then starts the first load.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.PreVouchersAdapter;
import com.velbemex.client.entity.CouponForUseVo;
import com.velbemex.client.listener.LinearLoadMoreListener;
import com.velbemex.client.request.CouponRequests;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.widget.TitleBar;

import java.util.List;

public class PreVouchersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Next page to request; an int field starts at 0, so the first request asks for page 0.
     */
    private int page;
    PreVouchersAdapter adapter;
    LinearLayoutManager layoutManager;
    private LinearLoadMoreListener scrollListener;
    private Unbinder unbinder;

    @BindView(R.id.pre_vouchers_title)TitleBar mTitleBar;
    @BindView(R.id.pre_vouchers_recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.pre_vouchers_swipeRefreshLayout) VerticalSwipeRefreshLayout mSwipeRefreshLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, PreVouchersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_vouchers);
        // Kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);
        adapter = new PreVouchersAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        initListener();
        initTitleBar();
        loadPastCoupons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    private void loadPastCoupons(){
            // page advances only on a non-null result, so a failed or null response leaves the
            // same page to be asked for next; an empty list still advances it. After two
            // successful loads page is 2.
            CouponRequests.getPastCoupons(page, new ErrorHandlingSubscriber<List<CouponForUseVo>>() {
                @Override
                public void onSuccess(List<CouponForUseVo> couponForUseVos) {
                    if(couponForUseVos != null){
                        page++;
                        adapter.appendData(couponForUseVos);
                    }
                }
            });
    }

    private void initTitleBar() {
        mTitleBar.setBackClickListener(() -> finish());
    }

    private void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The requests use the activity's own page field, not the page argument passed here.
        scrollListener = new LinearLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page) {
                loadPastCoupons();
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped right after the request is issued, not when its result arrives.
        page = 0;
        adapter.clearData();
        loadPastCoupons();
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
