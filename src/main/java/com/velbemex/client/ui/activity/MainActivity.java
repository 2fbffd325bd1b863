package com.velbemex.client.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.entity.AppNoticeVo;
import com.velbemex.client.entity.StartUpAdvVo;
import com.velbemex.client.event.AppNoticeUpdateEvent;
import com.velbemex.client.event.RefreshEvent;
import com.velbemex.client.event.SwitchTabEvent;
import com.velbemex.client.event.UserTabEvent;
import com.velbemex.client.ui.activity.mall.StartUpPopupManager;
import com.velbemex.client.widget.pop.AdvPopWindow;
import com.velbemex.client.widget.pop.UpdatePopWindow;

import kt.beldario.activity.web.react.ReactUrls;
import kt.beldario.fragment.mainfragments.KtMemberNewFragment;
import kt.beldario.fragment.mainfragments.KtNewHomeFragment;
import kt.beldario.fragment.mainfragments.KtPublishSelectorFragment;
import kt.beldario.fragment.mainfragments.KtRecommendFragment;
import kt.beldario.fragment.mainfragments.KtResourceWebFragment;
import kt.beldario.fragment.user.UserInfoNeoFragment;
import kt.widget.pop.KtMemberExpirePop;
import kt.widget.pop.KtOpenNoticePop;
import kt.widget.pop.share.KtBaseSharePop;

/**
 * The main screen: four tabs (home, tools, resources, me) in one container, switched from the
 * bottom bar, and the publish button in its middle, which lays the publish selector over the
 * current tab. The resources tab is the member resource pages when the app config asks for the old
 * layout (jylxl_old), else the H5 resource library. Extras: "isToZyk" opens the resources tab,
 * "delayCreateFragment" creates the tabs a moment later (the caller opens a web page on top). On
 * the first focus the start-up popup queue runs.
 */
