/*
 * Shares a web link or a local image to Wechat friends and Moments through ShareSDK, and a web
 * link to QQ and QZone through Umeng's ShareAction, all from one shared singleton. Callers first
 * store the content with setShareContent or its wrappers, and initPlatforms must have resolved the
 * Wechat platforms. Then shareToPlatform or shareLocalImage sends the share. ShareSDK outcomes go
 * to a Handler as message codes, while Umeng outcomes go to a listener. Both paths show a toast,
 * can award share points through SharePointRecorder, and post a done, failed or cancelled EventBus
 * event.
 */
package com.velbemex.client.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.StringUtils;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.event.ShareCancelledEvent;
import com.velbemex.client.event.ShareDoneEvent;
import com.velbemex.client.event.ShareFailedEvent;
import com.velbemex.client.ui.activity.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kt.crowdfunding.activity.KtCrowdfundingInfoAct;
import kt.beldario.activity.helper.MiniProgramShare;

/**
 * All fields live in one instance, so each new setShareContent call replaces the content and
 * activity of any earlier share.
 */
public class WechatShare {
    /**
     * Created eagerly at class load; the private constructor makes getInstance the only way in.
     * The handler field is built at the same time, on the thread that loads the class.
     */
    private static final WechatShare instance=new WechatShare();
    /**
     * Read when share params are built, not when they are set, so the latest setShareContent
     * values are the ones sent.
     */
    private String title,description,targetUrl,imageUrl;
    private boolean toastEnabled =true;//为false时只跳过下一条Toast
    /**
     * A weak reference, so the singleton does not keep a finished activity alive; every reader
     * checks for a cleared reference.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Replaced with a new SharePointRecorder on every setShareContent call.
     */
    private SharePointListener pointListener;
    /**
     * Set only by setShareContent; the point-awarding code checks it on success.
     */
    private boolean shouldRecordPoint;
    public interface SharePointListener {
        /**
         * channel is "QQ" for Umeng shares and "WX" for ShareSDK Wechat shares.
         */
        void onSharePoint(PointType pointType, String channel);
    }
    
    /**
     * Set only by shareLocalImage and never cleared, so a later image share reuses it unless a new
     * path is passed.
     */
    private String imagePath;
    private Bitmap imageBitmap;
    private Bitmap imageData;

    /**
     * setShareContent clears imageBitmap, so this must be called after it for the bitmap to be
     * used.
     */
    public void setShareBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void shareFromActivity(BaseActivity activity,
                                  String description,
                                  String title,
                                  String imageUrl,
                                  String targetUrl) {
        // Same as shareFromActivityWithPoints with point recording turned off.
        shareFromActivityWithPoints(activity, description, title, imageUrl, targetUrl, false);
    }

    public void shareFromActivityWithPoints(BaseActivity activity,
                                            String description,
                                            String title,
                                            String imageUrl,
                                            String targetUrl,
                                            boolean createPoints) {
        setShareContent(activity, description, title, imageUrl, targetUrl, createPoints);
    }

    public void setShareContent(Activity activity,
                                String description,
                                String title,
                                String imageUrl,
                                String targetUrl,
                                boolean createPoints) {
        activityRef = new WeakReference<>(activity);
        pointListener = new SharePointRecorder(activityRef);
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        // Drops any bitmap from an earlier share so it cannot leak into this one.
        imageBitmap = null;
        shouldRecordPoint = createPoints;
    }

    private WechatShare(){

    }

    @NonNull
    private Platform.ShareParams buildWebShareParams() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(description);

        if(!TextUtils.isEmpty(imageUrl)){
            sp.setImageUrl(AppUtils.getImageUrl(imageUrl, MiniProgramShare.Companion.getImageWidth(), MiniProgramShare.Companion.getImageHeight()));
        } else if (imageBitmap != null) {
            sp.setImageData(imageBitmap);
        } else {
            sp.setImageData(BitmapFactory.decodeResource(BPlusApplication.getInstance().getResources(), R.drawable.icon));
        }

