/*
 * Shows search results for one query across four tabs in a ViewPager, with the first tab holding
 * the general result fragment. The query comes from the deep-link extras and is shown in the
 * search field. It changes only when the user submits from the keyboard, and getQuery hands out
 * the current value. Selecting a tab posts a PageSelectedEvent, which this activity receives
 * itself to drop focus and hide the keyboard. The same selection slides the share button by
 * animating its right margin between 0 and SHARE_MARGIN, and asks the newly selected fragment to
 * search again. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.velbemex.client.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.ClickUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.TitledFragmentAdapter;
import com.velbemex.client.event.KeyboardShowEvent;
import com.velbemex.client.event.PageSelectedEvent;
import com.velbemex.client.ui.activity.helper.ShareHelper;
import com.velbemex.client.ui.fragment.SearchResultCommonFragment;
import com.velbemex.client.ui.fragment.SearchResultHeJiFragment;
import com.velbemex.client.ui.fragment.SearchResultUsersFragment;
import com.velbemex.client.ui.fragment.SearchResultWXFragment;
import com.velbemex.client.ui.fragment.baseFragment.SearchResultBaseFragment;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * The {query} and {selectedFilters} path segments arrive as intent extras under those names. Only
 * query is read here, and the whole extras bundle is handed to the first fragment.
 */
