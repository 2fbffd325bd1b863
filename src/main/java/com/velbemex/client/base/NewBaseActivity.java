/*
 * Template base for screens. onCreate sets the layout from getLayoutId, binds views with
 * ButterKnife, then calls initData, showDebugInfo, initTitleBar, initView and initListener in that
 * fixed order, and onDestroy releases the binding. Static helpers open another screen or the login
 * screen and do nothing when the context is null. Most of them return whether a start was
 * attempted.
 */
package com.velbemex.client.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.certificate.ActionHandler;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.ui.activity.BaseActivity;

/**
 * 业务层Activity基类
 */
public abstract class NewBaseActivity extends BaseActivity {


    /**
     * Set by ButterKnife.bind in onCreate and null before that, which is why onDestroy checks it
     * before unbinding.
     */
    protected Unbinder unbinder;

    /**
     * Returns false without starting anything when context is null. No task flag is added, so the
     * context is handed to startActivity as given.
     */
    public static boolean launchActivity(Context context, Class cls) {
        if (context != null) {
            Intent i = new Intent(context, cls);
            context.startActivity(i);
            return true;
        }
        return false;
    }

    @Deprecated
    public static boolean launchActivityForResult(Activity context, Class cls, int requestCode) {
        // Takes an Activity because the result comes back to that Activity's onActivityResult,
        // tagged with requestCode. Returns false for a null context.
        if (context != null) {
            Intent i = new Intent(context, cls);
            context.startActivityForResult(i, requestCode);
            return true;
        }
        return false;
    }


    public static boolean launchLogin(Context context) {
        if (context != null) {
            Intent i = new Intent(context, LoginActivity.class);
            // A context that is not an Activity, such as an application or service context, has no
            // task to join, so Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from
            // it.
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
            return true;
        }
        return false;
    }



    /**
     * Works like launchLogin and also passes actionData to the login screen under the extra key
     * "actiondata". Unlike the other helpers it returns nothing, so a caller cannot tell whether a
     * null context skipped the launch.
     */
    public static void launchLoginWithAction(Context context, ActionHandler.ActionData actionData) {
        if (context != null) {
            Intent i = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A null actionData is left out, so the login screen finds no "actiondata" extra at
            // all.
            if(actionData!=null) {
                i.putExtra("actiondata", actionData);
            }
            context.startActivity(i);
        }
    }


    /**
     * 默认空实现
     */
    protected void initView(){
    }

    /**
     * 初始化页面布局，同时视图绑定
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // getLayoutId returns the root layout id. The layout must be set before binding, or the
        // views cannot be found.
        setContentView(layoutId);
        // Binding must follow setContentView so that @BindView fields resolve against the inflated
        // layout. The returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        // Every hook runs after binding, so bound views are usable in each one. initData runs
        // before the title bar and views are set up.
        initData();
        showDebugInfo();
        initTitleBar();
        initView();
        initListener();
    }

    /**
     * 初始化标题，默认空实现
     */
    protected void initTitleBar(){

    }

    /**
     * 返回根布局文件资源id
     */
    protected abstract int getLayoutId();

    /**
     * Besides getLayoutId, this is the only hook a subclass must implement. It is called last in
     * onCreate, after initView.
     */
    protected abstract void initListener();

    /**
     * 可选择初始化数据，默认空实现
     */
    protected void initData(){

    }

    /**
     * 默认空实现
     */
    protected void showDebugInfo(){

    }

    /**
     * 移除视图绑定信息
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when onCreate never reached the bind call, for example if an earlier step threw.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
