/*
 * Shows one folder's image and video pins in a two-column staggered grid, getting the folder from
 * a parcelled extra or fetching it by an id that comes from a deep link or a plain extra.
 * updateFolderViews copies the folder's name and description into the title and adapter and sets
 * hasDescription, which the item decoration reads to space the first cell. loadPins serves the
 * first load, pull-to-refresh and load-more, and its refresh flag decides whether a page replaces
 * or extends the list. Event handlers keep the folder and its pins in step with changes made
 * elsewhere. WeChat shares go through ShareSDK platforms whose callbacks reach a Handler, and QQ
 * shares go through an Umeng ShareAction.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.adapter.FolderDetailAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.event.FeedDeletedEvent;
import com.velbemex.client.event.FolderClosedEvent;
import com.velbemex.client.event.FolderRefreshEvent;
import com.velbemex.client.event.FollowEvent;
import com.velbemex.client.event.LikeEvent;
import com.velbemex.client.event.PinAddedEvent;
import com.velbemex.client.event.PinChangedEvent;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.listener.EndlessScrollListener2;
import com.velbemex.client.ui.component.AlwaysMarqueeTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The route's {id} segment arrives as the "id" extra together with is_deep_link_flag, and onCreate
 * checks both when no parcelled folder is supplied.
 */
@DeepLink("classbox://folder/{id}")
public class OldFolderDetailActivity extends BaseActivity{