        sp.setUrl(targetUrl);
        return sp;
    }

    @NonNull
    private Platform.ShareParams buildImageShareParams() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        if(TextUtils.isEmpty(imagePath)){
            sp.setImageData(imageBitmap);
        } else {
            sp.setImagePath(imagePath);
        }
        return sp;
    }

    /**
     * Both are null until initPlatforms finds them; sendToPlatform shows a connection toast
     * instead of sharing while they are null.
     */
    private Platform wechatPlatform,wechatMomentsPlatform;
    /**
     * Turns each ShareSDK outcome into a handler message code: 1 for friends, 2 for Moments, 5 for
     * cancel and 6 for error. A completed share on any other platform sends no message.
     */
    private PlatformActionListener platformListener= new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (platform.getName().equals(Wechat.NAME)) {
                handler.sendEmptyMessage(1);
            }else if (platform.getName().equals(WechatMoments.NAME)) {
                handler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            Message msg = new Message();
            msg.what = 6;
            msg.obj = throwable.getMessage();
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            handler.sendEmptyMessage(5);
        }
    };

    private static final SHARE_MEDIA PLATFORMS[] = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    /**
     * Handles the QQ and QZone outcomes of shareUmWeb directly, without the handler.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast(AppUtils.getShareMediaName(share_media) + " 分享成功啦");
            if (shouldRecordPoint) {
                if (pointListener != null) {
                    // Umeng shares always report the "QQ" channel, so SharePointRecorder applies
                    // no activity exclusion here.
                    pointListener.onSharePoint(PointType.SHARE, "QQ");
                } else if (activityRef != null && activityRef.get() != null) {
                    Activity activity = activityRef.get();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).notifyPointEarned(activity, PointType.SHARE);
                    }
                }
            }
            EventBus.getDefault().post(new ShareDoneEvent());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("分享失败啦");
            EventBus.getDefault().post(new ShareFailedEvent());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("分享取消了");
            EventBus.getDefault().post(new ShareCancelledEvent());
        }
    };

    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    showToast("微信分享成功啦");
                    onShareSuccess();
                    break;
                case 2:
                    showToast("朋友圈分享成功啦");
                    onShareSuccess();
                    break;
                case 5:
                    showToast("分享取消了");
                    EventBus.getDefault().post(new ShareCancelledEvent());
                    break;
                case 6:
                    showToast("分享失败啦");
                    EventBus.getDefault().post(new ShareFailedEvent());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * When toasts are disabled, this skips exactly one toast and then turns them back on. For
     * example, setToastEnabled(false) followed by a cancel shows nothing, and the next result
     * shows its toast. The connection toast in sendToPlatform bypasses this method, so it neither
     * uses up nor obeys the flag.
     */
    private void showToast(String msg){
        if(toastEnabled){
            ToastUtil.showToast(msg);
        }
        toastEnabled = true;
    }

    /**
     * Runs for both Wechat targets with channel "WX". KtCrowdfundingInfoAct is excluded from point
     * awards on this path.
     */
    private void onShareSuccess() {
        if (shouldRecordPoint) {
            if (pointListener != null) {
                pointListener.onSharePoint(PointType.SHARE, "WX");
            } else if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity instanceof BaseActivity &&
                        !(activity instanceof KtCrowdfundingInfoAct)) {
                    ((BaseActivity) activity).notifyPointEarned(activity, PointType.SHARE);
                }
            }
        }
        EventBus.getDefault().post(new ShareDoneEvent());
    }

    public static WechatShare getInstance(){
        return instance;
    }

    public void setToastEnabled(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
    }

    /**
     * Registers the Wechat platform settings and then finds both Wechat platforms by name. If the
     * platform list is not ready yet, it retries once after a delay using new Handler(), which
     * needs a Looper on the calling thread. If the retry also gets null, both platforms stay null.
     */
    public void initPlatforms(Context context){
        HashMap<String,Object> sharedDktValues=new HashMap<String,Object>();
        sharedDktValues.put("AppId", "YOUR_WECHAT_APP_ID");
        sharedDktValues.put("AppSecret", AppUtils.buildDeviceKey(context));
        sharedDktValues.put("BypassApproval", "false");
        sharedDktValues.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, sharedDktValues);

        final Platform[] platfroms = ShareSDK.getPlatformList();
        if(platfroms == null){
            //平台列表未就绪时延迟500ms再取一次
            new Handler().postDelayed(() -> {
                Platform[] platfroms2 = ShareSDK.getPlatformList();
                if(platfroms2 == null){
                    return;
                }
                for (Platform platform : platfroms2) {
                    if(platform.getName().equals("Wechat")){
                        wechatPlatform = platform;
                    } else if(platform.getName().equals("WechatMoments")){
                        wechatMomentsPlatform = platform;
                    }
                }
            },500);
        } else {
            for (Platform platform : platfroms) {
                if (platform.getName().equals("Wechat")) {
                    wechatPlatform = platform;
                } else if (platform.getName().equals("WechatMoments")) {
                    wechatMomentsPlatform = platform;
                }
            }
        }
    }

    /**
     * Only WEIXIN and WEIXIN_CIRCLE do anything here; the title argument is not read. The path is
     * stored before building params because buildImageShareParams reads it from the field.
     */
    public void shareLocalImage(SHARE_MEDIA shareMedia, String path, String title){
        this.imagePath = path;
        if (shareMedia == SHARE_MEDIA.WEIXIN) {
            sendToPlatform(wechatPlatform, buildImageShareParams());
        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            sendToPlatform(wechatMomentsPlatform, buildImageShareParams());
        }
    }

    /**
     * Wechat targets use ShareSDK with buildWebShareParams, and QQ or QZone use Umeng. Any other
     * SHARE_MEDIA value is silently ignored.
     */
    public void shareToPlatform(SHARE_MEDIA shareMedia) {
        if (shareMedia == SHARE_MEDIA.WEIXIN) {
            sendToPlatform(wechatPlatform, buildWebShareParams());
        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            sendToPlatform(wechatMomentsPlatform, buildWebShareParams());
        } else if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
            shareUmWeb(shareMedia);
        }
    }

    private void sendToPlatform(Platform platform, Platform.ShareParams sp) {
        if(platform != null){
            // The listener is set again before every share so that outcomes reach this singleton's
            // handler.
            platform.setPlatformActionListener(platformListener);
            platform.share(sp);
        } else {
            ToastUtil.showToast("无法连接到服务器，请稍后再试");
        }
    }

    /**
     * Uses a 100x100 thumbnail of imageUrl, or the app icon when imageUrl is empty. If the
     * activity is gone, nothing is shared and no callback or event fires.
     */
    private void shareUmWeb(SHARE_MEDIA shareMedia) {
        UMImage image;
        if (!StringUtils.isEmpty(imageUrl)) {
            image = new UMImage(BPlusApplication.instance, AppUtils.getThumbnailUrl(imageUrl, 100, 100, false));
        } else {
            image = new UMImage(BPlusApplication.instance, R.drawable.icon);
        }
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                UMWeb umWeb = new UMWeb(targetUrl);
                umWeb.setTitle(title);//标题
                umWeb.setThumb(image);  //缩略图
                umWeb.setDescription(description);//描述
                new ShareAction(activity)
                        .setPlatform(shareMedia)
                        .setCallback(umShareListener)
                        .withMedia(umWeb)
                        .share();
            }
        }
    }

    /**
     * Awards share points to the stored activity when it is a BaseActivity. The "WX" channel also
     * skips KtCrowdfundingInfoAct, and any other channel string does nothing.
     */
    public static class SharePointRecorder implements SharePointListener {

        private final WeakReference<Activity> activityRef;

        public SharePointRecorder(WeakReference<Activity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onSharePoint(PointType pointType, String channel) {
            if ("QQ".equals(channel)) {
                if (activityRef != null && activityRef.get() != null) {
                    Activity activity = activityRef.get();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).notifyPointEarned(activity, PointType.SHARE);
                    }
                }
            } else if ("WX".equals(channel)) {
                if (activityRef != null && activityRef.get() != null) {
                    Activity activity = activityRef.get();
                    if (activity instanceof BaseActivity &&
                            !(activity instanceof KtCrowdfundingInfoAct)) {
                        ((BaseActivity) activity).notifyPointEarned(activity, PointType.SHARE);
                    }
                }
            }
        }
    }
}
