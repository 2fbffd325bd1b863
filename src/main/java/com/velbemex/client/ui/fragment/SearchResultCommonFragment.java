/*
 * Shows search results as a two-column staggered grid of pins, with a row of expandable tag filter
 * tabs above it. initView binds the host activity, builds the adapter and the endless-scroll list,
 * then reload reads the query and filter string from the arguments, loads the tag tree once and
 * builds one tab per top-level tag, preselecting tags named in the filter string. Each tab choice
 * rewrites the shared selectedTags list, empties the adapter, resets paging and requests page 0
 * again. loadPage sends the encoded query and the names of selectedTags. searchKeyword swaps in a
 * new query and rebuilds the tabs from the cached tree.
 */
package com.velbemex.client.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ClickUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.adapter.PinterestAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.QueryAPI;
import com.velbemex.client.api.TagTreeAPI;
import com.velbemex.client.decoration.MarginItemDecoration;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.PinQueryResult;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.QueryResults;
import com.velbemex.client.entity.TagTreeVo;
import com.velbemex.client.event.FeedClickEvent;
import com.velbemex.client.event.FeedDeletedEvent;
import com.velbemex.client.event.FollowEvent;
import com.velbemex.client.event.KeyboardShowEvent;
import com.velbemex.client.event.LikeEvent;
import com.velbemex.client.event.PinAddedEvent;
import com.velbemex.client.event.PinChangedEvent;
import com.velbemex.client.event.SearchEditSearchActionEvent;
import com.velbemex.client.listener.EndlessScrollListener2;
import com.velbemex.client.ui.activity.SearchResultActivity;
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment;

import expandtab.ExpandPopTabView;
import expandtab.KeyValueBean;
import expandtab.PopOneListView;
import expandtab.PopTwoListView;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kt.api.service.QueryHitService;
import kt.bean.KtQueryHitCreateVo;

import rx.schedulers.Schedulers;

/**
 * 搜索结果common
 * 通用expandTab 多层筛选
 */
public class SearchResultCommonFragment extends ExpandBaseFragment{

    /**
     * Filled in by SearchResultCommonFragment_ViewBinding from the inflated layout, and set back
     * to null when the bindings are cleared.
     */
    @BindView(R.id.activity_search_result_container)
    RecyclerView recyclerView;
    @BindView(R.id.empty_search_result)
    ImageView emptySearchResultImg;
    @BindView(R.id.expandtab_view)
    ExpandPopTabView expandTabView;
    /**
     * Cached result of the tag tree request; once set, loadFilterTree2 reuses it instead of
     * calling the server again. Each tab is given its index in this list, and the filter callbacks
     * use that index to look the top tag up again.
     */
    private List<TagTreeVo> tagTree;
    /**
     * Tags currently applied as filters; their names form the filter list sent by loadPage. Every
     * apply method first removes all tags inside the affected top-level tag before adding the new
     * choice.
     */
    public List<TagTreeVo> selectedTags = new ArrayList<>();
    /**
     * Pieces of the decoded selectedFilters string split on underscores; each piece is matched
     * against tag names by findTagIds.
     */
    private List<String> filterIds;
    public PinterestAdapter adapter;
    private SearchResultActivity activity;
    /**
     * Underscore-joined filter names taken from the arguments and URL-decoded by readArguments;
     * also recorded with feed clicks.
     */
    private String selectedFilters;
    /**
     * Search text; URL-decoded in decodeFilters and encoded again for each request in loadPage.
     */
    private String query;

    /**
     * Created in setupRecyclerView; shared by loadPage and the tab callbacks, which reset it
     * before reloading page 0.
     */
    private EndlessScrollListener2 scrollListener;

    public void onEvent(KeyboardShowEvent event) {
        if (expandTabView != null) {
            LogUtils.d("KeyBoardShowEvent");
            expandTabView.hidePopup();
        }
    }

