/*
 * Feeds a points-mall list: a RecyclerView adapter whose header carries a user id and whose items
 * are products, with no footer. The header holder is built from a real layout only when a session
 * exists. On bind it fetches the user's points from the user API and reads a cached status list to
 * toggle a task badge. Product holders show a sized cover, the name and the point price, and they
 * open the detail screen on tap. setData replaces the list and appendData extends it, and both
 * push the list into the base class with setItems before notifying.
 */
package com.velbemex.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.UserAPI;
import com.velbemex.client.entity.ProductVo;
import com.velbemex.client.entity.UserStatus;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.ui.activity.OrderListActivity;
import com.velbemex.client.ui.activity.PointRuleActivity;
import com.velbemex.client.ui.activity.ProductDetailActivity;
import com.velbemex.client.ui.component.CountView;

import java.util.ArrayList;
import java.util.List;

import kt.beldario.activity.point.KtNoviceTaskActivity;
import kt.beldario.activity.web.KtSimpleWebAct;

import rx.schedulers.Schedulers;

/**
 * The type arguments are holder, header (a user id), item (ProductVo) and footer (String).
 * onCreateFooterViewHolder returns null, so no footer row is built here.
 */
public class ProductListAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Long, ProductVo, String> {

    /**
     * This is the same list the base class receives through setItems. After setData it is the
     * caller's own list, so appendData adds to that list in place.
     */
    private List<ProductVo> products;
    private Context context;
    RequestManager imageLoader;

    public ProductListAdapter(Context context, RequestManager imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.products = new ArrayList<>();
    }

