/*
 * Shows one folder's detail page: a header with its name, counts, description, owner and a pin
 * button, above a two-column staggered grid of its pins that pages in as the user scrolls.
 * initData resolves the folder from the intent, either as a parcelled FolderVo or as an id from a
 * deep link or extra, and then starts loadPage. Each page result rebinds the header through
 * bindDetail and appends pins to the adapter. The shared fields folderVo, pageVo and isSelf drive
 * the bindings, and isSelf decides whether the edit icon shows and whether the pin controls are
 * hidden. EventBus events close the page when its folder is deleted, or clear and reload it on pin
 * or collection updates.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.blankj.utilcode.util.ConvertUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.base.NewBaseActivity;
import com.velbemex.client.entity.FolderDetailPageViewVo;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.request.FolderRequests;
import com.velbemex.client.event.FolderDeletedEvent;
import com.velbemex.client.event.PinRemovedEvent;
import com.velbemex.client.event.CollectionUpdateEvent;
import com.velbemex.client.event.FolderListEvent;
import com.velbemex.client.listener.StaggeredEndlessScrollListener;
import com.velbemex.client.share.FolderShare;
import com.velbemex.client.decoration.GridSpacingItemDecoration;
import com.velbemex.client.widget.TitleBar;

import app.image.ImageLoader;
import app.track.TrackEvents;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kt.api.helper.FolderHelper;
import kt.beldario.adapter.PinterestNeoAdapter;
import kt.widget.pop.share.KtShareCustomPop;
import kt.widget.pop.share.feed.FeedShareHandler;

import org.parceler.apache.commons.lang.StringUtils;
import org.parceler.Parcels;

@DeepLink("exampleapp://folder/{id}")
public class FolderDetailActivity extends NewBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private StaggeredGridLayoutManager layoutManager;
    private PinterestNeoAdapter adapter;

    /**
     * True when the logged-in user owns the folder; it is set from the intent and recomputed once
     * a folder fetched by id arrives.
     */
    private boolean isSelf;

    /**
     * Disabled until a page returns at least one pin, so an empty folder asks for no further
     * pages.
     */
    private StaggeredEndlessScrollListener scrollListener;

    private KtShareCustomPop sharePop;
    @BindView(R.id.title_bar)
    @Nullable
    TitleBar mTitleBar;

    @BindView(R.id.icon_share)
    @Nullable
    ImageView mIconShare;

    @BindView(R.id.icon_edit)
    @Nullable
    ImageView mIconEdit;

    @BindView(R.id.swipe_refresh_layout)
    @Nullable
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recycler_view)
    @Nullable
    RecyclerView mRecyclerView;

    private TextView folderNameView;
    private TextView feedCountView;
    private TextView favoriteCountView;
    private TextView folderDescView;
    private TextView favoriteButton;
    private ImageView avatarView;
    private TextView userNameView;
    private ImageView pinIcon;
    private View pinContainer;

    /**
     * The folder as passed in or fetched; its id keys each detail request, and loadPage does
     * nothing while it is null.
     */
    private FolderVo folderVo;
    /**
     * The latest page response; bindDetail and togglePin read and change it, so it must be
     * non-null before either runs.
     */
    private FolderDetailPageViewVo pageVo;

    public FolderDetailActivity() {
        new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_folder_detail2;
    }

    /**
     * Inflates the header without attaching it, since the adapter adds it, and caches its child
     * views for bindDetail. It also fetches page 0 of the detail to bind them, reading
     * folderVo.id, so folderVo must already be set when setupRecycler runs.
     */
    private View createHeaderView(){
        View header1 = LayoutInflater.from(activity).inflate(R.layout.folder_detail_header_view, mRecyclerView,false);
        folderNameView = header1.findViewById(R.id.folder_name);
        feedCountView = header1.findViewById(R.id.feed_count);
        favoriteCountView = header1.findViewById(R.id.favorite_count);
        folderDescView = header1.findViewById(R.id.folder_desc);
        favoriteButton = header1.findViewById(R.id.favorite_btn);
        avatarView = header1.findViewById(R.id.user_avatar);
        userNameView = header1.findViewById(R.id.user_name);
        pinIcon =  header1.findViewById(R.id.icon_pin);
        pinContainer = header1.findViewById(R.id.pinBtnContainer);

        FolderHelper.Companion.loadFolderDetail2(folderVo.id, 0, new ErrorHandlingSubscriber<FolderDetailPageViewVo>() {
            @Override
            public void onSuccess(FolderDetailPageViewVo o) {
                pageVo = o;
                bindDetail();
            }
        });

        return header1;
    }

    /**
     * Fills the header from pageVo. For the owner, the pin container is hidden and the name
     * padding removed; for others, the button shows the pinned or unpinned label, in gray or red,
     * matching pageVo.isPined(). It runs after each page load, so the click listeners are set
     * again each time and the counts follow the newest response.
     */
    private void bindDetail(){
        if(isSelf){
            ViewUtils.hideView(pinContainer);
            folderNameView.setPadding(0,0,0,0);
        }else{
            ViewUtils.showView(pinContainer);
            if(pageVo.isPined()){
                ViewUtils.hideView(pinIcon);
                ViewUtils.setText("已收藏",favoriteButton);
                ViewUtils.setTextColorRes(favoriteButton, R.color.text_gray);
            }else{
                ViewUtils.showView(pinIcon);
                ViewUtils.setText("收藏",favoriteButton);
                ViewUtils.setTextColorRes(favoriteButton, R.color.common_red_e84653);
            }
        }

        ViewUtils.setText(pageVo.getName(), folderNameView);
        ViewUtils.setText(pageVo.getCount()+"篇内容", feedCountView);
        ViewUtils.setText(pageVo.getPinedCount()+"人收藏", favoriteCountView);
        if(StringUtils.isNotEmpty(pageVo.getDescription())){
            ViewUtils.showView(folderDescView);
            ViewUtils.setText(pageVo.getDescription(), folderDescView);
        }else{
            ViewUtils.hideView(folderDescView);
        }
        // The avatar is requested at 28dp square, converted to pixels for the device density.
        ImageLoader.Companion.loadImage(activity,pageVo.getUserVo().avatar, ConvertUtils.dp2px(28), ConvertUtils.dp2px(28), avatarView);
        ViewUtils.setText(pageVo.getUserVo().userName, userNameView);
        // Debounced listeners guard against repeated taps; the avatar and the user name both open
        // the owner's profile by pageVo's user id.
        ViewClickUtil.setOnDebouncedClickListener(favoriteButton, this::togglePin);
        ViewClickUtil.setOnDebouncedClickListenersVarargs(()-> UserActivity.start(activity,pageVo.getUserId()),avatarView, userNameView);
        favoriteButton.setCompoundDrawablesRelative(null,null,null,null);
    }



    private void setupRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Refresh, edit icon and grid are set up in this order; setupRecycler also builds the header,
     * which starts its own detail request.
     */
    @Override
    protected void initView() {
        setupRefresh();
        updateEditVisibility();
        setupRecycler();
    }

    @Override
    protected void initListener() {
        initTitleBar();
        attachScrollListener();
    }

    /**
     * The title bar is optional in the layout, hence the null check; the edit and share icons are
     * nullable bound views as well.
     */
    @Override
    protected void initTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setBackClickListener(this::onBackPressed);
        }
        ViewClickUtil.setOnDebouncedClickListener(mIconEdit, this::onEditClick);
        ViewClickUtil.setOnDebouncedClickListener(mIconShare, this::onShareClick);
    }


    /**
     * Flips the pin state optimistically: the label, color and count change before pinFolder2 or
     * unpinFolder is sent. For example, a count of 5 becomes 6 on pin, and an unpin at 0 computes
     * -1, which is clamped to 0.
     */
    protected void togglePin(){
        boolean newFavoriteStatus = !pageVo.isPined();
        int newPinCount = pageVo.getPinedCount();

        pageVo.setPined(newFavoriteStatus);

        if(newFavoriteStatus){
            ViewUtils.hideView(pinIcon);
            ViewUtils.setText("已收藏",favoriteButton);
            ViewUtils.setTextColorRes(favoriteButton, R.color.text_gray);
        }else{
            ViewUtils.showView(pinIcon);
            ViewUtils.setText("收藏",favoriteButton);
            ViewUtils.setTextColorRes(favoriteButton, R.color.common_red_e84653);
        }

        if(newFavoriteStatus){
            newPinCount ++;
        }else{
            newPinCount = newPinCount -1;
            if(newPinCount<0){
                newPinCount = 0;
            }
        }

        pageVo.setPinedCount(newPinCount);
        ViewUtils.setText(pageVo.getPinedCount()+"人收藏", favoriteCountView);

        if(newFavoriteStatus){
            FolderHelper.Companion.pinFolder2(pageVo.getFolderId(), new ErrorHandlingSubscriber<Long>() {
                @Override
                public void onSuccess(Long o) {
                    // Only a positive returned value counts as success; then a toast shows, a
                    // FolderListEvent is posted and the pin is tracked.
                    if(o > 0){
                        ToastUtil.safeToast("收藏成功");
                        EventBus.getDefault().post(new FolderListEvent());
                        AnalyticsUtils.trackEvent(TrackEvents.Companion.folderPinned());
                    }
                }
            });
        }else{
            FolderHelper.Companion.unpinFolder(pageVo.getFolderId(), new ErrorHandlingSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean o) {
                    // Unpinning posts the same list event, without a toast or tracking.
                    EventBus.getDefault().post(new FolderListEvent());
                }
            });
        }
    }

    /**
     * Maps folders to their names in order, keeping duplicates; the edit screen uses this list to
     * refuse a rename onto an existing name.
     */
    @NonNull
    protected ArrayList<String> collectNames(List<FolderVo> folderVos) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < folderVos.size(); i++) {
            names.add(folderVos.get(i).getName());
        }
        return names;
    }

    /**
     * Copies the latest description from pageVo into folderVo so the editor starts from the
     * current text. It then loads all of the owner's folders and opens FolderEditActivity with
     * their names. This needs pageVo to be loaded.
     */
    protected void onEditClick() {
        FolderAPI api = ApiClient.getRetrofit().create(FolderAPI.class);
        folderVo.setDescription(pageVo.getDescription());
        addSubscription(api.loadByUser(folderVo.getUserId())
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(new ErrorHandlingSubscriber<List<FolderVo>>() {
                    @Override
                    public void onSuccess(List<FolderVo> o) {
                        FolderEditActivity.start(activity,collectNames(o),folderVo);
                    }
                }));
    }

    /**
     * Only the owner sees the edit icon; this runs at setup and again when a folder fetched by id
     * changes isSelf.
     */
    protected void updateEditVisibility() {
        if (isSelf) {
            ViewUtils.showView(mIconEdit);
        }else{
            ViewUtils.hideView(mIconEdit);
        }
    }

    /**
     * isSelf defaults to false. A link, or a home feed's "folderId", names the folder by its id
     * alone: the page loads by that id, and the folder itself replaces the stand-in when it arrives
     * and decides, as start does, whether it is the user's own. Otherwise, if the "folderVo" extra
     * is missing, folderVo is null and loadPage does nothing.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();

        isSelf = intent.getBooleanExtra("isSelf",false);
        folderVo = (FolderVo) Parcels.unwrap(intent.getParcelableExtra("folderVo"));
        // The fallback runs only when no parcelled folder came in; start always puts the parcel,
        // so this path serves deep links and callers that pass only a folderId string.
        if (folderVo == null && (intent.getBooleanExtra("is_deep_link_flag", false) || intent.hasExtra("folderId"))) {
            folderVo = new FolderVo();
            // The folderId extra wins over the deep-link id; a missing or non-numeric string makes
            // Long.valueOf throw.
            folderVo.id = Long.valueOf(intent.hasExtra("folderId") ? intent.getStringExtra("folderId") : intent.getStringExtra("id"));
            FolderRequests.loadFolderById(folderVo.id, new ErrorHandlingSubscriber<FolderVo>() {
                @Override
                public void onSuccess(FolderVo o) {
                    folderVo = o;
                    isSelf = UserSession.isLoggedIn() && o.getUserId().equals(UserSession.getCurrentUserId());
                    updateEditVisibility();
                    // The callback touches adapter, which is created in setupRecycler.
                    adapter.setSelfPocket(isSelf);
                    // The header is rebound only if a page already arrived; otherwise the next
                    // loadPage result binds it with the new isSelf.
                    if (pageVo != null) bindDetail();
                }
            });
        }

        // Starts page 0 without a refresh reset; this does nothing if folderVo is still null.
        loadPage(0, false);
    }

    /**
     * Two vertical staggered columns. The adapter gets its owner and pocket modes before the
     * header is added, and the spacing values 3, 3, 1, 0 and 0 dp are converted to pixels.
     */
    protected void setupRecycler() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new PinterestNeoAdapter();
        adapter.setSelfPocket(isSelf);
        adapter.setPocketMode(PinterestNeoAdapter.Companion.getModeSelf());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.addHeaderView(createHeaderView());
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                ConvertUtils.dp2px(3),
                ConvertUtils.dp2px(3),
                ConvertUtils.dp2px(1),
                ConvertUtils.dp2px(0),
                ConvertUtils.dp2px(0)
        ));
    }

    /**
     * Wraps the grid's layout manager in an endless-scroll listener whose page callback goes to
     * loadPage; it starts disabled, and loadPage enables it once a page returns pins.
     */
    protected void setupScrollListener() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView
                .getLayoutManager();
        this.scrollListener = new StaggeredEndlessScrollListener(layoutManager, null, true) {
            @Override
            public void loadPage(int page) {
                FolderDetailActivity.this.loadPage(page, false);
            }

            @Override
            public void loadMore() {

            }
        };
        scrollListener.setScrollEnabled(false);
    }

    /**
     * Called from initListener, so mRecyclerView must already have its layout manager from
     * setupRecycler.
     */
    protected void attachScrollListener() {
        setupScrollListener();
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Fills the FolderShare instance from folderVo, then copies its title, description, link and
     * cover into a FeedShareHandler that becomes the popup's confirm listener. The popup is
     * created once and reused, and it is shown centered over the header view only when not already
     * visible.
     */
    protected void onShareClick() {
        FolderShare.getInstance().shareFolder(folderVo);
        if (sharePop == null) {
            sharePop = new KtShareCustomPop<>(this);
        }

        FeedShareHandler feedShare = new FeedShareHandler(sharePop);
        feedShare.setShareTitle(FolderShare.getInstance().title);
        feedShare.setShareDesc(FolderShare.getInstance().description);

        feedShare.shareToQq(FolderShare.getInstance().url);
        feedShare.setImageUrl(FolderShare.getInstance().coverImage);

        sharePop.setConfirmListener(feedShare);
        sharePop.bindData(null);
        if (!sharePop.isShowing()) {
            sharePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Fetches the folder for a positive id and opens it through start once it arrives; an id of
     * zero or below, or a null response, opens nothing.
     */
    public static void openById(Context context, long folderId) {

        if (folderId > 0) {
            try {
                FolderRequests.loadFolderById(folderId, new ErrorHandlingSubscriber<FolderVo>() {
                    @Override
                    public void onSuccess(FolderVo o) {
                        if (o != null) {
                            FolderDetailActivity.start(context, o);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Computes isSelf by comparing the folder's owner with the logged-in user, giving false when
     * logged out. It passes the parcelled folder, isSelf, the id as a string and any description.
     * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, which Android requires to start
     * an activity outside an existing task.
     */
    public static void start(Context ctx, FolderVo folderVo) {
        try {
            boolean isSelf = false;

            if(UserSession.isLoggedIn()){
                Long myUserId = UserSession.getCurrentUserId();
                isSelf = folderVo.getUserId().equals(myUserId);
            }

            Intent intent = new Intent(ctx,FolderDetailActivity.class);
            intent.putExtra("folderVo", Parcels.wrap((Object)folderVo));
            intent.putExtra("isSelf",isSelf);
            intent.putExtra("folderId", folderVo.id.toString());

            if(folderVo.description!=null){
                intent.putExtra("desc", folderVo.description);
            }

            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing registration is dropped and redone, so the activity ends up registered once
        // and receives each event once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().register(this);
        }
        ////Registered the class to listen the Events which are coming
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so the bus keeps no reference to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Posted by FolderEditActivity after a successful delete, so this page closes once its folder
     * is gone.
     */
    public void onEvent(FolderDeletedEvent event) {
        finish();
    }

    /**
     * Clears the loaded pins, disables paging and reloads page 0 with refresh set, so loadPage
     * resets the scroll listener. The spinner stops at once, not when the response arrives.
     */
    @Override
    public synchronized void onRefresh() {
        adapter.clearData();
        scrollListener.setScrollEnabled(false);
        loadPage(0, true);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Fetches one page of the folder detail. Each success replaces pageVo, rebinds the header,
     * resets the scroll listener on refresh, allows further paging only if the page had pins, and
     * appends those pins. For example, if page 2 returns no pins, scrolling is disabled and no
     * page 3 is requested.
     */
    protected void loadPage(int pageNo, boolean refresh) {
        if(folderVo == null){
            return;
        }

        FolderHelper.Companion.loadFolderDetail2(folderVo.getId(), pageNo, new ErrorHandlingSubscriber<FolderDetailPageViewVo>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onSuccess(FolderDetailPageViewVo o) {
                if (o != null) {

                    pageVo = o;
                    bindDetail();

                    if(refresh){
                        scrollListener.reset();
                    }
                    if(o.getPinVos().size()>0){
                        scrollListener.setScrollEnabled(true);
                    }else{
                        scrollListener.setScrollEnabled(false);
                    }
                    if(adapter!=null){
                        adapter.addData(o.getPinVos());
                    }
                }
            }
        });
    }
    /**
     * Pin removal and collection updates both reload from page 0; FolderEditActivity posts
     * CollectionUpdateEvent after a save.
     */
    public void onEvent(PinRemovedEvent event) {
        onRefresh();
    }

    public void onEvent(CollectionUpdateEvent event) {
        onRefresh();
    }
}
