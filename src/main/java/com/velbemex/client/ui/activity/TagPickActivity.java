/*
 * Lets the user drill into a tag tree and sends the chosen tag names back to the caller. onCreate
 * reads optionIndex from the intent and loads the publish tree, and the list first shows the
 * children of top-level tree optionIndex. A TagIdSelectEvent records a node's name and shows its
 * children. A TagNameSelectEvent records a name and returns at once. Leaving with back also
 * returns the names picked so far, if there are any. Each result carries the selectedTags list and
 * optionIndex.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.TagPickerAdapter;
import com.velbemex.client.api.TagTreeAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.TagTreeVo;
import com.velbemex.client.event.TagNameSelectEvent;
import com.velbemex.client.event.TagIdSelectEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TagPickActivity extends BaseActivity {
    private TagPickerAdapter adapter;
    @BindView(R.id.select_tag_recycler_view)
    RecyclerView recyclerView;
    /**
     * The full tree from the server, set by loadTagTrees and read again in
     * onEvent(TagIdSelectEvent).
     */
    private List<TagTreeVo> tagTrees;
    /**
     * Holds names in the order they were picked, so one id pick followed by a name pick gives
     * [parent, leaf].
     */
    private ArrayList<String> selectedTags;
    /**
     * Index of the top-level tree this picker works in. It defaults to 0 and is sent back with
     * every result.
     */
    private int optionIndex;

    private void finishWithSelection() {
        onBackPressed();

    }

    private void loadTagTrees() {
        TagTreeAPI api = ApiClient.getRetrofit().create(TagTreeAPI.class);
        addSubscription(api.loadPublishTree()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<TagTreeVo>>() {
                    @Override
                    public void onSuccess(List<TagTreeVo> data) {
                        tagTrees = data;
                        // Only the children of the chosen top-level tree are shown, so optionIndex
                        // must be a valid index into the returned list.
                        adapter.setTags(data.get(optionIndex).getChildrens());
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    @OnClick
    void back() {
        finishWithSelection();
    }

    @Override
    public void onBackPressed() {

        // With nothing picked, the activity finishes without setting a result. Otherwise the
        // partial path is returned with RESULT_OK.
        if (selectedTags.size() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("selectedTags", selectedTags);
            intent.putExtra("optionIndex", optionIndex);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_picker);
        ButterKnife.bind(this);
        selectedTags = new ArrayList<>();
        optionIndex = getIntent().getIntExtra("optionIndex", 0);
        adapter = new TagPickerAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        loadTagTrees();
    }

    /**
     * A name pick appends the name and finishes with RESULT_OK, in the same intent shape that
     * onBackPressed builds.
     */
    public void onEvent(TagNameSelectEvent event) {
        String tag = event.getTag();
        selectedTags.add(tag);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selectedTags", selectedTags);
        intent.putExtra("optionIndex", optionIndex);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The lookup always walks the direct children of top-level tree optionIndex, not the level
     * currently shown. On the first match it records that node's name and shows that node's
     * children.
     */
    public void onEvent(TagIdSelectEvent event) {
        Long id = event.getId();
        for (TagTreeVo vo : tagTrees.get(optionIndex).getChildrens()) {
            if (vo.getId() == id) {
                selectedTags.add(vo.getName());
                adapter.setTags(vo.getChildrens());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
