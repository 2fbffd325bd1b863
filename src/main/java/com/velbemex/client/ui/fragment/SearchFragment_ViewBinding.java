/*
 * Connects SearchFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's package-private fields, and attaches debounced listeners that
 * forward four "more" clicks to the fragment's methods. ButterKnife.bind, called from
 * SearchFragment.onCreateView, finds this class by its name and returns it as the Unbinder the
 * fragment keeps. The fragment calls unbind in onDestroyView, which reverses every assignment so
 * the fragment holds no view references after its view is destroyed.
 */
package com.velbemex.client.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.UserRankAvatar;
import com.velbemex.client.widget.TitleBar;

public class SearchFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses a null value here to detect a second
     * call.
     */
    private SearchFragment target;

    /**
     * The four clickable views are kept only so unbind can detach their listeners.
     */
    private View subjectMoreView;
    private View materialMoreView;
    private View activityMoreView;
    private View rankMoreView;

    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        // findRequiredView throws when an id is absent from the layout, using the description
        // string in its message, so every one of these ids must exist in fragment_search.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.searchBtn = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
        target.mHeader1 = Utils.findRequiredViewAsType(source, R.id.search2_header_item1, "field 'mHeader1'", LinearLayout.class);
        target.mHeader2 = Utils.findRequiredViewAsType(source, R.id.search2_header_item2, "field 'mHeader2'", LinearLayout.class);
        target.mHeader3 = Utils.findRequiredViewAsType(source, R.id.search2_header_item3, "field 'mHeader3'", LinearLayout.class);
        target.subjectRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_search_subject_recycler_view, "field 'subjectRecyclerView'", RecyclerView.class);
        target.activityRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_search_activity_recycler_view, "field 'activityRecyclerView'", RecyclerView.class);
        target.materialRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_search_material_recycler_view, "field 'materialRecyclerView'", RecyclerView.class);
        target.firstRankUser = Utils.findRequiredViewAsType(source, R.id.first_rank_user, "field 'firstRankUser'", UserRankAvatar.class);
        target.secondRankUser = Utils.findRequiredViewAsType(source, R.id.second_rank_user, "field 'secondRankUser'", UserRankAvatar.class);
        target.thirdRankUser = Utils.findRequiredViewAsType(source, R.id.third_rank_user, "field 'thirdRankUser'", UserRankAvatar.class);
        target.forthRankUser = Utils.findRequiredViewAsType(source, R.id.forth_rank_user, "field 'forthRankUser'", UserRankAvatar.class);
        target.mFirstRankUserName = Utils.findRequiredViewAsType(source, R.id.first_rank_user_name, "field 'mFirstRankUserName'", TextView.class);
        target.mSecondRankUserName = Utils.findRequiredViewAsType(source, R.id.second_rank_user_name, "field 'mSecondRankUserName'", TextView.class);
        target.mThirdRankUserName = Utils.findRequiredViewAsType(source, R.id.third_rank_user_name, "field 'mThirdRankUserName'", TextView.class);
        target.mForthRankUserName = Utils.findRequiredViewAsType(source, R.id.forth_rank_user_name, "field 'mForthRankUserName'", TextView.class);
        target.topRankLayout = Utils.findRequiredViewAsType(source, R.id.top_rank_layout, "field 'topRankLayout'", LinearLayout.class);

        // Here the description names the target method for the error message; the listener itself
        // calls that method directly.
        subjectMoreView = Utils.findRequiredView(source, R.id.get_more_subject, "method 'clickGetMoreSubject'");
        // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap opens
        // the target screen once.
        subjectMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGetMoreSubject();
            }
        });
        materialMoreView = Utils.findRequiredView(source, R.id.get_more_material, "method 'clickGetMoreMaterial'");
        materialMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGetMoreMaterial();
            }
        });
        activityMoreView = Utils.findRequiredView(source, R.id.get_more_activity, "method 'clickGetMoreActivity'");
        activityMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGetMoreActivity();
            }
        });
        rankMoreView = Utils.findRequiredView(source, R.id.get_more_rank, "method 'getMoreRank'");
        rankMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getMoreRank();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        // Clearing target first makes a repeated unbind fail at once with IllegalStateException
        // instead of re-nulling the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, any callback that reads these fields sees null, which the popular-user
        // callback in SearchFragment checks for.
        target.titleBar = null;
        target.searchBtn = null;
        target.mHeader1 = null;
        target.mHeader2 = null;
        target.mHeader3 = null;
        target.subjectRecyclerView = null;
        target.activityRecyclerView = null;
        target.materialRecyclerView = null;
        target.firstRankUser = null;
        target.secondRankUser = null;
        target.thirdRankUser = null;
        target.forthRankUser = null;
        target.mFirstRankUserName = null;
        target.mSecondRankUserName = null;
        target.mThirdRankUserName = null;
        target.mForthRankUserName = null;
        target.topRankLayout = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call into the fragment.
        subjectMoreView.setOnClickListener(null);
        subjectMoreView = null;
        materialMoreView.setOnClickListener(null);
        materialMoreView = null;
        activityMoreView.setOnClickListener(null);
        activityMoreView = null;
        rankMoreView.setOnClickListener(null);
        rankMoreView = null;
    }
}