    /**
     * Records a query hit for the clicked feed only when there is a query or a filter string; the
     * hit carries the current user, both strings, the feed id, its position and the fixed type
     * FEED.
     */
    public void onEvent(final FeedClickEvent event) {
        if (!TextUtils.isEmpty(selectedFilters) || !TextUtils.isEmpty(query)) {
            KtQueryHitCreateVo ktQueryHitCreateVo = new KtQueryHitCreateVo(
                    UserSession.getCurrentUserId(), selectedFilters, query, event.feedId, event.position, "FEED"
            );
            QueryHitService.INSTANCE.create(ktQueryHitCreateVo);
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result2_common;
    }

    /**
     * setupRecyclerView must run before reload, because buildFilterTree ends with loadPage(0,
     * scrollListener) and the tab callbacks reset that same listener.
     */
    @Override
    protected void initView() {
        bindActivity();
        final int space = initAdapter();
        setupRecyclerView(space);
        reload();
    }

    //加载PIN列表
    public void reload(){
        // Arguments are read before the tree is loaded so that filterIds is ready when
        // buildFilterTree matches preselected tags.
        readArguments();
        loadFilterTree2();
    }

    /**
     * Turns each top-level tag that has children into one filter tab, in tree order. If any child
     * has children of its own, a two-list tab is built with one third-level list per child;
     * otherwise a single list. Both kinds get a leading option keyed by the top tag id, so list
     * position p maps to child p - 1 in the apply methods. Null input does nothing, not even a
     * page load.
     */
    private void buildFilterTree(List<TagTreeVo> tagTreeVos) {
        if (tagTreeVos != null) {
            this.tagTree = tagTreeVos;
            List<TagTreeVo> tags = tagTreeVos;
            // Must follow the assignment of tagTree above, since findTagIds returns an empty list
            // while tagTree is null; the result holds one entry per top tag, null where nothing in
            // the filter string matched it.
            List<Long> selectedTagIds = findTagIds(filterIds);
            for (int i = 0; i < tags.size(); i++) {
                TagTreeVo curTag = tags.get(i);

                List<KeyValueBean> secondLevel = new ArrayList<>();
                List<ArrayList<KeyValueBean>> thirdLevel = new ArrayList<>();
                // Top tags without children get no tab, but i still counts them, so the index
                // given to each tab stays equal to its tagTree index.
                if (curTag.getChildrens() == null) {
                    continue;
                }

                boolean hasTwoLevel = false;
                for (TagTreeVo secondItem : curTag.getChildrens()) {
                    KeyValueBean tmpModel = new KeyValueBean();
                    tmpModel.setKey(secondItem.getId() + "");
                    tmpModel.setValue(secondItem.getName().trim());
                    secondLevel.add(tmpModel);
                    if (secondItem.getChildrens() != null) {
                        hasTwoLevel = true;
                        ArrayList<KeyValueBean> tmpList = new ArrayList<>();
                        for (TagTreeVo thirdItem : secondItem.getChildrens()) {
                            KeyValueBean model = new KeyValueBean();
                            model.setKey(thirdItem.getId() + "");
                            model.setValue(thirdItem.getName().trim());
                            tmpList.add(model);
                        }
                        thirdLevel.add(tmpList);
                    } else {
                        // The empty list keeps thirdLevel aligned with secondLevel, one entry per
                        // child.
                        thirdLevel.add(new ArrayList<KeyValueBean>());
                    }
                }

                // Each non-empty third-level list gets a leading entry keyed by the child id plus
                // "all" and labelled 全部 plus the child name; for example child 12 gives key
                // "12all". Choosing it yields middle position 0, which applyTwoLevelFilter treats
                // as selecting only the child.
                if (hasTwoLevel) {
                    for (int j = 0; j < secondLevel.size(); j++) {
                        ArrayList<KeyValueBean> tmpList = thirdLevel.get(j);
                        if (!tmpList.isEmpty()) {
                            KeyValueBean all = new KeyValueBean();
                            all.setKey(secondLevel.get(j).getKey() + "all");
                            all.setValue("全部" + secondLevel.get(j).getValue());
                            tmpList.add(0, all);
                        }
                    }

                    KeyValueBean firstOption = new KeyValueBean();
                    firstOption.setKey(curTag.getId() + "");
                    firstOption.setValue("不限");
                    // The shared first option moves every child one place down; the empty list
                    // inserted at index 0 of thirdLevel keeps both lists aligned after the insert.
                    secondLevel.add(0, firstOption);
                    thirdLevel.add(0, new ArrayList<KeyValueBean>());

                    if (selectedTagIds.get(i) != null) {
                        boolean found = false;
                        String keyName = null;
                        String topKeyName = null;
                        String currentOption = null;
                        // A direct child match sets currentOption to empty for a leaf child, or to
                        // the label of its 全部 entry otherwise; a grandchild match also records the
                        // child's name as topKeyName. The loop stops at the first child under
                        // which a match was found.
                        for (TagTreeVo childTag : curTag.getChildrens()) {
                            if (childTag.getId() == selectedTagIds.get(i) ) {
                                keyName = childTag.getName().trim();
                                if (childTag.getChildrens() == null) {
                                    found = true;
                                    currentOption = "";
                                } else {
                                    found = true;
                                    currentOption = "全部" + childTag.getName().trim();
                                }
                            }
                            if (childTag.getChildrens() != null) {
                                for (TagTreeVo grandchildTag : childTag.getChildrens()) {
                                    if (grandchildTag.getId() == selectedTagIds.get(i)) {
                                        keyName = grandchildTag.getName().trim();
                                        topKeyName = childTag.getName().trim();
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (found)
                                break;
                        }
                        // With a grandchild match the child name selects the top list, the
                        // grandchild name the middle list and also titles the tab; otherwise the
                        // child name and currentOption are used.
                        if (topKeyName != null) {
                            addDoubleFilterTab(i, expandTabView, secondLevel, thirdLevel, topKeyName, keyName, keyName, curTag.getName().trim(), true);
                        } else {
                            addDoubleFilterTab(i, expandTabView, secondLevel, thirdLevel, keyName, currentOption, keyName, curTag.getName().trim(), true);
                        }
                        // Puts the preselected tag into selectedTags so that the first page load
                        // already filters by it.
                        applyTagSelection(selectedTagIds.get(i));
                    } else {
                        addDoubleFilterTab(i, expandTabView, secondLevel, thirdLevel, "不限", "", curTag.getName().trim(), curTag.getName().trim(), false);
                    }

                } else {
                    // Every child is a leaf here, so one list with the 不限 option first is enough.
                    KeyValueBean firstOption = new KeyValueBean();
                    firstOption.setKey(curTag.getId() + "");
                    firstOption.setValue("不限");
                    secondLevel.add(0, firstOption);

                    if (selectedTagIds.get(i) != null) {
                        String key = null;
                        for (TagTreeVo tmpTag : curTag.getChildrens()) {
                            if (tmpTag.getId() == selectedTagIds.get(i) ) {
                                key = tmpTag.getName().trim();
                                break;
                            }
                        }
                        // The matched child name serves both as the preselected value and as the
                        // tab title; if no child has the id, both are null.
                        addSingleFilterTab(i, expandTabView, secondLevel, key, key, curTag.getName().trim(), true);
                        applyTagSelection(selectedTagIds.get(i));
                    } else {
                        addSingleFilterTab(i, expandTabView, secondLevel, "不限", curTag.getName().trim(), curTag.getName().trim(), false);
                    }
                }
            }
            // The first page is requested only after all tabs and preselections are in place, so
            // the request carries the preselected tag names.
            loadPage(0,scrollListener);
        }
    }

    /**
     * Reads query and selectedFilters from the arguments, then may take the query from the host
     * activity. Only when both strings are present are they decoded and the filter string split
     * into filterIds; otherwise a toast is shown and filterIds keeps its previous value.
     */
    public void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            query = arguments.getString("query");
            selectedFilters = arguments.getString("selectedFilters");
        }
        if (activity != null) {
            query = TextUtils.isEmpty(activity.getQuery()) ?
                    activity.getQuery() : query;
        }
        if (query != null && selectedFilters != null) {
            selectedFilters = decodeFilters(selectedFilters);
            // For example "A_B" becomes the list [A, B]; Arrays.asList returns a fixed-size list.
            filterIds = Arrays.asList(selectedFilters.split("_"));
        } else {
            ToastUtil.showToast("参数错误");
        }
    }

    /**
     * Decodes the query field in place and the given filter string, returning the decoded filters.
     * Requires query to be non-null, which readArguments checks before calling.
     */
    private String decodeFilters(String selectedFilters) {
        // 后面不是两位十六进制数的%先转义为%25，避免解码出错
        String query1 = query.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        query = URLDecoder.decode(query1);
        selectedFilters = URLDecoder.decode(selectedFilters);
        return selectedFilters;
    }

    /**
     * The layout manager comes first because the scroll listener is built on it, and the listener
     * must exist before initRecycler registers it.
     */
    private void setupRecyclerView(final int space) {
        StaggeredGridLayoutManager layout = createLayoutManager();
        createScrollListener(layout);
        initRecycler(space, layout);
    }

    private void initRecycler(final int space, StaggeredGridLayoutManager layout) {
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addItemDecoration(new MarginItemDecoration(space / 2));
    }

    private StaggeredGridLayoutManager createLayoutManager() {
        // Two vertical columns; with gap handling disabled the layout does not move items between
        // columns to close gaps, and item prefetch is switched off.
        StaggeredGridLayoutManager sg = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        sg.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        sg.setItemPrefetchEnabled(false);
        return sg;
    }

    private void createScrollListener(StaggeredGridLayoutManager layout) {
        // The anonymous listener passes itself to loadPage, so a page that comes back with no pins
        // can stop further loading through setHasMore(false).
        scrollListener = new EndlessScrollListener2(layout, null, true) {
            @Override
            public void onLoadMore(int page) {
                loadPage(page, this);
            }

            @Override
            public void onScrollStopped() {
            }
        };
    }

    /**
     * Gives the adapter the screen width minus three spacings, e.g. 1080 px with a 10 px spacing
     * gives 1050, and returns the spacing for the item decoration.
     */
    private int initAdapter() {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        final int space = context.getResources().getDimensionPixelSize(R.dimen.tiny_spacing);
        adapter = new PinterestAdapter(context, width - (space * 3), false, com.bumptech.glide.Glide.with(this));
        return space;
    }

    private void bindActivity() {
        // The cast means this fragment can only be hosted by SearchResultActivity; any other host
        // fails with ClassCastException.
        activity = (SearchResultActivity) context;
    }

    /**
     * Builds one entry per top-level tag, in tree order. Only top tags named 分类, 主题, 材料 and 年龄 are
     * searched; for each filter name found under such a tag the tag is looked up by name, and a
     * later filter replaces that match only if it names a tag inside it, so the deepest wins.
     * Example: filters [A, A1], with A1 a child of A, give A1's id. An id already taken by an
     * earlier top tag, or no match, gives null.
     */
    private List<Long> findTagIds(List<String> filterNames) {
        List<Long> selectedIds = new ArrayList<>();
        if (this.tagTree != null) {
            for (int i = 0; i < tagTree.size(); i++) {
                TagTreeVo selectMatched = null;
                for (String filter : filterNames != null ? filterNames : new ArrayList<String>()) {
                    if (tagTree.get(i).getName().equals("分类") || tagTree.get(i).getName().equals("主题") || tagTree.get(i).getName().equals("材料") || tagTree.get(i).getName().equals("年龄")) {
                        if (containsTagName(tagTree.get(i),filter) ) {
                            if (selectMatched == null) {
                                selectMatched = findTagByName(filter);
                            } else if (containsTagName(selectMatched, filter)) {
                                selectMatched = findTagByName(filter);
                            }
                        }
                    }
                }
                if (selectMatched != null && !selectedIds.contains(selectMatched.getId())) {
                    selectedIds.add(selectMatched.getId());
                } else {
                    selectedIds.add(null);
                }
            }
        }
        return selectedIds;
    }

    /**
     * Checks each top tag, then its children, then its grandchildren, returning the first tag with
     * the id, or null when none of the three levels has it.
     */
    private TagTreeVo findTagById(Long id) {
        for (TagTreeVo tag1 : tagTree) {
            if (tag1.getId() == id) {
                return tag1;
            }
            if (tag1.getChildrens() != null) {
                for (TagTreeVo tag2 : tag1.getChildrens()) {
                    if (tag2.getId() == id) {
                        return tag2;
                    }
                    if (tag2.getChildrens() != null) {
                        for (TagTreeVo tag3 : tag2.getChildrens()) {
                            if (tag3.getId() == id) {
                                return tag3;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks only under the top tags named 分类, 主题, 材料 and 年龄, down to three levels, and returns the
     * first tag whose name equals name exactly; with duplicate names the earlier one in tree order
     * wins, and null means no match.
     */
    private TagTreeVo findTagByName(String name) {
        for (TagTreeVo tag1 : tagTree) {
            if (tag1.getName().equals("分类") || tag1.getName().equals("主题") || tag1.getName().equals("材料") || tag1.getName().equals("年龄")) {
                if (tag1.getName().equals(name)) {
                    return tag1;
                } else if (tag1.getChildrens() != null) {
                    for (TagTreeVo tag2 : tag1.getChildrens()) {
                        if (tag2.getName().equals(name)) {
                            return tag2;
                        }
                        if (tag2.getChildrens() != null) {
                            for (TagTreeVo tag3 : tag2.getChildrens()) {
                                if (tag3.getName().equals(name)) {
                                    return tag3;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Recursive check of the tag and all its descendants at any depth.
     */
    private boolean containsTagId(TagTreeVo tag, Long id) {
        if (tag.getId() == id) {
            return true;
        }
        if (tag.getChildrens() != null) {
            Iterator<TagTreeVo> iterator = tag.getChildrens().iterator();
            while (iterator.hasNext()) {
                if (containsTagId(iterator.next(), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same recursive walk as containsTagId, matching exact names instead of ids.
     */
    private boolean containsTagName(TagTreeVo tag, String filter) {
        if (tag.getName().equals(filter)) {
            return true;
        }
        if (tag.getChildrens() != null) {
            Iterator<TagTreeVo> iterator = tag.getChildrens().iterator();
            while (iterator.hasNext()) {
                if (containsTagName(iterator.next(),filter)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requests one page for the current query and the names of selectedTags, limited to video and
     * image feeds. The parameter shadows the field, so setHasMore goes to the listener the caller
     * passed in.
     */
    private void loadPage(final int page, final EndlessScrollListener2 scrollListener) {
        // Retrofit
        QueryAPI api = ApiClient.getRetrofit().create(QueryAPI.class);
        final String q = URLEncoder.encode(query);
        List<String> fqsList = new ArrayList<>();
        for(TagTreeVo x : selectedTags){
            fqsList.add(x.getName());
        }
        List<FeedType> fts = new ArrayList<>();
        fts.add(FeedType.VIDEO);
        fts.add(FeedType.IMAGE);
        // The request runs on the io scheduler and the result is handled on the Android main
        // thread, where the views are updated.
        addSubscription(api.queryAll(page, q, 0, fqsList, fts)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<QueryResults>() {
            @Override
            public void onSuccess(QueryResults pinQueryResultList) {
                if (pinQueryResultList.getPinQRs() != null && pinQueryResultList.getPinQRs().size() >= 0) {
                    List<PinVo> pinList = new ArrayList<>();
                    // Results without a PinVo are dropped.
                    for (PinQueryResult pinQueryResult : pinQueryResultList.getPinQRs()) {
                        if (pinQueryResult.getPinVo() != null) {
                            pinList.add(pinQueryResult.getPinVo());
                        }
                    }
                    // An empty page, counted after that filtering, stops further paging; a
                    // non-empty one is handed to the adapter together with its page number.
                    if (pinList.size() == 0) {
                        scrollListener.setHasMore(false);
                    } else if (pinList.size() > 0) {
                        adapter.addData(pinList, page);
                    }
                }
                // The empty-result image replaces the grid whenever the adapter holds no items,
                // after any page.
                if (adapter.getData().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptySearchResultImg.setVisibility(View.VISIBLE);
                } else {
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (emptySearchResultImg != null) {
                        emptySearchResultImg.setVisibility(View.GONE);
                    }
                }
            }
        }));
    }

    /**
     * Removes the deleted feed from the grid by its id.
     */
    public void onEvent(FeedDeletedEvent event) {
        adapter.removeItem(event.getId());
    }

    /**
     * Follow, like, pin change and pin add events all redraw the item with the given id.
     */
    public void onEvent(FollowEvent event) {
        adapter.refreshItem(event.getId());
    }

    public void onEvent(LikeEvent event) {
        adapter.refreshItem(event.getId());
    }

    public void onEvent(PinChangedEvent event) {
        adapter.refreshItem(event.getId());
    }

    public void onEvent(PinAddedEvent event) {
        adapter.refreshItem(event.getId());
    }

    /**
     * Builds a one-list popup for tab position, preselecting the option whose value is key. A
     * choice updates selectedTags, empties the adapter, resets the scroll listener and loads page
     * 0, in that order, so old pins and paging state are gone before the new first page arrives.
     */
    public void addSingleFilterTab(final int position, final ExpandPopTabView expandTabView, List<KeyValueBean> topFilter, String key, String
            tabTitle, String filterName, boolean containsKey) {
        PopOneListView oneListView = new PopOneListView(context);
        oneListView.setDefaultSelectByValue(key);
        oneListView.setDefaultFilterName(filterName);
        oneListView.setTabIndex(position);
        oneListView.setData(topFilter, expandTabView, (selectedKey, selectedValue, tabIndex, optionPosition) -> {
            applyOneLevelFilter(tabIndex, optionPosition);
            adapter.setData(new ArrayList<>());
            scrollListener.reset();
            loadPage(0, scrollListener);
        });
        expandTabView.addTab(tabTitle, oneListView, containsKey);
    }

    /**
     * Two-list version of addSingleFilterTab: the top list preselects topFilterDefaultValue, the
     * middle list middleFilterDefaultValue, and defaultFilterValue becomes the tab title.
     */
    public void addDoubleFilterTab(final int position, final ExpandPopTabView expandTabView, final List<KeyValueBean> topFilter, final List<ArrayList<KeyValueBean>> middleFilter,
                                   final String topFilterDefaultValue, final String middleFilterDefaultValue, String
                                           defaultFilterValue, String defaultFilterName, boolean containsKey) {
        PopTwoListView twoListView = new PopTwoListView(context);
        twoListView.setDefaultSelect(topFilterDefaultValue, middleFilterDefaultValue);
        twoListView.setmDefaultFilterName(defaultFilterName);
        twoListView.setTabIndex(position);
        twoListView.setData(expandTabView, topFilter, middleFilter, (parentKey, childKey, selectedValue, tabIndex, topPosition, middlePosition) -> {
            applyTwoLevelFilter(tabIndex, topPosition, middlePosition);
            adapter.setData(new ArrayList<>());
            scrollListener.reset();
            loadPage(0, scrollListener);
        });
        expandTabView.addTab(defaultFilterValue, twoListView, containsKey);
    }

    /**
     * 选中两级
     * @param tabPosition //tab顶位置
     * @param topFilterPosition //二级tag位置
     * @param middleFilterPosition //三级tag位置
     */
    private void applyTwoLevelFilter(int tabPosition, int topFilterPosition, int middleFilterPosition) {

        // Positions count the leading 不限 option and the leading 全部 entry, hence the -1 offsets;
        // position 0 selects nothing at that level. Example: top 2, middle 1 selects the second
        // child and then that child's first child.
        TagTreeVo topTag = tagTree.get(tabPosition);

        List<TagTreeVo> previousSelectedTags = new ArrayList<>();

        for (TagTreeVo tmp : selectedTags) {

            if (containsTagId(topTag, tmp.getId())) {
                previousSelectedTags.add(tmp);
            }
        }
        // Every tag selected anywhere inside this top tag is dropped first, so only the new choice
        // for this tab remains.
        selectedTags.removeAll(previousSelectedTags);

        if (topFilterPosition > 0) {
            TagTreeVo tmp2 = topTag.getChildrens().get(topFilterPosition - 1);
            selectedTags.add(tmp2);
            if (middleFilterPosition > 0) {
                TagTreeVo tmp3 = tmp2.getChildrens().get(middleFilterPosition - 1);
                selectedTags.add(tmp3);
            }
        }
    }

    /**
     * Option 0 (不限) only clears this tab's selection; option p selects child p - 1 after earlier
     * selections under the same top tag are removed.
     */
    private void applyOneLevelFilter(int position, int optionPosition) {
        TagTreeVo topTag = tagTree.get(position);
        List<TagTreeVo> previousSelected = new ArrayList<>();
        for (TagTreeVo tmp : selectedTags) {
            if (containsTagId(topTag, tmp.getId())) {
                previousSelected.add(tmp);
            }
        }
        selectedTags.removeAll(previousSelected);
        if (optionPosition > 0) {
            TagTreeVo toSelectTag = topTag.getChildrens().get(optionPosition - 1);
            selectedTags.add(toSelectTag);
        }
    }

    /**
     * 按标签展开筛选项
     */
    private void applyTagSelection(Long id) {
        // Finds the first top tag containing id and removes earlier selections under it. The tag
        // itself is added only if it has a parent, and that parent is added too when it has a
        // parent of its own; a tag without a parent adds nothing.
        for (TagTreeVo tag : tagTree) {
            if (containsTagId(tag, id)) {
                List<TagTreeVo> previousSelectedTags = new ArrayList<>();
                for (TagTreeVo tmp : selectedTags) {
                    if (containsTagId(tag, tmp.getId())) {
                        previousSelectedTags.add(tmp);
                    }
                }
                selectedTags.removeAll(previousSelectedTags);

                TagTreeVo selectTag = findTagById(id);
                if (selectTag.getParent() != null) {
                    TagTreeVo parent = findTagById(selectTag.getParent());
                    selectedTags.add(selectTag);
                    if (parent.getParent() != null)
                        selectedTags.add(parent);
                }
                break;
            }
        }
    }

    /**
     *
     * @param target 搜索词
     * @param shouldPost 是否发送SearchEditSearchActionEvent
     */
    public void searchKeyword(final String target, final boolean shouldPost) {
        if (context == null) {
            context = getActivity();
            if (context == null) return;
        }
        query = target;
        selectedFilters = "";
        if(filterIds!=null){
            // An empty filter string splits into a single empty string, so findTagIds matches only
            // a tag whose name is empty.
            filterIds = Arrays.asList(selectedFilters.split("_"));
        }
        if (shouldPost) {
            // Posted sticky, so subscribers that register later still receive the most recent such
            // event.
            de.greenrobot.event.EventBus.getDefault().postSticky(new SearchEditSearchActionEvent());
            LogUtils.d(
                    "post SearchEditSearchActionEvent"
            );
        }
        selectedTags.clear();
        // Creates the adapter when this runs before initView has made one.
        if (adapter == null) {
            initAdapter();
        }
        adapter.setData(new ArrayList<>());
        //重新构建filterTree
        expandTabView.removeAllViews();
        expandTabView.resetTabs();
        loadFilterTree2();

    }

    /**
     * Fetches the tag tree from the server only while none is cached; after that buildFilterTree
     * runs on the cached tree at once.
     */
    private void loadFilterTree2() {
        if (tagTree == null) {
            TagTreeAPI tagTreeAPI = ApiClient.getRetrofit().create(TagTreeAPI.class);
            tagTreeAPI.loadFilterTree().compose(
                    ClickUtils.applySchedulers()
            ).subscribe(new ErrorHandlingSubscriber<List<TagTreeVo>>() {
                @Override
                public void onSuccess(List<TagTreeVo> tagTreeVos) {
                    buildFilterTree(tagTreeVos);
                }
            });
        } else {
            buildFilterTree(tagTree);
        }
    }

}
