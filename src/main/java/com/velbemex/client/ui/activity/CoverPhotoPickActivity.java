/*
 * Shows the chosen photos in a grid so the user can pick one as the cover. The photo list and the
 * current cover index come from the intent and are handed to the adapter. When an IntHolder event
 * arrives, its value becomes the new cover index, is sent back as the "coverIndex" result with
 * RESULT_OK, and the screen closes. Leaving with back returns no result data.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.adapter.CoverPhotoPickAdapter;
import com.velbemex.client.event.IntHolder;

import java.util.ArrayList;

public class CoverPhotoPickActivity extends BaseActivity {

    @BindView(R.id.simple_action_bar_title)
    TextView titleTV;

    @BindView(R.id.selected_photo_grid)
    GridView mPhotoWall;

    private ArrayList<String> selectedPhotos;
    private int coverIndex;

    private CoverPhotoPickAdapter adapter;

    /**
     * Calls the base onBackPressed directly, skipping any override of it in this class.
     */
    private void handleBack() {
        super.onBackPressed();
    }

    @OnClick
    void back() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_photo_picker);
        ButterKnife.bind(this);
        selectedPhotos = getIntent().getStringArrayListExtra("selectedPhotos");
        coverIndex = getIntent().getIntExtra("coverIndex", 0);
        titleTV.setText("选择封面");
        adapter = new CoverPhotoPickAdapter(this, selectedPhotos, coverIndex, Glide.with(this));
        mPhotoWall.setAdapter(adapter);
    }

    /**
     * The adapter is updated before finishing, so the grid shows the new selection until the
     * activity closes.
     */
    public void onEvent(IntHolder holder){
        coverIndex = holder.getValue();
        adapter.setSelectedPosition(holder.getValue());
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("coverIndex", holder.getValue());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
