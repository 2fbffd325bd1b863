/*
 * Lists recommended users from RecommendAPI.recommendUserSearch and offers a search box that opens
 * UserFindActivity. The list is requested in onCreate and again on every onResume, so coming back
 * to the screen refreshes it. On a first launch both methods run, giving two requests. Each result
 * replaces the adapter's items and redraws the whole list. Submitting a non-blank search hands the
 * text to UserFindActivity and closes this screen.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.UserRecommendAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.RecommendAPI;
import com.velbemex.client.entity.UserRecommendVo;
import com.umeng.analytics.MobclickAgent;
import rx.android.schedulers.AndroidSchedulers;

import java.util.List;

import rx.schedulers.Schedulers;

public class UserRecommendActivity extends BaseActivity {

    @BindView(R.id.activity_recommend_user_recycler_view)
    RecyclerView userRecommend;

    private UserRecommendAdapter adapter;

    /**
     * Convenience launcher; the activity needs no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, UserRecommendActivity.class));
    }

    @OnClick(R.id.alert_close)
    void back() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recommend);
        ButterKnife.bind(this);
        adapter = new UserRecommendAdapter(this);
        userRecommend.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);

        userRecommend.setLayoutManager(layoutManager);
        // Turned off so the list does not take part in nested scrolling with a scrolling parent.
        userRecommend.setNestedScrollingEnabled(false);

        addSubscription(ApiClient.getRetrofit().create(RecommendAPI.class).recommendUserSearch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<UserRecommendVo>>() {
                    @Override
                    public void onSuccess(List<UserRecommendVo> result) {
                        adapter.setItems(result);
                        // The list is swapped as a whole, so every row is redrawn.
                        adapter.notifyDataSetChanged();
                    }
                }));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is only null if onCreate has not set it up.
        if (adapter != null) {
            addSubscription(ApiClient.getRetrofit().create(RecommendAPI.class).recommendUserSearch()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<List<UserRecommendVo>>() {
                        @Override
                        public void onSuccess(List<UserRecommendVo> result) {
                            adapter.setItems(result);
                            adapter.notifyDataSetChanged();
                        }
                    }));
        }

    }

    /**
     * Returns true, consuming the action, only for the IME search action with non-blank text. For
     * example, "  " trims to "" and returns false, leaving the keyboard's default handling.
     */
    @OnEditorAction(R.id.activity_user_recommend_search)
    boolean searchEdit(TextView view, int actionId, KeyEvent e) {
        String search = view.getText().toString().trim();
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            if(!"".equals(search)){
                // Records a "searchUser" analytics event through Umeng before opening the search
                // screen.
                MobclickAgent.onEvent(getApplicationContext(),"searchUser");
                openUserSearch(search);
                return true;
            }
        }
        return false;
    }

    /**
     * The query travels in the "query" extra. finish removes this screen, so pressing back from
     * UserFindActivity skips it.
     */
    private void openUserSearch(String query){
        Intent intent =  new Intent(UserRecommendActivity.this, UserFindActivity.class);
        intent.putExtra("query",query);
        startActivity(intent);
        UserRecommendActivity.this.finish();
    }

}
