/*
 * Shows image and video pins for one tag in a two-column staggered grid with paging, and lets the
 * user share the tag page. The tag comes from a deep link's extras or from a plain tag extra. It
 * is URL-decoded for the title and share text, and encoded again for each request. loadPins either
 * appends a page or, on refresh, swaps in a new adapter. Several onEvent handlers trigger a
 * refresh from page 0, and the share popup uses the first pin's cover image.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.blankj.utilcode.util.ConvertUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.api.TagAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.decoration.GridSpacingItemDecoration;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.event.CommentEvent;
import com.velbemex.client.event.LikeUpdateEvent;
import com.velbemex.client.event.PinRemovedEvent;
import com.velbemex.client.event.FolderDataEvent;
import com.velbemex.client.event.PinFavoriteEvent;
import com.velbemex.client.listener.StaggeredEndlessScrollListener;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import kt.beldario.adapter.PinterestNeoAdapter;
import kt.widget.pop.share.KtShareCustomPop;
import kt.widget.pop.share.feed.FeedShareHandler;

import org.parceler.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * When the activity opens through this link, the {tag} segment arrives in the intent extras with
 * is_deep_link_flag set, and onCreate checks that flag.
 */
@DeepLink("youshikoudai://tagResult/{tag}")
public class TagResultActivity extends BaseActivity {

    @BindView(R.id.activity_tag_result_container)
    RecyclerView recyclerView;
    @BindView(R.id.activity_tag_result_title)
    TextView textView;

    /**
     * Stored decoded; loadPins encodes it again for every request.
     */
    private String tag;
    /**
     * A refresh replaces this adapter with a new instance, so code must read this field each time
     * instead of holding on to an old adapter.
     */
    private PinterestNeoAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private StaggeredEndlessScrollListener loadMoreListener;
    private KtShareCustomPop sharePop;

    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    private void onRefresh() {
        loadPins(0, loadMoreListener, true);
    }

    @OnClick
    void back() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the share library, which needs them to complete a
        // share flow.
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_result);
        ButterKnife.bind(this);
        new WeakReference<TagResultActivity>(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int minColumnWidth = getResources().getDimensionPixelSize(R.dimen.tiny_spacing);
        adapter = new PinterestNeoAdapter();
        adapter.setPocketMode(PinterestNeoAdapter.Companion.getModeOther());
        // GAP_HANDLING_NONE keeps the layout from moving items between columns to fill gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        setupScrollListener(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(ConvertUtils.dp2px(3.0F), ConvertUtils.dp2px(3.0F), ConvertUtils.dp2px(1.0F), ConvertUtils.dp2px(2.0F), ConvertUtils.dp2px(0.0F)));
        Intent intent = getIntent();
        tag = null;
        // Both paths read the same "tag" key: deep links put it in the extras bundle, and launch()
        // puts it as a string extra.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            Bundle extras = intent.getExtras();
            tag = extras.getString("tag");
        } else {
            tag = intent.getStringExtra("tag");
        }
        // An empty or missing tag shows a toast and finishes without loading anything.
        if (org.parceler.apache.commons.lang.StringUtils.isEmpty(tag)) {
            com.velbemex.client.Utils.ToastUtil.success("空标签");
            finish();
        } else {
            // Decoded once, so a%20b becomes "a b", and that form is used in the title, the share
            // text and the share URL.
            tag = URLDecoder.decode(tag);
            shareTitle = String.format("快来看！我找到好多关于【%s】的图片素材~~", tag);
            shareContent = "找幼儿园环境布置、区角活动素材，就上「幼师口袋」";
            shareUrl = AppUtils.getApiBaseUrl() + "/1bPlus-web/share/#/tag/" + tag;
            textView.setText(tag);
            // The first page is 0 and is not a refresh, so the adapter built above stays in place.
            loadPins(0, loadMoreListener, false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupScrollListener(final StaggeredGridLayoutManager layoutManager) {
        // No SwipeRefreshLayout is passed. Paging arrives through loadPage with a page number,
        // while loadMore does nothing.
        this.loadMoreListener = new StaggeredEndlessScrollListener(layoutManager, null, true) {
            @Override
            public void loadMore() {
            }

            @Override
            public void loadPage(int page) {
                loadPins(page, this, false);
            }
        };
    }

    /**
     * Requests page pageNo of the tag's pins, limited to IMAGE and VIDEO types. On refresh, the
     * listener is reset and a new adapter is installed before data is added, so an empty refresh
     * leaves an empty grid. An empty page disables scroll loading.
     */
    private void loadPins(final int pageNo, final StaggeredEndlessScrollListener listener, final boolean refresh) {
        TagAPI api = ApiClient.getRetrofit().create(TagAPI.class);
        String encodedTag = URLEncoder.encode(tag);
        List<FeedType> types = new ArrayList<>();
        types.add(FeedType.IMAGE);
        types.add(FeedType.VIDEO);
        addSubscription(api.loadPinByTag(encodedTag, pageNo, types)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<PinVo>>() {
                    @Override
                    public void onSuccess(List<PinVo> pinVos) {
                        // Copying into a new list makes a null response count as an empty page.
                        List<PinVo> list = new ArrayList<>();
                        if (pinVos != null)
                            list.addAll(pinVos);
                        if (refresh) {
                            listener.reset();
                            adapter = new PinterestNeoAdapter();
                            adapter.setPocketMode(PinterestNeoAdapter.Companion.getModeOther());
                            recyclerView.setAdapter(adapter);
                        }

                        if (list.size() == 0) {
                            listener.setScrollEnabled(false);
                            return;
                        }
                        if (list.size() <= 0) return;
                        adapter.addData(list);
                    }
                })
        );
    }

    @OnClick
    void onShare() {
        // A null first item means nothing has loaded, and sharing needs that item's cover image.
        if (adapter.getItem(0) == null) {
            com.velbemex.client.Utils.ToastUtil.safeToast("无内容可分享");
            return;
        }
        // The popup is built once and reused. Each share attaches a new handler loaded with the
        // current title, description, URL and cover.
        if (sharePop == null) {
            sharePop = new KtShareCustomPop<TagResultActivity>(this);
        }
        FeedShareHandler feedShareHandler = new FeedShareHandler(sharePop);
        feedShareHandler.setShareTitle(shareTitle);
        feedShareHandler.setShareDesc(shareContent);
        feedShareHandler.shareToQq(shareUrl);
        feedShareHandler.setImageUrl(adapter.getItem(0).getFeedVo().getCoverImg());
        sharePop.setConfirmListener(feedShareHandler);
        sharePop.bindData(null);
        // Shown only if it is not already visible, centred over the header view.
        if (!sharePop.isShowing()) {
            sharePop.showAtLocation(this.getHeaderView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Each of these five events reloads from page 0 as a refresh, which replaces the whole grid.
     */
    public void onEvent(LikeUpdateEvent event) {
        onRefresh();
    }

    public void onEvent(PinFavoriteEvent event) {
        onRefresh();
    }

    public void onEvent(PinRemovedEvent event) {
        onRefresh();
    }

    public void onEvent(FolderDataEvent event) {
        onRefresh();
    }

    public void onEvent(CommentEvent event) {
        onRefresh();
    }

    /**
     * Used for in-app navigation. The tag goes in the tag extra without the deep link flag, so
     * onCreate takes the plain string path.
     */
    public static void launch(Context context, String tag) {
        Intent start = new Intent(context, TagResultActivity.class).putExtra("tag", tag);
        context.startActivity(start);
    }
}