    private LayoutInflater inflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Without a session the header is a bare View that shows nothing, and
        // ProductHeaderViewHolder then skips binding, so its fields stay null.
        final View view = UserSession.isLoggedIn() ? inflater(parent).inflate(R.layout.component_product_header, parent, false) : new View(context);
        return new ProductHeaderViewHolder(view);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checked again here because a logged-out header has no bound views. getHeader supplies
        // the user id, and any exception from loading is printed and dropped so the rest of the
        // list still binds.
        if (UserSession.isLoggedIn()) {
            Long UserId = getHeader();
            ProductHeaderViewHolder productHeaderViewHolder = (ProductHeaderViewHolder) holder;
            try {
                productHeaderViewHolder.loadUserData(UserId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater(parent).inflate(R.layout.item_product, parent, false);
        return new ProductListAdapter.ProductViewHolder(view, imageLoader);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductVo product = getItem(position);
        ProductListAdapter.ProductViewHolder productViewHolder = (ProductListAdapter.ProductViewHolder) holder;
        productViewHolder.bind(product);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The full notify rebinds every row, so the header fetches user data again.
     */
    public void setData(List<ProductVo> products) {
        setItems(products);
        this.products = products;
        notifyDataSetChanged();
    }

    /**
     * Adds to the held list and notifies only the new range. For example, 10 products plus 5 more
     * gives start 10 and count 5, so existing rows are not rebound.
     */
    public void appendData(List<ProductVo> moreProducts) {
        int start = products.size();
        products.addAll(moreProducts);
        setItems(products);
        notifyItemRangeInserted(start, moreProducts.size());
    }

    /**
     * Holds one product row. The product id is kept from the last bind so that a row click opens
     * that product.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.item_product_coverImg)
        ImageView coverImg;
        @BindView(R.id.item_product_name)
        TextView name;
        @BindView(R.id.item_product_point_price)
        TextView pointPrice;

        private final Context context;
        private Long productId;
        RequestManager imageLoader;

        public ProductViewHolder(View view, RequestManager imageLoader) {
            super(view);
            context = view.getContext();
            this.imageLoader = imageLoader;
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        public void bind(ProductVo product) {
            this.productId = product.getId();

            // The cover is the screen width minus a 12 sp margin on each side, at 5:9 height. For
            // example, a 1080 px screen where 12 sp is 36 px gives 1008 x 560, and the image URL
            // requests that size. The context must be an Activity, or the cast throws
            // ClassCastException.
            int width = AppUtils.getScreenSize((Activity) this.context)[0] - AppUtils.sp2px(this.context, 12) * 2;
            int height = (AppUtils.getScreenSize((Activity) this.context)[0] - AppUtils.sp2px(this.context, 12) * 2) * 5 / 9;
            String imgUrl = AppUtils.getImageUrl(product.getImg(), width, height);
            imageLoader.load(imgUrl).into(coverImg);
            this.name.setText(product.getName().toString());
            this.pointPrice.setText(product.getPoints().toString());
        }

        @Override
        public void onClick(View v) {
            // Only positive ids open the detail screen, which receives the id under the productId
            // extra.
            if (productId > 0) {
                Intent intent = new Intent(this.context, ProductDetailActivity.class);
                intent.putExtra("productId", productId);

                context.startActivity(intent);
            }
        }
    }

    /**
     * Header holder. Both view fields are nullable because they are bound only when logged in and
     * are optional in the layout.
     */
    public static class ProductHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_point_mall_total_point)
        @Nullable
        CountView countView;
        @BindView(R.id.user_point_mall_task_badge)
        @Nullable
        ImageView badge;
        /**
         * Taken from the header view and used to start every screen that the click handlers open.
         */
        private final Context context;


        public ProductHeaderViewHolder(View view) {
            super(view);
            context = view.getContext();
            if (UserSession.isLoggedIn()) {
                ButterKnife.bind(this, view);
            }
        }

        public void loadUserData(Long userId) {
            // The points request runs on the io scheduler and is delivered on the main thread, so
            // countView is updated on the UI thread.
            ApiClient.getRetrofit().create(UserAPI.class).getUserInfo(userId).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<UserVo>() {
                    @Override
                    public void onSuccess(UserVo user) {
                        countView.animateTo(user.getPoints().intValue());
                    }
                });

            // The status list is a JSON array cached in user preferences. When nothing is stored,
            // the default empty string makes Gson return null and the badge is left unchanged.
            String listStatus = UserSession.getUserPreferencesInstance()
                .getString("userStatusList", "");
            List<UserStatus> userStatusList = new Gson().fromJson(listStatus, new TypeToken<List<UserStatus>>() {
            }.getType());
            UserStatus userStatus = null;
            if (userStatusList != null) {
                // find the status entry of the signed-in user
                for (final UserStatus aUserStatusList : userStatusList) {
                    if (aUserStatusList.getUserId().equals(UserSession.getUserBasicInfo().getId())) {
                        userStatus = aUserStatusList;
                        break;
                    }
                }
                if (userStatus != null) {
                    // A non-zero newbie task value hides the badge and zero shows it. When no
                    // entry matches the current user, the badge keeps its current state.
                    if (userStatus.getNewbieTask() != 0) {
                        badge.setVisibility(View.GONE);
                    } else {
                        badge.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        @OnClick
        @Nullable
        void clickTaskLayout()//积分任务
        {
            KtNoviceTaskActivity.Companion.startActivity(context);
        }

        @OnClick
        @Nullable
        void clickRuleLayout()//积分规则
        {
            Intent intent = new Intent(context, PointRuleActivity.class);
            context.startActivity(intent);
        }

        @OnClick
        @Nullable
        void clickServiceLayout() {
            // Opens the help page in the in-app web screen with a fixed URL and title.
            KtSimpleWebAct.Companion.startWithUrlAndTitle(context, "http://static.example/help/index.html",
                "帮助");
        }

        @OnClick
        @Nullable
        void loadOrderRecord()//兑换记录
        {
            // Like the other handlers, this is reached through the binding's debounced listener.
            Intent intent = new Intent(context, OrderListActivity.class);
            context.startActivity(intent);
        }
    }
}
