/*
 * Shows one photo so the user can edit its description and cover flag, then hands the edits back
 * to the caller. onCreate reads the photo path, description, cover flag and index from the intent
 * extras. It sizes the image view to the screen width while keeping the file's aspect ratio, and
 * then loads the image. Saving returns all four values with RESULT_OK. Deleting, after a
 * confirmation dialog, posts an ImageRemoveEvent carrying the index on the default EventBus
 * instead of returning a result.
 */
package com.velbemex.client.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.event.ImageRemoveEvent;
import com.velbemex.client.ui.component.CommonTableSwitch;
import com.velbemex.client.ui.component.SaveBar;

import de.greenrobot.event.EventBus;

import app.image.ImageLoader;

public class PhotoEditActivity extends BaseActivity {

    @BindView(R.id.activity_photo_edit_save_bar)
    SaveBar saveBar;

    @BindView(R.id.activity_photo_edit_switch)
    CommonTableSwitch switcher;

    @BindView(R.id.activity_photo_edit_desc)
    EditText photoDesc;

    @BindView(R.id.activity_photo_edit_image)
    ImageView imageView;

    /**
     * The caller's position for this photo; it is echoed back unchanged in both the save result
     * and the removal event.
     */
    private int photoIndex;
    private String photoUrl;
    private String desc;
    private boolean isCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);

        ButterKnife.bind(this);

        // Without extras there is no photo to show, so the activity closes before reading any
        // values or filling the views.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        photoUrl = getIntent().getExtras().getString("photoUrl");
        // A missing description defaults to empty text; a missing cover flag reads as false and a
        // missing index as 0.
        desc = getIntent().getExtras().getString("desc", "");
        isCover = getIntent().getExtras().getBoolean("isCover");
        photoIndex = getIntent().getExtras().getInt("photoIndex");

        switcher.setText("设为封面");
        switcher.setChecked(isCover);
        photoDesc.setText(desc);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so even a large file is cheap to measure.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoUrl, options);
        // Height is scaled to the screen width at the file's aspect ratio: a 1080-pixel-wide
        // screen and a 4000x3000 file give 1080*3000/4000 = 810. Multiplying before dividing keeps
        // integer truncation to one step.
        int actualHeight = AppUtils.getScreenSize(this)[0] * options.outHeight / options.outWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.getScreenSize(this)[0], actualHeight);
        imageView.setLayoutParams(layoutParams);
        ImageLoader.Companion.loadResized(activity, photoUrl, AppUtils.getScreenSize(this)[0], actualHeight, imageView);

        // The result carries the current text and switch state, not the values read in onCreate,
        // together with the unchanged path and index.
        saveBar.setOnSaveListener(() -> {
            Intent result = new Intent();
            result.putExtra("photoUrl", photoUrl);
            result.putExtra("desc", photoDesc.getText().toString());
            result.putExtra("isCover", switcher.isChecked());
            result.putExtra("photoIndex", photoIndex);
            setResult(RESULT_OK, result);
            finish();
        });
    }

    @OnClick(R.id.activity_photo_edit_delete_btn)
    public void onDelete() {

        if (isDoubleBackPress()) return;

        new android.app.AlertDialog.Builder(this)
                .setTitle("删除照片？")
                .setMessage("该照片以及描述将会一起被删除")
                .setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    // The removal is broadcast rather than returned through setResult, so the code
                    // holding the photo list must be registered on the default EventBus. finish
                    // then closes the activity without setting a result.
                    EventBus.getDefault().post(new ImageRemoveEvent(photoIndex));
                    finish();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }
}
