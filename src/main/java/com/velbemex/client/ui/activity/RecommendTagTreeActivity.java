/*
 * Shows every recommended category tag tree as a list of sections, each a coloured bar and a bold
 * title above a four-column grid of its child tags. onCreate binds the views, starts the request
 * for trees with usage ALL_CATEGORIES on the io scheduler, and sets the screen title. The result
 * arrives on the main thread: the root layout is emptied, then one header row and one RecyclerView
 * are appended per tree, in list order. The back view closes the activity.
 */
package com.velbemex.client.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.adapter.CategoryTagAdapter;
import com.velbemex.client.api.TagTreeAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.TagTreeVo;
import com.velbemex.client.entity.TagUsage;

import java.util.List;

import rx.schedulers.Schedulers;

@Deprecated
public class RecommendTagTreeActivity extends BaseActivity {

    @BindView(R.id.simple_action_bar_title)
    TextView title;
    @BindView(R.id.layout)
    LinearLayout layout;

    private List<TagTreeVo> tagTrees;
    /**
     * Accent colours for each section's bar, cycled by section index, so the seventh section
     * reuses the first colour.
     */
    private String[] colors = new String[]{"#f15a23", "#3ab54a","#28abe3","#c69b6e","#bb9bca","#fbb03b"};

    /**
     * Holds only the adapter of the last section built; each section gets its own adapter
     * instance.
     */
    private CategoryTagAdapter tagAdapter;

    /**
     * Bound to the view with id back by the binding class, which calls it on a debounced click.
     */
    @OnClick
    void back(){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reommend_tag_tree);
        ButterKnife.bind(this);

        loadTagTree();

        title.setText("全部分类");

    }

    private void loadTagTree(){
        addSubscription( ApiClient.getRetrofit().create(TagTreeAPI.class)
                .loadRecommendTreeByUsage(TagUsage.ALL_CATEGORIES)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<TagTreeVo>>() {
                    @Override
                    public void onSuccess(List<TagTreeVo> tagTreeVos) {
                        tagTrees = tagTreeVos;
                        // Removes earlier content before rebuilding, so a repeated load does not
                        // add duplicate sections.
                        layout.removeAllViewsInLayout();
                        LinearLayout.LayoutParams params;
                        for(int i=0;i<tagTrees.size();i++) {

                            TagTreeVo vo = tagTrees.get(i);

                            // Only the first section's adapter receives true.
                            boolean isChild0 = (i==0);

                            LinearLayout layout0 = new LinearLayout(RecommendTagTreeActivity.this);
                            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = AppUtils.sp2px(RecommendTagTreeActivity.this,20);
                            params.bottomMargin = AppUtils.sp2px(RecommendTagTreeActivity.this,13);
                            layout0.setLayoutParams(params);
                            layout0.setOrientation(LinearLayout.HORIZONTAL);

                            View view = new View(RecommendTagTreeActivity.this);
                            view.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.sp2px(RecommendTagTreeActivity.this,5), LinearLayout.LayoutParams.MATCH_PARENT));
                            // The index wraps with the modulo, so index 7 uses colors[7 % 6],
                            // which is colors[1].
                            view.setBackgroundColor(Color.parseColor(colors[i%colors.length]));

                            TextView textView = new TextView(RecommendTagTreeActivity.this);
                            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = AppUtils.sp2px(RecommendTagTreeActivity.this,10);
                            textView.setLayoutParams(params);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            textView.setTextColor(Color.parseColor("#666666"));
                            textView.setText(vo.getName());

                            RecyclerView recyclerView = new RecyclerView(RecommendTagTreeActivity.this);
                            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = AppUtils.sp2px(RecommendTagTreeActivity.this,8);
                            params.rightMargin = AppUtils.sp2px(RecommendTagTreeActivity.this,8);
                            params.bottomMargin = AppUtils.sp2px(RecommendTagTreeActivity.this,5);
                            recyclerView.setLayoutParams(params);

                            tagAdapter = new CategoryTagAdapter(RecommendTagTreeActivity.this,Glide.with(RecommendTagTreeActivity.this),isChild0);
                            // Item size is the screen width minus the grid's 8-unit left and right
                            // margins.
                            tagAdapter.setItemSize(AppUtils.getScreenSize(activity)[0]- AppUtils.sp2px(RecommendTagTreeActivity.this,8)*2);
                            recyclerView.setAdapter(tagAdapter);
                            // Four columns. Auto-measure and disabled nested scrolling make each
                            // grid size to its content instead of scrolling on its own.
                            RecyclerView.LayoutManager manager = new GridLayoutManager(RecommendTagTreeActivity.this, 4);
                            manager.setAutoMeasureEnabled(true);

                            recyclerView.setLayoutManager(manager);
                            recyclerView.setNestedScrollingEnabled(false);

                            tagAdapter.setTags(vo.getChildrens());
                            tagAdapter.notifyDataSetChanged();

                            // The bar goes before the title in the header row, and the row is
                            // added before its grid, so each title sits above its tags.
                            layout0.addView(view);
                            layout0.addView(textView);

                            layout.addView(layout0);
                            layout.addView(recyclerView);

                        }
                    }
                })
        );
    }


}