public class MainActivity extends BaseActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_RECOMMEND = 1;
    public static final int TAB_RESOURCE = 2;
    public static final int TAB_USER = 3;

    /**
     * Screen y of the bottom tab bar. Pops that sit above the bar (the address picker) are placed
     * from it; 0 until the bar is laid out.
     */
    public static int homeBarY;

    private final Fragment[] tabFragments = new Fragment[4];
    private View[] tabViews;
    private View tabBar;
    private int currentTab = -1;
    private KtPublishSelectorFragment publishSelector;

    private AdvPopWindow advPop;
    private KtMemberExpirePop memberExpirePop;
    private UpdatePopWindow updatePop;
    private KtOpenNoticePop openNoticePop;
    private KtBaseSharePop sharePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabBar = findViewById(R.id.mainTabBar);
        tabViews = new View[]{findViewById(R.id.mainTabHome), findViewById(R.id.mainTabRecommend),
                findViewById(R.id.mainTabResource), findViewById(R.id.mainTabUser)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            ViewClickUtil.setOnDebouncedClickListener(tabViews[i], () -> switchTab(index, false));
        }
        ViewClickUtil.setOnDebouncedClickListener(findViewById(R.id.mainTabPublish), this::showPublishSelector);
        tabBar.post(this::measureTabBar);

        // Fragments restored by the system are reused rather than added twice.
        FragmentManager manager = getFragmentManager();
        for (int i = 0; i < tabFragments.length; i++) {
            tabFragments[i] = manager.findFragmentByTag(tabTag(i));
        }
        publishSelector = (KtPublishSelectorFragment) manager.findFragmentByTag("publish");

        final int firstTab = getIntent().getBooleanExtra("isToZyk", false) ? TAB_RESOURCE : TAB_HOME;
        if (getIntent().getBooleanExtra("delayCreateFragment", false)) {
            tabBar.postDelayed(() -> {
                if (!isFinishing()) switchTab(firstTab, false);
            }, 500);
        } else {
            switchTab(firstTab, false);
        }
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("isToZyk", false)) {
            switchTab(TAB_RESOURCE, false);
        }
    }

    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();
        measureTabBar();
        StartUpPopupManager.showPopups(this, null);
    }

    private void measureTabBar() {
        int[] location = new int[2];
        tabBar.getLocationOnScreen(location);
        if (location[1] > 0) homeBarY = location[1];
    }

    private static String tabTag(int index) {
        return "tab" + index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_HOME:
                return KtNewHomeFragment.Companion.newInstance(0);
            case TAB_RECOMMEND:
                return new KtRecommendFragment();
            case TAB_RESOURCE:
                // BPlusApplication.initialized carries the jylxl_old config.
                if (BPlusApplication.getInstance().initialized) {
                    return new KtMemberNewFragment();
                }
                return KtResourceWebFragment.Companion.newInstance(ReactUrls.Companion.getGardenResourceHomeUrl());
            default:
                Bundle arguments = new Bundle();
                arguments.putBoolean("hiddenHuiyuantong", false);
                return UserInfoNeoFragment.Companion.newInstance(arguments);
        }
    }

    /**
     * Shows the tab at index (0 home, 1 tools, 2 resources, 3 me); other indexes are ignored. With
     * toLessonPlans set, the resources tab opens on its lesson-plan page where it has one.
     */
    public void switchTab(int index, Boolean toLessonPlans) {
        if (index < 0 || index >= tabFragments.length || isFinishing()) return;
        hidePublishSelector();
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final boolean added = tabFragments[index] == null;
        if (added) {
            tabFragments[index] = createTab(index);
            transaction.add(R.id.mainContainer, tabFragments[index], tabTag(index));
        }
        for (int i = 0; i < tabFragments.length; i++) {
            if (tabFragments[i] == null) continue;
            if (i == index) {
                transaction.show(tabFragments[i]);
            } else {
                transaction.hide(tabFragments[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        if (added) {
            // A tab added now gets the "shown" call that a hidden tab gets when shown again, once the commit has run.
            final Fragment tab = tabFragments[index];
            tabBar.post(() -> {
                if (tab.isAdded() && !tab.isHidden()) tab.onHiddenChanged(false);
            });
        }
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        if (index == TAB_RESOURCE && Boolean.TRUE.equals(toLessonPlans) && tabFragments[index] instanceof KtMemberNewFragment) {
            manager.executePendingTransactions();
            // Page 3 of the member resources is 教案 (lesson plans).
            ((KtMemberNewFragment) tabFragments[index]).selectPage(3);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void showPublishSelector() {
        FragmentManager manager = getFragmentManager();
        if (publishSelector == null) {
            publishSelector = new KtPublishSelectorFragment();
            manager.beginTransaction().add(R.id.mainPublishContainer, publishSelector, "publish").commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        if (publishSelector.getView() != null) {
            publishSelector.showSelector();
        }
    }

    private boolean hidePublishSelector() {
        if (publishSelector != null && publishSelector.getView() != null) {
            View root = publishSelector.getView().findViewById(R.id.root);
            if (root != null && root.getVisibility() == View.VISIBLE) {
                publishSelector.hideSelector();
                return true;
            }
        }
        return false;
    }

    // region *** pops ***

    public void showAdvPop(Bitmap bitmap, StartUpAdvVo advVo) {
        if (isFinishing()) return;
        dismissAdvPop();
        advPop = new AdvPopWindow(this, bitmap);
        advPop.onAdvClicked(this, advVo);
        advPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    public void dismissAdvPop() {
        if (advPop != null && advPop.isShowing()) {
            advPop.dismissWithAnimation();
        }
    }

    /** The membership ends within 30 days: offers the renewal. */
    public void showMemberExpire() {
        if (isFinishing()) return;
        if (memberExpirePop == null) {
            memberExpirePop = new KtMemberExpirePop(this);
        }
        memberExpirePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    /** A downloaded update (apk) is ready: offers to install it. */
    public void showUpdatePop(AppNoticeVo notice, String apk) {
        if (isFinishing()) return;
        if (updatePop != null && updatePop.isShowing()) {
            updatePop.dismiss();
        }
        updatePop = new UpdatePopWindow(this, notice, apk);
        updatePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    /** Notifications are off: leads to the app's system settings. */
    public void showOpenNotice() {
        if (isFinishing()) return;
        if (openNoticePop == null) {
            openNoticePop = new KtOpenNoticePop(this);
        }
        openNoticePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    /** The member invitation share (from the member resources page). */
    public void showSharePop() {
        if (isFinishing()) return;
        if (sharePop == null) {
            sharePop = new KtBaseSharePop(this);
        }
        sharePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    /** Closes the first showing pop; false when none was showing. */
    private boolean dismissShowingPop() {
        if (advPop != null && advPop.isShowing()) {
            advPop.dismissWithAnimation();
            return true;
        }
        if (sharePop != null && sharePop.isShowing()) {
            sharePop.dismissWithAnimation();
            return true;
        }
        return hidePublishSelector();
    }

    // endregion

    public void onEvent(SwitchTabEvent event) {
        runOnUiThread(() -> switchTab(event.getIndex(), false));
    }

    /** After a purchase the me tab shows the bought resources. */
    public void onEvent(UserTabEvent event) {
        runOnUiThread(() -> switchTab(TAB_USER, false));
    }

    public void onEvent(AppNoticeUpdateEvent event) {
        StartUpPopupManager.showPendingAppNotice(this);
    }

    /** A login (the me tab opens the login screen) reloads the tab that is shown, as showing it again does. */
    public void onEvent(RefreshEvent event) {
        runOnUiThread(() -> {
            Fragment tab = currentTab < 0 ? null : tabFragments[currentTab];
            if (tab != null && tab.isAdded() && !tab.isHidden()) tab.onHiddenChanged(false);
        });
    }

    /**
     * Back closes a showing pop or the publish selector first; leaving needs a second press within
     * a second.
     */
    @Override
    public void onBackPressed() {
        if (dismissShowingPop()) return;
        if (!isDoubleBackPress()) {
            ToastUtil.safeToast("再按一次退出");
            return;
        }
        super.onBackPressed();
    }
}
