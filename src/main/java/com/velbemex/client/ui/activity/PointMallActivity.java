/*
 * Lists products payable with points in a paged single-column list. The title names the user's own
 * points page when a positive userId extra is given and the mall otherwise. loadProducts fetches
 * page loadIndex. A refresh resets the scroll listener, sets the header from userId and replaces
 * the data, while later pages are appended, or stop further paging when empty. Event handlers
 * reload or refresh the adapter, and onResume refreshes it too.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.ProductListAdapter;
import com.velbemex.client.entity.ProductVo;
import com.velbemex.client.event.PaymentInfo;
import com.velbemex.client.event.ProductListReloadEvent;
import com.velbemex.client.listener.StaggeredEndlessScrollListener;
import com.velbemex.client.request.ProductRequests;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;

public class PointMallActivity extends BaseActivity {
  @BindView(R.id.activity_point_mall_container)
  RecyclerView container;
  @BindView(R.id.activity_point_mall_swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.title)
  TextView title;
  private ProductListAdapter productAdapter;
  private StaggeredEndlessScrollListener scrollListener;
  /**
   * It is -1 when the intent has no "userId" extra; it decides the title and the adapter header.
   */
  private Long userId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_point_mall);
    ButterKnife.bind(this);
    OnlineConfigAgent.getInstance().updateOnlineConfig(this);
    swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
    userId = getIntent().getLongExtra("userId", -1L);
    productAdapter = new ProductListAdapter(this, Glide.with(this));
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    // Here paging goes through loadPage with a page index, so loadMore is left empty.
    scrollListener = new StaggeredEndlessScrollListener(layoutManager, swipeRefreshLayout, true) {
      @Override
      public void loadPage(int page) {
        loadProducts(page, this, false);
      }

      @Override
      public void loadMore() {

      }
    };

    container.setLayoutManager(layoutManager);
    container.setAdapter(productAdapter);
    container.addOnScrollListener(scrollListener);
    // Example: userId 42 selects the points title, and the default -1 selects the mall title.
    if (userId > 0) {
      title.setText("我的积分");
    } else {
      title.setText("积分商城");
    }
    // Page 0 with refresh set to true fills the list for the first time.
    loadProducts(0, scrollListener, true);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadProducts(0, scrollListener, true);
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  /**
   * Called with a ProductListReloadEvent; reloads from page 0 as a refresh.
   */
  public void onEvent(ProductListReloadEvent event) {
    loadProducts(0, scrollListener, true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs each time the user returns to the screen.
    productAdapter.refresh();
  }

  public void onEvent(PaymentInfo paymentInfo) {
    productAdapter.refresh();
  }

  @OnClick
  void back() {
    onBackPressed();
  }

  private void loadProducts(int loadIndex, final StaggeredEndlessScrollListener listener,
      final boolean refresh) {
    addSubscription(ProductRequests.findPayByPoint(loadIndex, new ErrorHandlingSubscriber<List<ProductVo>>() {
          @Override
          public void onSuccess(List<ProductVo> productVos) {
            if (productVos != null && productVos.size() >= 0) {
              // A refresh replaces the content even when the returned list is empty.
              if (refresh) {
                listener.reset();
                productAdapter.setHeader(userId);
                productAdapter.setData(productVos);
              } else if (!refresh && productVos.size() == 0) {
                listener.setScrollEnabled(false);
              } else if (!refresh && productVos.size() > 0) {
                productAdapter.appendData(productVos);
              }
            }
          }
        })
    );
  }

  @Override
  protected boolean usesEventBus() {
    return true;
  }
}
