/*
 * Searches video lessons for a text query, narrowed by one sort option and one tag per filter
 * group, and lists the results page by page. On create it loads the lesson tag tree. The response
 * builds filterGroups, a fixed sort group followed by one group per top-level tag that has
 * children, and the parallel selectedTags list holding one chosen label per group. It then
 * installs both as the list header and requests page 0. Tapping a header filter, submitting from
 * the keyboard or scrolling to the end calls loadLessons, which turns selectedTags into a
 * LessonSearchVo.
 */
package com.velbemex.client.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.VideoResultListAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.QueryAPI;
import com.velbemex.client.api.TagTreeAPI;
import com.velbemex.client.event.FilterSelectedEvent;
import com.velbemex.client.entity.LessonSearchVo;
import com.velbemex.client.entity.LessonSortColumn;
import com.velbemex.client.entity.LessonVo;
import com.velbemex.client.entity.SortOrder;
import com.velbemex.client.entity.TagTreeVo;
import com.velbemex.client.entity.TagUsage;
import com.velbemex.client.entity.VideoListHeaderVo;
import com.velbemex.client.entity.VideoTagVo;
import com.velbemex.client.listener.EndlessScrollListener;
import com.velbemex.client.listener.FilterClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoSearchResultActivity extends BaseActivity {

    @BindView(R.id.activity_video_search_result_container)
    RecyclerView recyclerView;
    @BindView(R.id.video_search_input)
    EditText searchInput;
    @BindView(R.id.video_filter_hint_layout)
    LinearLayout hintLayout;
    @BindView(R.id.video_filter_hint)
    TextView hint;

    /**
     * Read from the intent with a default of -1, so after onCreate it is never null. With -1,
     * findTagGroupIndex returns -1 unless a tag has that id, and no group is preselected.
     */
    private Long selectedFilterId;
    /**
     * Index into tagTrees of the top-level tag whose subtree holds selectedFilterId, or -1.
     */
    private int selectedFilterIndex;

    private List<TagTreeVo> tagTrees;
    /**
     * Group 0 holds the four sort labels. Each later group belongs to one top-level tag with
     * children, so its position can differ from the tagTrees index when childless tags are
     * skipped. The first entry of every group is its default.
     */
    private List<List<VideoTagVo>> filterGroups = new ArrayList<>();

    private VideoResultListAdapter resultAdapter;
    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;

    private String query;
    private FilterClickListener filterClickListener;
    /**
     * Parallel to filterGroups: entry i is the label chosen in group i. Entry 0 is the sort label,
     * and "全部" in a later entry means that group adds no filter.
     */
    private List<String> selectedTags = new ArrayList<>();
    private ProgressDialog loadingDialog;

    @OnClick
    void back(){
        finish();
    }

    /**
     * Handles only the keyboard search action: it stores the trimmed text, resets every filter to
     * its default, clears the list and reloads from page 0.
     */
    @OnEditorAction
    boolean searchEdit(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if ("".equals(v.getText().toString().trim())){
                query = "";
            }else{
                query = v.getText().toString().trim();
            }
            // The header is null until the tag tree has loaded; before that, only selectedTags,
            // which is then empty, is reset.
            if(resultAdapter.getHeader() != null) {
                List<List<VideoTagVo>> filterGroups = resultAdapter.getHeader().getVideoTagList();

                for (List<VideoTagVo> list : filterGroups) {
                    for (VideoTagVo bean : list) {
                        bean.setSelected(false);
                    }
                    // Every group is non-empty, since the sort group has four entries and every
                    // other group starts with "全部", so index 0 always exists.
                    list.get(0).setSelected(true);
                }
            }
            // Example: ["最热", "A", "全部"] becomes ["综合", "全部", "全部"], matching the header reset
            // above.
            for(int i = 0;i < selectedTags.size() ; i ++) {
                if(i == 0){
                    selectedTags.set(i, "综合");
                }else{
                    selectedTags.set(i,"全部");
                }
            }
            hint.setText(buildHintText());
            // Position 0 is the header row, redrawn to show the reset selections.
            resultAdapter.notifyItemChanged(0);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            // setEmpty(null) drops the empty-state flag before the list is cleared and page 0 is
            // requested again with the shared scrollListener.
            resultAdapter.setEmpty(null);
            resultAdapter.setLessons(new ArrayList<>());
            loadLessons(0, scrollListener);
            return true;
        }
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search_result);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        query = intent.getStringExtra("query");
        // The field is filled before the null check; without a query extra the activity finishes
        // and sets up nothing else.
        searchInput.setText(query);
        if(query == null){
            finish();
            return;
        }
        selectedFilterId = intent.getLongExtra("selectedFilterId",-1);

        // xPosition is the group index, so replacing that single entry keeps selectedTags aligned
        // with filterGroups. The query is re-read from the field, so typed but unsubmitted text is
        // searched too. Example: tapping "最新" in group 0 sets entry 0, and the next load sorts by
        // TIME DESC.
        filterClickListener = new FilterClickListener() {
            @Override
            public void onClick(int xPosition, String value) {
                query = searchInput.getText().toString().trim();
                selectedTags.remove(xPosition);
                selectedTags.add(xPosition, value);
                hint.setText(buildHintText());
                resultAdapter.setEmpty(null);
                resultAdapter.setLessons(new ArrayList<>());
                loadLessons(0, scrollListener);
            }
        };
        // The result is delivered through the main-thread scheduler, so onSuccess runs after
        // onCreate returns and can use resultAdapter and scrollListener, which are assigned below.
        addSubscription(ApiClient.getRetrofit().create(TagTreeAPI.class).loadFilterTreeByUsage(TagUsage.LESSON)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<TagTreeVo>>() {
                    @Override
                    public void onSuccess(List<TagTreeVo> tagTreeVos) {
                        tagTrees = tagTreeVos;

                        // Must run after tagTrees is set, because findTagGroupIndex walks that
                        // field.
                        selectedFilterIndex = findTagGroupIndex(selectedFilterId);

                        List<VideoTagVo> tagVos = new ArrayList<>();

                        // The sort group is built first with "综合" preselected, keeping index 0 of
                        // both lists for sorting.
                        selectedTags.add("综合");
                        tagVos.add(new VideoTagVo("综合",true));
                        tagVos.add(new VideoTagVo("最新", false));
                        tagVos.add(new VideoTagVo("最热", false));
                        tagVos.add(new VideoTagVo("好评", false));

                        filterGroups.add(tagVos);

                        for (int i = 0; i < tagTreeVos.size(); i++) {
                            TagTreeVo prentTagTree = tagTreeVos.get(i);
                            if (prentTagTree.getChildrens() == null) {
                                continue;
                            }
                            tagVos = new ArrayList<>();
                            // In the preselected group, "全部" starts unselected and the direct
                            // child with the matching id is selected. When the id is the group's
                            // own or a grandchild's, no direct child matches and "全部" is selected.
                            if (selectedFilterId != null && selectedFilterIndex == i) {
                                //默认选中
                                tagVos.add(new VideoTagVo("全部", false));
                                for (TagTreeVo tagTreeVo : prentTagTree.getChildrens()) {
                                    if (tagTreeVo.getId() == selectedFilterId.longValue()) {
                                        selectedTags.add(tagTreeVo.getName());
                                        tagVos.add(new VideoTagVo(tagTreeVo.getName(), true));
                                    } else {
                                        tagVos.add(new VideoTagVo(tagTreeVo.getName(), false));
                                    }
                                }
                                // filterGroups does not yet contain this group, so the sizes are
                                // equal exactly when no direct child matched above.
                                if (selectedTags.size() == filterGroups.size()) {
                                    selectedTags.add("全部");
                                    tagVos.get(0).setSelected(true);
                                }
                            } else {
                                selectedTags.add("全部");
                                tagVos.add(new VideoTagVo("全部", true));
                                for (TagTreeVo tagTreeVo : prentTagTree.getChildrens()) {
                                    tagVos.add(new VideoTagVo(tagTreeVo.getName(), false));
                                }
                            }
                            filterGroups.add(tagVos);
                        }
                        // Earlier loadLessons calls did nothing while selectedTags was empty, so
                        // this is the first request for results.
                        hint.setText(buildHintText());
                        VideoListHeaderVo videoListHeaderVo = new VideoListHeaderVo();
                        videoListHeaderVo.setVideoTagList(filterGroups);
                        videoListHeaderVo.setListener(filterClickListener);
                        resultAdapter.setHeader(videoListHeaderVo);
                        resultAdapter.notifyDataSetChanged();
                        loadLessons(0, scrollListener);
                    }
                }));

        resultAdapter = new VideoResultListAdapter(this, Glide.with(this));

        layoutManager = new LinearLayoutManager(this);

        // Later pages load with this listener, so an empty page calls setHasMore(false) on it.
        scrollListener = new EndlessScrollListener(layoutManager, null, true) {

            @Override
            public void onLoadMore(int pagePosition) {
                loadLessons(pagePosition, this);
            }

            @Override
            public void onLoadFinished() {
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(resultAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A first visible position above 0 means the header row is off screen, so the
                // pinned hint shows the current filters; tapping it scrolls back to the top.
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    hintLayout.setVisibility(View.VISIBLE);
                } else {
                    hintLayout.setVisibility(View.GONE);
                }
            }
        });

        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    private void loadLessons(final int page, final EndlessScrollListener listener) {
        // Does nothing until the tag tree has filled selectedTags. Page 0 shows a blocking dialog,
        // and only the page-0 response or failure dismisses it.
        if (selectedTags.size() > 0) {
            if (page == 0) {
                loadingDialog = ProgressDialog.show(this, null, "加载中，请稍候...");
            }
            QueryAPI api = ApiClient.getRetrofit().create(QueryAPI.class);
            LessonSearchVo lessonSearchVo = new LessonSearchVo();
            lessonSearchVo.setPage(page);
            lessonSearchVo.setQuery(query);
            // With "综合", neither sort column nor order is set; every other sort label picks a
            // column and DESC.
            if(selectedTags.get(0).equals("最新")){
                lessonSearchVo.setSortColumn(LessonSortColumn.TIME);
            }else if(selectedTags.get(0).equals("最热")){
                lessonSearchVo.setSortColumn(LessonSortColumn.PV);
            }else if(selectedTags.get(0).equals("好评")){
                lessonSearchVo.setSortColumn(LessonSortColumn.LIKE);
            }
            if(!selectedTags.get(0).equals("综合")) {
                lessonSearchVo.setSortOrder(SortOrder.DESC);
            }
            List<String> tagFilter = new ArrayList<>();
            // Starts at 1 to skip the sort label and leaves out "全部". Example: ["最热", "A", "全部"]
            // gives sort PV DESC and tag filters ["A", "免费"].
            for(int i = 1; i < selectedTags.size(); i ++){
                if(!selectedTags.get(i).equals("全部")) {
                    tagFilter.add(selectedTags.get(i));
                }
            }
            // This fixed tag is appended to every request, even when no group filter is chosen.
            tagFilter.add("免费");
            lessonSearchVo.setTagFilters(tagFilter);
            addSubscription(api.findLesson(lessonSearchVo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<List<LessonVo>>() {
                        @Override
                        public void onSuccess(List<LessonVo> lessonVos) {
                            if (lessonVos != null && lessonVos.size() >= 0) {
                                // An empty page ends paging; a non-empty page is appended to the
                                // list.
                                if (lessonVos.size() == 0) {
                                    listener.setHasMore(false);
                                } else {
                                    resultAdapter.addLessons(lessonVos);
                                }
                            }
                            // The empty state depends on the whole list, not just this page, so a
                            // later empty page does not hide lessons already shown.
                            if (resultAdapter.getLessons().size()==0){
                                resultAdapter.setEmpty(true);
                                resultAdapter.notifyDataSetChanged();
                            }else{
                                resultAdapter.setEmpty(null);
                            }

                            dismissFirstPageDialog(page);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // A failed first page takes the blocking dialog down too.
                            dismissFirstPageDialog(page);
                        }
                    }));
        }
    }

    /**
     * Only page 0 opened the dialog, and it is left alone once the activity is finishing or
     * destroyed.
     */
    private void dismissFirstPageDialog(int page) {
        if (page == 0 && loadingDialog != null && loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Joins the chosen labels with "・", skipping "全部". Example: ["综合", "A", "全部", "B"] gives
     * "综合・A・B". The sort label is never "全部", so it always leads.
     */
    private String buildHintText() {
        String tags = "";
        for (String tag : selectedTags) {
            if(!tag.equals("全部")) {
                if(tags.equals("")){
                    tags += tag;
                }else{
                    tags += "・" + tag;
                }
            }
        }
        return tags;
    }

    /**
     * Searches three levels: the top-level tag, its children and their children. It returns the
     * index of the first top-level tag whose subtree contains tagId, or -1.
     */
    private int findTagGroupIndex(Long tagId) {

        for (int i = 0; i < tagTrees.size(); i++) {
            TagTreeVo tagTree = tagTrees.get(i);

            if (tagTree.getId() == tagId.longValue()) {
                return i;
            }
            if (tagTree.getChildrens() == null) {
                continue;
            }
            for (TagTreeVo childrenTagTree : tagTree.getChildrens()) {
                if (childrenTagTree.getId() == tagId.longValue()) {
                    return i;
                }
                if (childrenTagTree.getChildrens()==null) {
                    continue;
                }
                for (TagTreeVo grandChildrenTagTree : childrenTagTree.getChildrens()) {
                    if (grandChildrenTagTree.getId() == tagId.longValue()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refreshes the listed lesson whose id the event carries, but only once the adapter has a
     * lesson list.
     */
    public void onEvent(FilterSelectedEvent event){
        if (resultAdapter.getLessons()!=null){
            resultAdapter.refreshLesson(Long.valueOf(event.getId()));
        }
    }
}
