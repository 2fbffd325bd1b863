/*
 * Shows an image file under a title, both passed in the launching intent, and lets the user save
 * the on-screen layout as one long image. onCreate reads the "filePath" and "title" extras,
 * decodes the file and shows the bitmap. onSave shows a cancelable progress dialog and passes the
 * layout to LongImageUtils. That utility's callback dismisses the dialog and toasts the folder of
 * the saved file. back simply closes the screen.
 */
package com.velbemex.client.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.longimage.LongImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ToastUtil;

public class FeedQRCodeActivity extends BaseActivity{

    @BindView(R.id.activity_feed_qr_code_layout)
    LinearLayout qrCodeLayout;

    @BindView(R.id.image)
    ImageView imageView;

    @BindView(R.id.title)
    TextView titleView;

    private String title;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and setContentView add
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_qrcode);

        ButterKnife.bind(this);

        this.filePath = getIntent().getStringExtra("filePath");
        this.title = getIntent().getStringExtra("title");

        titleView.setText(this.title);
        // decodeFile returns null when the path is null or the file cannot be decoded, and the
        // image view is then left empty.
        Bitmap bitmap = BitmapFactory.decodeFile(this.filePath);
        imageView.setImageBitmap(bitmap);
    }

    private ProgressDialog progressDialog;

    @OnClick
    void back(){
        finish();
    }

    @OnClick
    void onSave() {
        // Saving starts only while hasWindowFocus is true; otherwise the click does nothing.
        if(hasWindowFocus){
            progressDialog = ProgressDialog.show(this, null, "保存长图中，请稍候...");
            progressDialog.setCancelable(true);
            // The save request is posted to the UI thread, and the layout is null-checked there
            // because unbind clears it.
            runOnUiThread(() -> {
                if(qrCodeLayout != null){
                    LongImageUtils.saveLongImage(getApplicationContext(),
                            qrCodeLayout,
                            null,
                            false,
                            AppUtils.getScreenSize(this)[0],
                            -1,
                            (s) -> {
                                progressDialog.dismiss();
                                // The callback string is treated as a file path and cut at its
                                // last slash to keep the directory, so "/a/b/c.png" gives "/a/b".
                                ToastUtil.safeToast(getResources().getString(R.string.save_picture_success,
                                        s.substring(0, s.lastIndexOf("/"))));
                            });
                }else {
                    ToastUtil.safeToast("文章尚未加载完成，请稍候再试");
                }
            });
        }
    }
}
