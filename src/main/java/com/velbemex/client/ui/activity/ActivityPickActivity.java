/*
 * Lets the user pick an in-progress activity name and returns it to the caller. onCreate sets up a
 * linear list and fetches the names from ActivityZhengxuanAPI.inProgress to fill the adapter. When
 * an ActivitySelectedEvent is delivered to onEvent, the chosen name goes into the result under
 * "selectedActivity" with RESULT_OK and the screen finishes. Back and the finish button close the
 * screen without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.ActivityPickerAdapter;
import com.velbemex.client.api.ActivityZhengxuanAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.event.ActivitySelectedEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivityPickActivity extends BaseActivity {

    @BindView(R.id.select_activity_recycler_view)
    RecyclerView recyclerView;
    private ActivityPickerAdapter adapter;


    private void goBack() {
        onBackPressed();
    }

    @OnClick
    void back() {
        goBack();
    }

    /**
     * Back finishes directly and never sets a result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_picker);
        ButterKnife.bind(this);
        adapter = new ActivityPickerAdapter(this);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        // Auto-measure lets the list size itself to its content. Turning nested scrolling off
        // keeps it out of a parent's nested scroll handling.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        loadInProgressActivities();
    }

    /**
     * Fetches on the IO scheduler and applies the result on the main thread. The whole list is
     * replaced, and notifyDataSetChanged redraws every row.
     */
    private void loadInProgressActivities() {
        ActivityZhengxuanAPI api = ApiClient.getRetrofit().create(ActivityZhengxuanAPI.class);
        addSubscription(
                api.inProgress().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<List<String>>() {
                            @Override
                            public void onSuccess(List<String> actionNames) {
                                adapter.setItems(actionNames);
                                adapter.notifyDataSetChanged();
                            }
                        })
        );

    }

    /**
     * The name goes back under the "selectedActivity" extra, which is where the caller reads it in
     * onActivityResult.
     */
    public void onEvent(ActivitySelectedEvent selectedEvent) {
        String activityName = selectedEvent.getActivityName();
        Intent intent = new Intent();
        intent.putExtra("selectedActivity", activityName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}
