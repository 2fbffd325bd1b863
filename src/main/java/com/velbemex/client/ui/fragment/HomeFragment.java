/*
 * Home screen: it hosts a tabbed pager and opens search, QR scanning and the notice list. It also
 * shows a red spot on the notice icon when new notices exist. `refreshNoticeStatus` asks NoticeApi
 * how many notices fall between the stored last-read date and now; a positive count shows the spot
 * and shakes the icon. Opening the notice list saves the last-read date through
 * `saveLastNoticeDate`, which uses the `userStatus` and `lastNoticeDate` left by the latest
 * successful refresh. Views are bound and the event bus registered in `onCreateView`, and both are
 * released in `onDestroyView`.
 */
package com.velbemex.client.ui.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.flyco.tablayout.SlidingTabLayout;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ClickUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.adapter.HomePagerAdapter;
import com.velbemex.client.api.NoticeApi;
import com.velbemex.client.entity.UserStatus;
import com.velbemex.client.event.LikeChangedEvent;
import com.velbemex.client.event.NoticeReadEvent;
import com.velbemex.client.event.SessionStartEvent;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.ui.activity.NoticeNewActivity;
import com.velbemex.client.ui.activity.QrCodeScanActivity;
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Date;

import kt.search.ui.act.KtSearchActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * Home of the App. Quick search , several modules are shown here.
 **/
public class HomeFragment extends BaseFragment {
    @BindView(R.id.lesson_notice)
    ImageView mLessonNotice;
    @BindView(R.id.scan_qrcode)
    ImageView scanQRcode;
    @BindView(R.id.et_search)
    public View searchBtn;

    @BindView(R.id.search_gray)
    ImageView searchGray;
    @BindView(R.id.homePager)
    ViewPager viewPager;
    @BindView(R.id.homeTabs)
    SlidingTabLayout tabStrip;
    @BindView(R.id.tv_search)
    TextView tv_search;
    /**
     * Red dot on the notice icon; it is looked up by hand rather than bound, so `unbind` leaves it
     * set.
     */
    View spotView;

    private FragmentStatePagerAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * Snapshot from the latest successful notice refresh, used when marking notices read. Until a
     * refresh succeeds it is null, and saving the date is then skipped.
     */
    UserStatus userStatus;
    String lastNoticeDate;

    /**
     * Half the width of a 30dp icon, so the shake animation rotates around the icon's top centre;
     * it is computed once, when the class loads.
     */
    private static float iconPivotX = ScreenUtil.dpToPx(30.0F) / 2;

    @Subscribe
    public void onEvent(SessionStartEvent event) {
        // A new session for a logged-in user immediately records the read date and opens the
        // notice list.
        if (UserSession.isLoggedIn()) {
            markNoticesRead();
        }
    }

    @Subscribe
    public void onEvent(LikeChangedEvent event) {
        refreshNoticeStatus();
    }

    public void onEvent(NoticeReadEvent e) {
        saveLastNoticeDate(userStatus, lastNoticeDate);
    }

    private void markNoticesRead() {
        // Order matters here: persist the last-read date, open the list, then hide the spot and
        // reset the stored `news_unread` counter to 0.
        saveLastNoticeDate(userStatus, lastNoticeDate);
        NoticeNewActivity.launch(mContext);
        spotView.setVisibility(View.INVISIBLE);
        UserSession.getUserPreferencesInstance().edit().putInt("news_unread", 0).apply();
    }


    @OnClick
    void launchNoticeNew() {
        if (UserSession.isLoggedIn()) {
            markNoticesRead();
        } else {
            LoginActivity.launch(mContext, LoginActivity.class);
        }
    }