@DeepLink({"youshikoudai://searchResult/q/{query}/f/{selectedFilters}"})
public class SearchResultActivity extends BaseActivity {
    // Right margin of the share button on every tab but the first
    private static final int SHARE_MARGIN = SizeUtils.dp2px(-35.0F);
    @BindView(R.id.search_result2_header_back)
    ImageView mBack;
    @BindView(R.id.id_composite_input)
    RelativeLayout mHeaderInput;
    @BindView(R.id.search_icon)
    ImageView mSearchIcon;
    @BindView(R.id.et_search_input)
    EditText mSearchInput;
    @BindView(R.id.iv_share)
    ImageView mShare;
    @BindView(R.id.clear)
    ImageView mClear;
    @BindView(R.id.tab_search_result2)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.vp_search_result2_container)
    ViewPager mViewPager;

    // Titles from R.array.search_result2_tab, in the same order as the fragments; the selected
    // page's title is also the analytics label.
    String[] tabTitles;
    // Set when a margin animation starts and cleared when an animated value equals that
    // animation's target.
    private boolean isShareAnimating=false;
    // Cached on first use by ensureLayoutParams; every margin change mutates this same object and
    // sets it back on mShare.
    private LinearLayout.LayoutParams shareLayoutParams;
    // Stays "" unless readQueryFromIntent finds extras or a search is submitted from the keyboard.
    private String query ="";
    private Fragment currentFragment;
    private SearchResultCommonFragment commonFragment;
    private SearchResultWXFragment wxFragment;
    private SearchResultHeJiFragment hejiFragment;
    private SearchResultUsersFragment usersFragment;
    private TitledFragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;

    private String saveStateKey = "isCalledOnSaveInstanceState";

    // Reached from this activity's own page-change listener, since it posts PageSelectedEvent and
    // is itself a registered subscriber; the null check covers events arriving after the views are
    // unbound.
    public void onEvent(PageSelectedEvent event){
        if(mSearchInput!=null){
            mSearchInput.clearFocus();
            KeyboardUtils.hideSoftInput(this);
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result2);
        ButterKnife.bind(this);
        // Drops any earlier registration first, so register is not called twice for the same
        // instance.
        unregisterEventBus();
        EventBus.getDefault().register(this);
        readQueryFromIntent();

        initViewsAndTabs();
        initListeners();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Leaves query as "" when the intent has no extras; the single-argument decode uses the
    // platform default charset.
    private void readQueryFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle==null){
            return;
        }

        query = URLDecoder.decode(bundle.getString("query"));

    }

    private void initViewsAndTabs() {
        initSearchBar();
        setupViewPager();
    }



    private void setupViewPager() {
        tabTitles = context.getResources().getStringArray(R.array.search_result2_tab);
        fragments = buildFragmentList();

        pagerAdapter = new TitledFragmentAdapter(getFragmentManager(), fragments,tabTitles);

        // A limit of 4 exceeds the three other pages, so all four fragments stay alive while the
        // user swipes between them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    private ArrayList buildFragmentList() {

        createFragments();

        setFragmentArguments();

        return collectFragments();
    }

    // Only the first fragment receives the extras bundle, which may be null; the other three get
    // no arguments.
    private void setFragmentArguments() {
        Bundle bundle = getIntent().getExtras();
        commonFragment.setArguments(bundle);
    }

    // List order fixes page positions. selectPageFragment treats position 0 as the general page,
    // so commonFragment must stay first and tabTitles must follow the same order.
    private ArrayList collectFragments() {
        ArrayList list = new ArrayList<>();
        list.add(commonFragment);
        list.add(wxFragment);
        list.add(hejiFragment);
        list.add(usersFragment);
        return list;
    }

    private void createFragments() {
        commonFragment = new SearchResultCommonFragment();
        wxFragment = new SearchResultWXFragment();
        hejiFragment = new SearchResultHeJiFragment();
        usersFragment = new SearchResultUsersFragment();
    }

    private void initSearchBar() {
        mSearchIcon.setColorFilter(Color.parseColor("#99a3a7a8"));
        // The deep-link value may be URL-encoded; readQueryFromIntent has already decoded it, so
        // it is shown as stored.
        ViewUtils.setText(query,mSearchInput);
    }

    private void initListeners() {
        initInteractions();
        setPageChangeListener();
    }

    private void setPageChangeListener() {
        // Each selection runs in order: dismiss the keyboard, move the share button, reload the
        // page, then log the tab title.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new PageSelectedEvent());
                adjustShareButton(position);
                selectPageFragment(position);
                // Logging is wrapped so that a missing title or a tracking error cannot interrupt
                // page selection.
                try {
                    AnalyticsUtils.trackEvent("syssjg_dbbq", tabTitles[position]);
                }catch (Exception e){

                }
            }
        });
    }

    // Writes the last submitted query back into the field, so text typed but not submitted is
    // discarded on a tab change. Page 0 reruns the keyword search with false as the second
    // argument, while a keyboard submit passes true. Other pages reload from page 0.
    private void selectPageFragment(int position) {

        currentFragment = pagerAdapter.getItem(position);
        if (currentFragment==null)
            return;
        ViewUtils.setText(query,mSearchInput);
        if (position==0){
            if (currentFragment instanceof SearchResultCommonFragment)
                ((SearchResultCommonFragment) currentFragment).searchKeyword(getQuery(),false);
        }else{
            if (currentFragment instanceof SearchResultBaseFragment)
                ((SearchResultBaseFragment)currentFragment).loadData(0);
        }
    }

    // Example: moving from tab 0 to tab 2 finds rightMargin 0, not SHARE_MARGIN, and animates from
    // 0 to the -35 dp pixel value. Moving between tabs 1 and 2 after that slide has finished finds
    // the margin already at SHARE_MARGIN and does nothing.
    private void adjustShareButton(int position) {
        if(isShareAnimating){
            mShare.clearAnimation();
        }
        ensureLayoutParams();
        int currentRightToParentSpace = shareLayoutParams.rightMargin;
        if(position == 0) {
            if(currentRightToParentSpace != 0){
                animateShareMargin(currentRightToParentSpace, 0);
            }
        }else{
            if(currentRightToParentSpace != SHARE_MARGIN){
                animateShareMargin(currentRightToParentSpace,SHARE_MARGIN);
            }
        }
    }


    // Saves nothing and does not call super, so the framework stores no view or fragment state for
    // this activity.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initInteractions() {
        setClickListeners();
        setSearchInputListeners();
    }

    private void setClickListeners() {
        ClickUtils.setOnClick(mBack,() -> onBackPressed());
        // Shares through the first-page fragment and the stored query, whichever tab is showing.
        ClickUtils.setOnClick(mShare,() -> {
            ShareHelper.share(commonFragment, getQuery(),this);
        });

        // Clears only the visible text; query keeps its value and is written back on the next tab
        // change.
        ClickUtils.setOnClick(mClear,() -> clearSearchInput());
    }

    private void setSearchInputListeners() {
        // Gaining focus posts KeyboardShowEvent; losing focus posts nothing.
        mSearchInput.setOnFocusChangeListener((v , hasFocus) -> {
            if (hasFocus) {
                EventBus.getDefault().post(new KeyboardShowEvent());
            }
        });
        mSearchInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            return  handleSearchAction(v,actionId);
        }
        );

    }

    private void clearSearchInput() {
        ViewUtils.setText("",mSearchInput);
    }

    // Looks up the fragment by the tab layout's current index into fragments, so both must keep
    // the same order. Only IME_ACTION_SEARCH returns true and consumes the action; any other
    // action is left to default handling.
    private boolean handleSearchAction(TextView v, int actionId)  {
        boolean isConsumedAction = false;

        if (mTabLayout==null||fragments==null||fragments.size()==0)
            return false;
        int pageIndex = mTabLayout.getCurrentTab();
        Fragment currentSearchFragment = fragments.get(pageIndex);
        // This local shadows the field and is copied into this.query only for a search action.
        String query = v.getText().toString().trim();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.query = query;
            if (currentSearchFragment instanceof SearchResultCommonFragment){
                if(commonFragment != null){
                    commonFragment.searchKeyword(query,true);
                }
            }else{
                ((SearchResultBaseFragment)currentSearchFragment).loadData(0);
            }
            isConsumedAction = true;
            com.avoscloud.leanchatlib.utils.KeyboardUtils.hideSoftInput(this, mSearchInput);
        }
        return isConsumedAction;
    }

    // Returns the last submitted or deep-link query, or "" if neither was set.
    public String getQuery() {
        return query;
    }

    // The update listener moves the button: each animated int is written into rightMargin and
    // applied, over 500 ms. Any exception while building or starting the animator is swallowed,
    // and no slide happens.
    private void animateShareMargin(int from,int to){
        try{
            ObjectAnimator animator = ObjectAnimator.ofInt(mShare,"cjh",from,to);
            animator.setDuration(500);
            animator.addUpdateListener((ValueAnimator animation) -> {
                int currentRightToParentSpace = (int)animation.getAnimatedValue();
                ensureLayoutParams();
                shareLayoutParams.rightMargin = currentRightToParentSpace;
                mShare.setLayoutParams(shareLayoutParams);
                // Reaching the target marks the slide finished for adjustShareButton.
                if(currentRightToParentSpace == to){
                    isShareAnimating = false;
                }
            });
            animator.start();
            isShareAnimating = true;
        }catch (Exception e){

        }
    }

    private void ensureLayoutParams() {
        if(shareLayoutParams ==null){
            shareLayoutParams = (LinearLayout.LayoutParams) mShare.getLayoutParams();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super, so no event is delivered while the activity tears down.
        unregisterEventBus();
        super.onDestroy();
    }
}
