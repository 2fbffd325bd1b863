/*
 * Shows an app update prompt on top of BasePopWindow. The constructor fills in and sizes the
 * notice text and wires the cancel and download buttons. The download button starts the system
 * package installer on the APK at the given path and then kills the app's own process. When the
 * notice forces the prompt to stay on Android, neither button dismisses the window. Before
 * Lollipop the background is a static selector set in the constructor; later versions get an
 * animated vector from onShowEnd once the enter animation finishes.
 */
package com.velbemex.client.widget.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.longimage.Logger;

import butterknife.BindString;
import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.entity.AppNoticeVo;
import com.velbemex.client.widget.pop.base.BasePopWindow;

import java.io.File;

public class UpdatePopWindow extends BasePopWindow{
    @BindView(R.id.app_update_cancel)
    ImageView mCancel;
    @BindView(R.id.download)
    TextView mDownLoad;
    @BindView(R.id.update_vector_bg)
    ImageView mVectorBG;
    @BindView(R.id.update_info)
    RelativeLayout mUpdateInfo;
    @BindString(R.string.app_name)
    String mAppName;
    @BindView(R.id.update_content_tv1)
    TextView mUpdate_content_tv1;

    private CancelListener cancelListener;
    private Drawable vectorBackground;
    /**
     * True only when the notice's force flag is set and its platform equals "android";
     * closeIfAllowed then never dismisses. Only applyMessage sets it, so it stays false when the
     * content text view was not bound.
     */
    private boolean forceClose;
    private AppNoticeVo notice;

    /**
     * super(context) inflates and binds the layout before this body runs, unless the context is a
     * destroyed Activity; then every bound view stays null, which is why the views are
     * null-checked here. A null notice dismisses at once and leaves both buttons without
     * listeners.
     */
    public UpdatePopWindow(Context context, AppNoticeVo notice, final String apkPath) {
        super(context);
        if (notice == null) {
            dismiss();
            return;
        }
        this.notice = notice;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            vectorBackground = this.context.getResources().getDrawable(R.drawable.selector_update_vector_bg);
            if (mVectorBG != null && vectorBackground != null)
                mVectorBG.setImageDrawable(vectorBackground);
        }
        applyMessage();
        // The listener is notified after the close attempt, even when forceClose kept the window
        // open.
        ViewClickUtil.setOnDebouncedClickListener(mCancel, () -> {
            closeIfAllowed();
            if (cancelListener != null) cancelListener.onCancel();
        });
        // The path is turned into a File only when the button is clicked, so the APK only has to
        // exist by then.
        ViewClickUtil.setOnDebouncedClickListener(mDownLoad, () -> {
            File apk = new File(apkPath);
            installApk(this.context, apk);
            closeIfAllowed();
        });
    }

    /**
     * Sets forceClose, then shows the message with smaller text for longer messages. The line
     * count comes from split("\n"), which drops trailing empty strings, so "a\nb\nc\nd\n" counts
     * as 4. Four lines get 13sp text, 4dp extra spacing and an 8dp top margin; five lines get
     * 12sp, 2dp and 4dp. Any other count leaves the -1 sentinels in place, so the layout's own
     * values stay. A null or empty message leaves the text as it was.
     */
    private void applyMessage() {
        if (mUpdate_content_tv1 == null) return;
        forceClose = notice.getForceClose() != null && notice.getForceClose() && android.text.TextUtils.equals("android", notice.getPlatform());
        String msg = notice.getMsg();
        if (!TextUtils.isEmpty(msg)) {
            String[] split = msg.split("\n");
            int length = split.length;
            int textSize = -1;
            int lineSpace = -1;
            ViewGroup.MarginLayoutParams params = null;
            switch (length) {
                case 4:
                    textSize = 13;
                    lineSpace = ScreenUtil.dpToPx(4.0F);
                    params = (ViewGroup.MarginLayoutParams) mUpdate_content_tv1.getLayoutParams();
                    params.topMargin = ScreenUtil.dpToPx(8.0F);
                    break;
                case 5:
                    textSize = 12;
                    lineSpace = ScreenUtil.dpToPx(2.0F);
                    params = (ViewGroup.MarginLayoutParams) mUpdate_content_tv1.getLayoutParams();
                    params.topMargin = ScreenUtil.dpToPx(4.0F);
                    break;
            }
            if (lineSpace != -1) {
                mUpdate_content_tv1.setLineSpacing(lineSpace, 1);
            }
            if (textSize != -1) {
                mUpdate_content_tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            if (params != null) {
                mUpdate_content_tv1.setLayoutParams(params);
            }
            mUpdate_content_tv1.setText(msg);
        }
    }

    /**
     * Uses the animated dismiss; a forced notice keeps the window open.
     */
    private void closeIfAllowed() {
        if (this.forceClose) return;
        dismissWithAnimation();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * BasePopWindow calls this when the enter animation ends. A new AnimatedVectorDrawable is
     * loaded and started here, so the background animates only once the window is fully shown.
     */
    @Override
    protected void onShowEnd() {
        Logger.log("updatePopWindow doShowEnd");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mVectorBG != null) {
                AnimatedVectorDrawable vectorDrawable =
                    (AnimatedVectorDrawable) context.getResources().getDrawable(R.drawable.vector_anim_update);
                if (vectorDrawable != null) {
                    mVectorBG.setImageDrawable(vectorDrawable);
                    vectorDrawable.start();
                }
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.pop_update;
    }

    @Override
    public View getAnimatedView() {
        return mUpdateInfo;
    }

    /**
     * From Android N on, the APK is handed over as a content URI from the app's FileProvider
     * authority, because file URIs may not leave the app there; older versions pass a file URI.
     * The activity is started from this.context rather than the parameter, and the app's own
     * process is killed right after startActivity.
     */
    private void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//版本适配
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.velbemex.client.fileprovider", apk);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        this.context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Called after each cancel click, whether or not the window actually closed.
     */
    public interface CancelListener {
        void onCancel();
    }
}