    @OnClick
    void scanQRcode() {
        try {
            // Requests camera permission, and `onNext` receives whether it was granted. Errors
            // from the request are logged to Crashlytics. An exception thrown while setting up the
            // request shows a warning toast instead.
            RxPermissions.getInstance(mContext)
                .request(Manifest.permission.CAMERA)
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Crashlytics.logException(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleCameraPermission((Boolean) o);
                    }

                    public void handleCameraPermission(Boolean granted) {
                        if (granted) {
                            QrCodeScanActivity.launch(mContext);
                        } else {
                            ToastUtil.showToast("扫描二维码需要使用相机");
                        }
                    }
                });
        } catch (Exception exception) {
            ToastUtil.warn("获取相机权限异常，请重试或者进入应用设置主动授予权限");
        }
    }

    @Override
    protected void setupSearch() {
        // Besides showing the search entry, this hook runs the notice check again.
        ViewUtils.show(searchBtn);
        //检索新消息
        refreshNoticeStatus();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.fragment_new_home, container, false);
        unbinder = ButterKnife.bind(this, fragmentLayout);
        spotView = fragmentLayout.findViewById(R.id.spot);
        // BUS reg.
        EventBus.getDefault().register(this);
        // view-pager
        FragmentManager fragmentManager = getChildFragmentManager();
        pagerAdapter = new HomePagerAdapter(fragmentManager);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Starts on tab index 1; `onPageSelected(1)` is also called directly so the strip's own
        // selection state matches the pager.
        tabStrip.setCurrentTab(1);
        tabStrip.onPageSelected(1);

        return fragmentLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Icons are set here because the views were bound in `onCreateView`, which runs before
        // this method.
        setIcon(R.drawable.sao_black, scanQRcode);
        setIcon(R.drawable.notice_black, mLessonNotice);
        ClickUtils.setOnClick(searchBtn, mContext, () -> {
            KtSearchActivity.Companion.launch(mContext);
        });
        // The notice check runs once the view exists; it also runs from `setupSearch` and on each
        // LikeChangedEvent.
        refreshNoticeStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, so later callbacks must check them, as
        // `showNoticeAnimation` does for `mLessonNotice`.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the framework's child fragment manager through reflection
        try {
            // Clears the platform Fragment's private child-manager field after detach; if the
            // field is missing or inaccessible, the stack trace is printed and detach continues.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void refreshNoticeStatus() {
        if (UserSession.isLoggedIn()) {
            UserStatus status = AppUtils.getUserStatus(Long.valueOf(UserSession.getCurrentUserId()));
            // The formatted current time becomes the upper bound of the query and is stored before
            // the request is sent. With no cached status for the user, nothing is requested and
            // the spot keeps its state.
            lastNoticeDate = AppUtils.formatDate(new Date());
            if (status != null) {
                NoticeApi.countNewNotices(lastNoticeDate,
                        lastNoticeDateOf(status),
                        new ErrorHandlingSubscriber<Integer>() {
                            @Override
                            public void onSuccess(Integer n) {
                                // Reads the field rather than a local copy, so if a newer refresh
                                // has started meanwhile, its later date is the one stored.
                                updateNoticeState(n, status, HomeFragment.this.lastNoticeDate);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            }
        }
    }

    /**
     * `n` is the new-notice count: any positive value shows the spot and shakes the icon, and zero
     * or less hides the spot. For example, n=3 shows it and n=0 hides it.
     */
    private void updateNoticeState(Integer n, UserStatus t, String notionDate) {
        this.userStatus = t;
        this.lastNoticeDate = notionDate;
        if (n > 0) {
            ViewUtils.show(spotView);
            showNoticeAnimation();
        } else {
            ViewUtils.hide(spotView);
        }
    }

    private void saveLastNoticeDate(UserStatus t, String notionDate) {
        // Persisting is skipped when no refresh has succeeded (t is null) or the date is empty,
        // but the spot is hidden in every case.
        if (t != null && !TextUtils.isEmpty(notionDate)) {
            t.setLastNoticeDate(notionDate);
            AppUtils.saveUserStatus(t);
        }
        ViewUtils.hide(spotView);
    }

    private String lastNoticeDateOf(UserStatus u) {
        String notionDate = u.getLastNoticeDate();
        // A user who has never read notices gets the formatted epoch, Date(0), as the lower bound,
        // so every notice counts as new.
        return notionDate == null ? AppUtils.formatDate(new Date(0)) : notionDate;
    }

    public void showNoticeAnimation() {

        if (spotView != null) {
            spotView.setVisibility(View.VISIBLE);
        }
        if (mLessonNotice != null) {
            // Rotation swings to -15/15, then -10/10, then -5/5 degrees, returning to 0 between
            // each swing; this gives a damped 600 ms shake pivoted at the icon's top centre.
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(mLessonNotice, "rotation", 0f, -15f, 0f, 15f, 0f, -10f, 0f, 10f, 0f, -5f, 0f, 5f, 0f);
            mLessonNotice.setPivotX(iconPivotX);
            mLessonNotice.setPivotY(0f);
            oa1.setDuration(600);
            oa1.start();
        }
    }

}
