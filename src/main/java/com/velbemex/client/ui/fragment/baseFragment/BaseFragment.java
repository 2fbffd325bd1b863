/*
 * Base for platform (android.app) fragments that sends loading popups to a host BaseActivity,
 * keeps RxJava subscriptions until the next pause, and reapplies the hidden state after
 * recreation. onAttach stores the host in activity and mContext, and every popup and image helper
 * does nothing when that host is missing or is not a BaseActivity. onCreate creates the
 * subscription list, so subscriptions offered before it are dropped, and onPause unsubscribes and
 * clears them all. onHiddenChanged and setUserVisibleHint lead to empty hooks that subclasses
 * override, and the visible hint also starts and ends Umeng page tracking.
 */
package com.velbemex.client.ui.fragment.baseFragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.image.ImageLoader;
import app.point.PointConfig;

import app.longimage.Logger;

import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.event.PaymentInfo;
import com.velbemex.client.ui.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import rx.Subscription;

import kt.base.loadmore.LoadingCallback;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements LoadingCallback {

    /**
     * Uptime in milliseconds of the last isDoubleClick call; it starts at zero.
     */
    private long lastClickTime;
    /**
     * Null until onCreate and emptied on each onPause; while it is null, addSubscription ignores
     * what it is given.
     */
    private List<Subscription> subscriptions;

    /**
     * Set in onAttach; onDetach leaves it set.
     */
    public Activity activity;
    /**
     * The host activity and the fragment's view as the fragments read them; set in onAttach and
     * onViewCreated.
     */
    protected Activity mContext;
    protected View mRootView;
    protected LayoutInflater inflater;

    /**
     * created keeps setUserVisibleHint from acting before onCreate; attached limits the hidden and
     * shown hooks to the attached period and is reset in onDetach.
     */
    private boolean created = false;
    private boolean attached = false;

    public void addSubscription(Subscription subscription) {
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

    /** Opens the host activity's loading popup with the given text. */
    public void showLoading(String text) {
        showToast(text);
    }

    /** Closes the host activity's loading popup. */
    public void hideLoading() {
        dismissLoadingPop();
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
        // Reapplies the hidden flag written by onSaveInstanceState, so a fragment hidden before
        // recreation comes back hidden.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(
                    "STATE_SAVE_IS_HIDDEN");

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            // If the commit throws, for example after the state has been saved, the error is
            // printed and the fragment keeps the visibility it was restored with.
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
     * Subclasses return false to keep onDestroy from unregistering them from the default EventBus.
     */
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ExpandBaseFragment already unregisters in onDestroyView, so the isRegistered check
        // avoids unregistering again or unregistering a fragment that never registered.
        if (needsEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
    }

    /**
     * The fragment's view; throws when it does not exist (before onCreateView or after
     * onDestroyView).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /** The host activity, as the Kotlin fragments name it (mActivity); set in onAttach. */
    protected Activity getMActivity() {
        return activity;
    }

    /** The host activity; throws when the fragment is not attached. */
    public final Activity requireActivity() {
        Activity host = getActivity();
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    /** The host context; throws when the fragment is not attached. */
    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hooks run only while attached; a hide or show that arrives after onDetach is dropped.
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
        // Every subscription ends at pause, so a subclass that needs updates after resume must
        // subscribe again.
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
        // The hint can arrive before onCreate, and then neither the hook nor page tracking runs.
        if (!created) return;
        onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onPageStart( AppUtils.getFragmentSimpleName(this));
        } else {
            MobclickAgent.onPageEnd( AppUtils.getFragmentSimpleName(this));
        }
    }

    /**
     * Returns true when at most 1000 ms have passed since the previous call, and every call resets
     * the timer, including one reported as a double click. Example: calls at uptimes 5000, 5800
     * and 6500 give false, true, true, because each gap (800, then 700) is measured from the call
     * just before it.
     */
    protected boolean isDoubleClick() {
        long now = SystemClock.uptimeMillis();
        long lastTime = now - lastClickTime;
        lastClickTime = now;
        if (lastTime <= 1000) {
            return true;
        } else {
            return false;
        }
    }

    protected void unsubscribeAll() {
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
            // Clearing the list keeps the next pause from unsubscribing the same objects again.
            subscriptions.clear();
        }
    }

    @Override
    public void showLoadingPop() {
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingPop();
        }
    }

    /**
     * Runs only for a logged-in user: it tries to award points for the type, then posts a
     * PaymentInfo event on the default bus.
     */
    protected void submitPoint(PointType pointType) {
        if (UserSession.isLoggedIn()) {
            PointConfig.PointHelper.tryAward(activity, pointType, true);
            EventBus.getDefault().post(new PaymentInfo());
        }
    }

    protected void loadImage(int resourceId, ImageView imageView) {
        // Skips loading when there is no host or the host is destroyed.
        if (activity == null || activity.isDestroyed())
            return;
        ImageLoader.Companion.loadImageResource(activity, resourceId, imageView);
    }

    protected void loadImages(int[] id, ImageView[] v) {
        // Ids and views are paired by index; when the lengths differ, only a log line is written
        // and no image is loaded.
        if (id.length != v.length) {
            Logger.log("长度一样");
        } else {
            for (int i = 0; i < id.length; i++) {
                loadImage(id[i], v[i]);
            }
        }
    }

    public View inflateView(int viewId,ViewGroup parent){
        // The inflater is created from the host on first use and then reused; inflation never
        // attaches to parent, which only supplies layout params. Without a host, a bare TextView
        // is returned instead of the layout.
        if(inflater==null && activity!=null)
            inflater=LayoutInflater.from(activity);
        if(inflater!=null)
            return inflater.inflate(viewId,parent,false);
        else
            return new TextView(activity);
    }

    /**
     * Empty hooks for subclasses: hidden and shown follow onHiddenChanged while attached, and
     * onVisibilityChanged follows setUserVisibleHint once onCreate has run.
     */
    protected void onFragmentHidden() {
    }

    protected void onFragmentShown() {
    }

    protected void onVisibilityChanged(boolean visibility) {
    }
}