    /**
     * True only while the current folder has a non-empty description; the item decoration reads it
     * on each layout pass, so updateFolderViews sets it before pins are loaded.
     */
    private  boolean hasDescription=false;
    /**
     * Holds the description header and the pins; it is created in onCreate before any load, so
     * every callback below can use it.
     */
    private FolderDetailAdapter folderAdapter;
    @BindView(R.id.folder_detail_container)
    RecyclerView folderDetailContainer;
    /**
     * Weak reference handed to ShareAction both when opening the share board and when sharing to
     * QQ.
     */
    private WeakReference<Activity> activityRef;
    @BindView(R.id.title)
    AlwaysMarqueeTextView title;
    /**
     * Taken from the "isSelf" extra; when true the edit button is shown and the title is given
     * less room.
     */
    private boolean isSelf;
    /**
     * Null until set from the intent or a fetch; loadPins returns early while it is null, but the
     * share, edit and refresh handlers read it directly and assume it is loaded.
     */
    private FolderVo folder;
    /**
     * Matched by name from ShareSDK's platform list in onCreate, possibly after a 500 ms retry;
     * while it is null a WeChat share shows a toast instead of sharing.
     */
    private Platform wechatPlatform;
    private Platform wechatMomentsPlatform;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.edit_button)
    LinearLayout editButton;
    /**
     * Paging state for the grid: loadPins resets it on refresh and tells it there is no more data
     * when a later page comes back empty.
     */
    private EndlessScrollListener2 scrollListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_detail);
        ButterKnife.bind(this);
        // ShareSDK is initialised first because configuring the WeChat platform and reading the
        // platform list both go through it; onDestroy stops it again.
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

        // Configuration for the WeChat platform; the secret is read at run time through AppUtils
        // rather than being written here.
        HashMap<String,Object> devInfo = new HashMap<String,Object>();
        devInfo.put("AppId", "YOUR_WECHAT_APP_ID");
        devInfo.put("AppSecret", AppUtils.getWechatAppSecret(getApplicationContext()));
        devInfo.put("BypassApproval","false");
        devInfo.put("Enable","true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME,devInfo);
        Platform [] platforms = ShareSDK.getPlatformList(this);
        // If the list is not ready yet, it is read once more after 500 ms on this thread's
        // Handler; should that also return null, both platform fields stay null.
        if(platforms==null){
            // 平台列表尚未就绪时延迟再取一次
            Handler handler0=new Handler();
            handler0.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Platform [] platforms = ShareSDK.getPlatformList(OldFolderDetailActivity.this);
                    // The null check sits in the loop condition because the delayed read can
                    // return null as well.
                    for(int i=0;platforms!=null&&i<platforms.length;i++){
                        if(platforms[i].getName().equals("Wechat")){
                            wechatPlatform=platforms[i];
                        }else if(platforms[i].getName().equals("WechatMoments")){
                            wechatMomentsPlatform=platforms[i];
                        }
                    }
                }
            },500);
        }else {
            // Platforms are matched by their names; any other platforms in the list are ignored.
            for(int i=0;i<platforms.length;i++){
                if(platforms[i].getName().equals("Wechat")){
                    wechatPlatform=platforms[i];
                }else if(platforms[i].getName().equals("WechatMoments")){
                    wechatMomentsPlatform=platforms[i];
                }
            }
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        title.setSelected(true);
        title.setSingleLine(true);
        activityRef = new WeakReference<>(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // parentWidth sizes the title below; the adapter gets the screen width minus three tiny
        // spacings, e.g. 1080 px with an 8 px spacing gives 1056.
        int parentWidth=metrics.widthPixels;
        int itemWidth = metrics.widthPixels;
        final int tinySpacing=getResources().getDimensionPixelSize(R.dimen.tiny_spacing);
        itemWidth=itemWidth-tinySpacing*3;

        folderAdapter = new FolderDetailAdapter(OldFolderDetailActivity.this,itemWidth,false,Glide.with(this));
        // Two spans, with orientation 1 being vertical; GAP_HANDLING_NONE stops the manager from
        // moving items between spans to close gaps, and prefetching is turned off.
        final StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, 1);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mLayoutManager.setItemPrefetchEnabled(false);
        // Load-more passes the listener's page index as the offset with refresh false, so each
        // later page is appended to the adapter.
        scrollListener = new EndlessScrollListener2(mLayoutManager, swipeRefreshLayout, true) {
            @Override
            public void onLoadMore(int pageIndex) {
               loadPins(pageIndex,this,false);

            }

            @Override
            public void onScrollStopped() {

            }
        };
        folderDetailContainer.setLayoutManager(mLayoutManager);
        folderDetailContainer.setAdapter(folderAdapter);
        folderDetailContainer.addOnScrollListener(scrollListener);
        Intent intent=getIntent();

        // Without extras there is no way to find the folder, so the else branch shows a not-found
        // toast and finishes.
        if(intent.getExtras()!=null) {
            isSelf=intent.getExtras().getBoolean("isSelf");
            if(isSelf){
                editButton.setVisibility(View.VISIBLE);
                // The title gets half the screen width while the edit button is showing and three
                // quarters otherwise, e.g. 540 or 810 px on a 1080 px screen.
                title.setMaxWidth(parentWidth/2);
            }else{
                editButton.setVisibility(View.GONE);
                title.setMaxWidth(parentWidth*3/4);
            }

            // With a description, position 0 gets negative side offsets of half a tiny spacing,
            // which widen it by one full spacing, and no top offset; other cells get half a
            // spacing on every side, so neighbouring cells end up one spacing apart, e.g. 4 px
            // each for an 8 px spacing.
            folderDetailContainer.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if(hasDescription) {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = -tinySpacing / 2;
                            outRect.right = -tinySpacing / 2;
                            outRect.bottom = tinySpacing / 2;
                            outRect.top=0;
                        } else {
                            outRect.left = tinySpacing / 2;
                            outRect.right = tinySpacing / 2;
                            outRect.bottom = tinySpacing / 2;
                            outRect.top = tinySpacing / 2;
                        }
                    }else {
                        if (parent.getChildAdapterPosition(view) == 0||parent.getChildAdapterPosition(view) == 1) {
                            outRect.left = tinySpacing / 2;
                            outRect.right = tinySpacing / 2;
                            outRect.bottom = tinySpacing / 2;
                            outRect.top = tinySpacing / 2;
                        } else {
                            outRect.left = tinySpacing / 2;
                            outRect.right = tinySpacing / 2;
                            outRect.bottom = tinySpacing / 2;
                            outRect.top = tinySpacing / 2;
                        }
                    }
                }
            });
            // A parcelled folder lets the header and the first page load right away, with no fetch
            // by id.
            if(intent.getParcelableExtra("folderVo")!=null){
                    FolderVo folderVo = Parcels.unwrap(getIntent().getParcelableExtra("folderVo"));
                    this.folder=folderVo;
                    updateFolderViews();
                    loadPins(0, scrollListener, true);
            }else{
                String entityId;
                // A deep link carries the id in "id"; any other caller passes it as "folderId".
                boolean isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false);
                if(isDeepLink) {
                    entityId=intent.getExtras().getString("id");
                }else {
                    entityId = getIntent().getStringExtra("folderId");
                }
                // A null or empty id means nothing can be loaded; returning here also skips
                // registering the refresh listener.
                if(!org.parceler.apache.commons.lang.StringUtils.isNotEmpty(entityId)) {
                    Toast.makeText(getApplicationContext(), "该资源不存在", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                try {
                    // A non-numeric id such as "abc" makes Long.valueOf throw, and the catch below
                    // takes the same not-found path.
                    Long folderId = Long.valueOf(entityId);
                    addSubscription(ApiClient.getRetrofit().create(FolderAPI.class)
                            .loadById(folderId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<FolderVo>() {
                                @Override
                                public void onSuccess(FolderVo folderVo) {
                                    // A null folder from the server is treated like a missing one,
                                    // and the activity finishes once the response arrives.
                                    if(folderVo!=null){
                                        OldFolderDetailActivity.this.folder=folderVo;
                                        updateFolderViews();
                                        loadPins(0, scrollListener, true);
                                    }else {
                                        Toast.makeText(getApplicationContext(), "该资源不存在", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            }));
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "该资源不存在", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

            }

        }else {
             Toast.makeText(getApplicationContext(),"该资源不存在",Toast.LENGTH_SHORT).show();
             finish();
             return;
        }
        // Pull-to-refresh reloads page 0 and replaces the list; the spinner is cleared at once
        // instead of waiting for the response.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPins(0,scrollListener,true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Requires folder to be non-null. An empty or null description gives the adapter an empty
     * string and clears hasDescription; otherwise the text is formatted through AppUtils first.
     */
    private void updateFolderViews(){
        title.setText(folder.getName());
        if (folder.getDescription() != null && !"".equals(folder.getDescription())) {
            String htmlDescription = AppUtils.formatDescription(folder.getDescription());
            folderAdapter.setDescription(htmlDescription);
            hasDescription = true;
        } else {
            folderAdapter.setDescription("");
            hasDescription = false;
        }
    }
     /**
      * Fetches one page of the folder's IMAGE and VIDEO pins at the given offset, which is 0 or
      * the scroll listener's page index. On success a refresh resets the listener and replaces the
      * adapter's pins, a later empty page marks that there is no more data, and a later non-empty
      * page is appended. A null list leaves everything unchanged.
      */
     private void loadPins(final int offset, final EndlessScrollListener2 endlessScrollListener, final boolean refresh){
         if (folder==null)  return;
         PinAPI api = ApiClient.getRetrofit().create(PinAPI.class);
         List<FeedType> typeList=new ArrayList<FeedType>();
         typeList.add(FeedType.IMAGE);
         typeList.add(FeedType.VIDEO);
         addSubscription(api.loadByFolder(folder.getId(), offset,typeList)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ErrorHandlingSubscriber<List<PinVo>>() {
                     @Override
                     public void onSuccess(List<PinVo> pinVos) {
                         if (pinVos == null || pinVos.size() < 0) return;
                         // The listener is reset together with the replaced list so that paging
                         // starts again from the first page.
                         if (refresh) {
                             endlessScrollListener.reset();
                             folderAdapter.setPins(pinVos);
                         } else if (!refresh && pinVos.size() == 0) {
                             endlessScrollListener.setHasMore(false);
                         } else if (!refresh && pinVos.size() > 0) {
                             folderAdapter.addPins(pinVos);
                         }
                     }
                 }));
     }

    /**
     * Fetches the current folder again by its id and rebuilds the title and description header; a
     * null reply leaves the shown folder as it is.
     */
    public void onEvent(FolderRefreshEvent folderRefreshEvent){
        addSubscription(ApiClient.getRetrofit().create(FolderAPI.class)
                .loadById(folder.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<FolderVo>() {
                    @Override
                    public void onSuccess(FolderVo folderVo) {
                        if (folderVo == null) return;
                        OldFolderDetailActivity.this.folder = folderVo;
                        title.setText(folder.getName());
                        updateFolderViews();
                    }
                }));
    }
    /**
     * Closes this screen when a folder-closed event is received.
     */
    public void onEvent(FolderClosedEvent event){
        finish();
    }
    //pin被删除
    public void onEvent(FeedDeletedEvent event){
        // The event id goes through Long.valueOf before the adapter drops the pin with that id.
        folderAdapter.removePin(Long.valueOf(event.getId()));
    }
    public void onEvent(FollowEvent followEvent){
        // A follow event also removes the pin whose id matches from the adapter.
        folderAdapter.removePin(Long.valueOf(followEvent.getId()));
    }
    public void onEvent(LikeEvent likeEvent){
        // Like, change and add events all refresh the matching pin in the adapter with the flag
        // set to true.
        folderAdapter.updatePin(Long.valueOf(likeEvent.getId()),true);
    }
    public void onEvent(PinChangedEvent pinChangedEvent){
        folderAdapter.updatePin(Long.valueOf(pinChangedEvent.getId()),true);
    }
    public void onEvent(PinAddedEvent pinAddedEvent){
        // Unlike the handlers above, this id is handed to the adapter without going through
        // Long.valueOf.
        folderAdapter.updatePin(pinAddedEvent.getId(),true);
    }

    @OnClick
    void back(){
        // Closes this screen.
        finish();
    }
    @OnClick
    void onEdit(){
        // Loads every folder owned by this folder's user so the editor receives their names along
        // with the parcelled current folder.
        addSubscription(ApiClient.getRetrofit().create(FolderAPI.class)
                .loadByUser(folder.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<FolderVo>>() {
                    @Override
                    public void onSuccess(List<FolderVo> folderVos) {
                        Intent intent = new Intent(OldFolderDetailActivity.this, FolderEditActivity.class);
                        List<String> names=new ArrayList<String>();
                        for(int i=0;i<folderVos.size();i++){
                            names.add(folderVos.get(i).getName());
                        }
                        // The cast holds because names was created as an ArrayList just above.
                        intent.putStringArrayListExtra("names", (ArrayList<String>) names);
                        intent.putExtra("folderVo", Parcels.wrap(folder));
                        startActivity(intent);
                    }
                }));

    }

    //分享面板
    @OnClick
    void onShare(View view) {
        // The board offers four targets, and whichever one is tapped is passed to
        // shareBoardListener.
        final SHARE_MEDIA[] displaylist= new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE};
        new ShareAction(activityRef.get()).setDisplayList(displaylist)
                .setShareboardclickCallback(shareBoardListener)
                .open();
    }
    /**
     * Logs a "shareFolder" analytics event, then builds the share for the chosen target. The
     * WeChat targets shorten names longer than 8 characters to 8 plus "...", so a 10-character
     * name becomes 8 characters plus "..." while an 8-character name stays whole; the QQ targets
     * cut at 7 instead. Each link is the base URL followed by a path that ends in the folder id.
     */
    private ShareBoardlistener shareBoardListener=new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            MobclickAgent.onEvent(getApplicationContext(),"shareFolder");
            if(share_media==SHARE_MEDIA.WEIXIN){
                String folderName=folder.getName();
                String subdesc=folderName.length()>8?folderName.substring(0,8)+"...":folderName;
                String title = String.format("我有一个【%s】的课堂宝盒，分享给你！", subdesc);

                UMImage image = null;
                if (folder.getCoverImgs()!=null&&folder.getCoverImgs().size()>0) {
                    image = new UMImage(getBaseContext(), AppUtils.getImageUrl(folder.getCoverImgs().get(0),100,100,false));
                }else {
                    image= new UMImage(getBaseContext(), R.drawable.icon);
                }
                String url=AppUtils.getBaseUrl()+"/demo-web/share/#/folder/"+folder.getId();
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(title);
                sp.setText("找幼儿园环境布置、区角活动素材，就上「课堂宝盒」");
                // The WeChat card uses a 100x100 thumbnail URL of the first cover image when one
                // exists, otherwise the app icon decoded as a bitmap.
                if (folder.getCoverImgs()!=null&&folder.getCoverImgs().size()>0) {
                    sp.setImageUrl(AppUtils.getThumbnailUrl(folder.getCoverImgs().get(0),100,100));
                }else{
                    sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                }
                sp.setUrl(url);
                // The result arrives through platformListener; if the platform was never found,
                // only an error toast is shown.
                if(wechatPlatform!=null) {
                    wechatPlatform.setPlatformActionListener(platformListener);
                    wechatPlatform.share(sp);
                }else {
                    Toast.makeText(OldFolderDetailActivity.this,"无法连接到服务器，请稍后再试",Toast.LENGTH_SHORT).show();
                }
            }else if(share_media==SHARE_MEDIA.WEIXIN_CIRCLE){
                String folderName=folder.getName();
                String subdesc=folderName.length()>8?folderName.substring(0,8)+"...":folderName;
                String title = String.format("我有一个【%s】的课堂宝盒，分享给你！", subdesc);
                UMImage image = null;
                if (folder.getCoverImgs()!=null&&folder.getCoverImgs().size()>0) {
                    image = new UMImage(getBaseContext(), AppUtils.getImageUrl(folder.getCoverImgs().get(0),100,100,false));
                }else {
                    image= new UMImage(getBaseContext(), R.drawable.icon);
                }
                String url=AppUtils.getBaseUrl()+"/demo-web/share/#/folder/"+folder.getId();
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(title);
                sp.setText("找幼儿园环境布置、区角活动素材，就上「课堂宝盒」");
                if (folder.getCoverImgs()!=null&&folder.getCoverImgs().size()>0) {
                    sp.setImageUrl(AppUtils.getThumbnailUrl(folder.getCoverImgs().get(0),100,100));
                }else{
                    sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                }
                sp.setUrl(url);
                // Same as the WeChat branch, but it targets the Moments platform, whose completion
                // is reported to the handler as code 2.
                if(wechatMomentsPlatform!=null) {
                    wechatMomentsPlatform.setPlatformActionListener(platformListener);
                    wechatMomentsPlatform.share(sp);
                }else {
                    Toast.makeText(OldFolderDetailActivity.this,"无法连接到服务器，请稍后再试",Toast.LENGTH_SHORT).show();
                }
            } else if(share_media==SHARE_MEDIA.QQ||share_media==SHARE_MEDIA.QZONE){
                String folderName=folder.getName();
                String subdesc=folderName.length()>7?folderName.substring(0,7)+"...":folderName;
                String title = String.format("【%s】口袋，好赞！", subdesc);
                String desc="找环境、区角素材，就上「课堂宝盒」";
                UMImage image=null;
                if (folder.getCoverImgs()!=null&&folder.getCoverImgs().size()>0) {
                    image = new UMImage(getBaseContext(), AppUtils.getImageUrl(folder.getCoverImgs().get(0),100,100,false));
                }else {
                    image= new UMImage(getBaseContext(), R.drawable.icon);
                }
                String url=AppUtils.getBaseUrl()+"/demo-web/share/#/folder/"+folder.getId();
                // QQ and QZone go through Umeng with the UMImage built above; the outcome is
                // reported to shareListener.
                new ShareAction(activityRef.get()).setPlatform(share_media)
                        .setCallback(shareListener)
                        .withText(desc)
                        .withTitle(title)
                        .withTargetUrl(url)
                        .withMedia(image)
                        .share();
            }
        }
    };
    /**
     * Handles Umeng results for the QQ targets: each outcome shows a toast with the platform's
     * name, and only success earns share points.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), AppUtils.getPlatformName(platform) + " 分享成功啦", Toast.LENGTH_SHORT).show();
            notifyPointEarned(OldFolderDetailActivity.this, PointType.SHARE);
        }
        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getApplicationContext(), AppUtils.getPlatformName(platform) + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }
        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), AppUtils.getPlatformName(platform) + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Turns ShareSDK callbacks into message codes for handler, so that every toast and points
     * notice is shown from handleMessage; completion on any platform other than the two WeChat
     * ones sends nothing.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform arg0, int arg1) {
            handler.sendEmptyMessage(5);
        }
        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            if(plat.getName().equals(Wechat.NAME)){
                handler.sendEmptyMessage(1);
            }else if(plat.getName().equals(WechatMoments.NAME)){
                handler.sendEmptyMessage(2);
            }
        }
        @Override
        public void onError(Platform plat, int m, Throwable res) {
            res.printStackTrace();
            Message message=new Message();
            message.what=6;
            // The error text travels in obj and is appended to the failure toast.
            message.obj=res.getMessage();
            handler.sendMessage(message);
        }
    };



    // 1:微信成功 2:朋友圈成功 5:取消 6:失败
    private Handler handler=new Handler(){
        // Created in a field initializer on the activity's thread, so messages are handled on that
        // thread's looper; codes other than the four listed are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "微信分享成功啦", Toast.LENGTH_LONG).show();
                    notifyPointEarned(OldFolderDetailActivity.this, PointType.SHARE);
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "朋友圈分享成功啦", Toast.LENGTH_LONG).show();
                    notifyPointEarned(OldFolderDetailActivity.this, PointType.SHARE);
                    break;
                case 5:
                    Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(getApplicationContext(), "分享失败了" + msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };



    // 将分享结果交给UMShareAPI处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so the Umeng QQ shares receive results from the app
        // they opened.
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the initSDK call in onCreate.
        ShareSDK.stopSDK(this);
    }
}
