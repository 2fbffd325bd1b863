/*
 * AndroidX counterpart of BaseFragment: it sends loading popups to a host BaseActivity, holds
 * RxJava subscriptions from onCreate until the next pause, and reapplies the saved hidden flag
 * after recreation. onAttach stores the host in activity and mContext, and every popup helper
 * checks that host before casting it. Unlike BaseFragment it has no visibility hook, no view or
 * image helpers and no double-click check. Its setUserVisibleHint only starts and ends Umeng page
 * tracking, and only after onCreate has run.
 */
package com.velbemex.client.ui.fragment.baseFragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleObserver;

import app.longimage.Logger;

import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.ui.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import rx.Subscription;

import kt.base.loadmore.LoadingCallback;

import java.util.ArrayList;
import java.util.List;

public class BaseV4Fragment extends Fragment implements LoadingCallback, LifecycleObserver {

    /**
     * Exists only from onCreate on; addSubscription drops anything offered before then, and
     * onPause empties the list.
     */
    private List<Subscription> subscriptions;

    public Activity activity;
    /** The host activity as the Kotlin fragments name it (mContext); set in onAttach. */
    protected Activity mContext;

    private boolean created = false;
    private boolean attached = false;

    protected void addSubscription(Subscription subscription) {
        if (subscription != null && subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Shows the host BaseActivity's loading popup with msg; other hosts get nothing.
     */
    public void showToast(String msg) {
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading(msg);
        }
    }

    /** The host activity, as the Kotlin fragments name it (mActivity); set in onAttach. */
    protected Activity getMActivity() {
        return activity;
    }

    /** Opens the host activity's loading popup with the given text. */
    public void showLoading(String text) {
        showToast(text);
    }

    /** Closes the host activity's loading popup. */
    public void hideLoading() {
        dismissLoadingPop();
    }

    protected void unsubscribeAll() {
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
            // Cleared after unsubscribing so the next pause does not unsubscribe the same objects
            // again.
            subscriptions.clear();
        }
    }

    @Override
    public boolean dismissLoadingPop() {
        if (activity != null && activity instanceof BaseActivity) {
            return ((BaseActivity) activity).dismissLoadingPop();
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.mContext = activity;
        attached = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        // Reapplies the hidden flag written by onSaveInstanceState in a separate transaction. A
        // commit that throws is printed, and the fragment keeps the visibility it was restored
        // with.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(
                    "STATE_SAVE_IS_HIDDEN");

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            try {
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        subscriptions = new ArrayList<>();
        Logger.log("current fragment is:" + this.getClass().getSimpleName());
    }

    /**
     * Returning false keeps onDestroy from unregistering this fragment from the default EventBus;
     * the isRegistered check covers fragments that never registered.
     */
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needsEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hooks run only while attached; onDetach clears the flag.
        if (attached) {
            if (hidden) {
                onFragmentHidden();
            } else {
                onFragmentShown();
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Every subscription ends at pause and is not restored on resume.
        unsubscribeAll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before onCreate, and page tracking starts only after onCreate.
        if (!created) return;
        if (isVisibleToUser) {
            MobclickAgent.onPageStart( AppUtils.getFragmentSimpleNameV4(this));
        } else {
            MobclickAgent.onPageEnd( AppUtils.getFragmentSimpleNameV4(this));
        }
    }

    @Override
    public void showLoadingPop() {
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingPop();
        }
    }

    protected void onFragmentHidden() {
    }

    protected void onFragmentShown() {
    }

}
