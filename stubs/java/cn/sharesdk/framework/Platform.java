/*
 * Stand-in for a ShareSDK platform (cn.sharesdk.framework.Platform). No WeChat client is on this
 * host, so neither sign-in nor sharing is available: showUser and share each tell the
 * listener onError (on the main thread) with an exception saying the client is not available, and
 * no authorization is ever valid.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What one share sends: its kind, title, text, link and image. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }

    private final PlatformDb db = new PlatformDb();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener platformActionListener;

    /**
     * The context is ignored here, where ShareSDK keeps it for its sign-in and sharing requests.
     */
    protected Platform(Context context) {
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Always false here; ShareSDK answers whether the stored sign-in is still valid.
     */
    public boolean isAuthValid() {
        return false;
    }

    /**
     * Only clears the stored user id and token; removeCookie is ignored, where ShareSDK can also
     * clear the web sign-in cookies.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * Ignored here; in ShareSDK, true turns off sign-in through the installed client in favour of
     * web sign-in.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public void showUser(String account) {
        notAvailable(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        notAvailable(ACTION_SHARE);
    }

    private void notAvailable(final int action) {
        final PlatformActionListener listener = platformActionListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> listener.onError(this, action,
                new IllegalStateException(getName() + " client is not available")));
    }
}
