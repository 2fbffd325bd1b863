/*
 * Hosts a Youzan storefront page in a web view with pull-to-refresh, login bridging, sharing and
 * file upload. onViewCreated runs in order: initRefresh captures the web view and a disabled swipe
 * layout, setupYouzanEvents subscribes auth, state and share events and installs the web clients,
 * and then the url argument is loaded. Auth events either push the app's logged-in user to Youzan
 * or open the login screen under request code 100. File choosers show a camera/gallery sheet whose
 * results return through onActivityResult under codes 2 and 1, which hands them to the pending
 * callback and then clears it.
 */
package com.velbemex.client.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.entity.YouzanAuthInfoVo;
import com.velbemex.client.entity.YouzanLoginLogoutVo;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.request.YouzanRequests;
import com.velbemex.client.ui.activity.mall.DeepLinkRouter;
import com.velbemex.client.ui.component.ActionSheetOld;
import com.velbemex.client.ui.fragment.baseFragment.WebViewFragment;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import app.draft2.CrashReporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;

import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;
import kt.widget.pop.share.KtWebSharePop;

public class YouzanFragment extends WebViewFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The same instance as getWebView(), captured in initRefresh. It stays null until
     * onViewCreated runs, and the Youzan-specific calls act only when it is a YouzanBrowser.
     */
    protected WebView webView2;

    /**
     * Starts disabled in initRefresh and is enabled once the page reports its state through
     * AbsStateEvent.
     */
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Created on the first share event and reused for later shares.
     */
    KtWebSharePop sharePop;

    /**
     * Pending multi-URI callback from the file chooser. Each path answers it with URIs or null and
     * then clears it, so a stale callback is not answered twice.
     */
    protected ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Single-URI callback, checked together with filePathCallbacks in every file-result branch of
     * onActivityResult.
     */
    protected ValueCallback<Uri> filePathCallback = null;
    /**
     * File the camera writes into. It is set just before capture starts and is returned as the
     * result for request code 2.
     */
    protected Uri cameraImageUri = null;

    /**
     * Returns before touching anything, including the web clients, when no web view was captured,
     * so it has to run after initRefresh.
     */
    private void setupYouzanEvents() {
        if (webView2 == null) {
            return;
        }
        if (webView2 instanceof YouzanBrowser) {
            ((YouzanBrowser) webView2).subscribe(
                    new AbsAuthEvent() {
                        @Override
                        public void call(Context context, boolean b) {
                            // An existing app session is pushed to Youzan instead of prompting the
                            // user.
                            if (UserSession.isLoggedIn()) {
                                syncYouzanLogin();
                            } else {
                                // When b is true, LoginActivity opens under request code 100 and
                                // onActivityResult handles its outcome. Otherwise a token is
                                // fetched, and only its access token is synced into the browser.
                                if (b) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    startActivityForResult(intent, 100);
                                } else {
                                    YouzanRequests.initYouzanToken(new ErrorHandlingSubscriber<YouzanAuthInfoVo>() {
                                        @Override
                                        public void onSuccess(YouzanAuthInfoVo youzanAuthInfoVo) {
                                            if (youzanAuthInfoVo != null) {
                                                YouzanToken token = new YouzanToken();
                                                token.setAccessToken(youzanAuthInfoVo.getAccess_token());
                                                ((YouzanBrowser) webView2).sync(token);
                                            } else {
                                                ToastUtil.showToast("网络异常，请稍后再试");
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
            );
        }

        if (webView2 instanceof YouzanBrowser) {
            ((YouzanBrowser) webView2).subscribe(new AbsStateEvent() {


                @Override
                public void call(Context context) {
                    // Once the page reports its state, the spinner stops and swiping is allowed
                    // from then on.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(true);
                }
            });
        }

        if (webView2 instanceof YouzanBrowser) {
            ((YouzanBrowser) webView2).subscribe(new AbsShareEvent() {

                @Override
                public void call(Context context, GoodsShareModel shareModel) {
                    if (sharePop == null) {
                        sharePop = new KtWebSharePop(getActivity());
                    }
                    // Share fields are mapped onto the entity: title to display name, description
                    // to content, image URL to summary and link to subtitle. The popup is then
                    // centered over the root view.
                    KtWebEntity entity = new KtWebEntity();
                    entity.setDisplayName(shareModel.getTitle());
                    entity.setContent(shareModel.getDesc());
                    entity.setSummary(shareModel.getImgUrl());
                    entity.setSubtitle(shareModel.getLink());
                    sharePop.setConfirmListener(entity);
                    sharePop.showAtLocation(webView2.getRootView(), Gravity.CENTER, 0, 0);
                }
            });
        }

        setupWebClients();

    }

    /**
     * A layout without R.id.swipe leaves refreshLayout null, and the setup below is skipped.
     */
    private void initRefresh(View view) {
        webView2 = this.getWebView();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(R.color.commen_red);
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * When the fragment has no arguments bundle, getArguments() returns null and this line throws.
     * The try in onViewCreated catches that exception.
     */
    public void loadArgumentUrl() {
        String url = getArguments().getString("url");
        if (webView2 != null) {
            webView2.loadUrl(url);
        }
    }

    @Override
    protected int getWebViewId() {
        return R.id.view;
    }

    /**
     * Returns pageGoBack()'s answer for a Youzan browser. For a missing or different view it
     * returns true.
     */
    public boolean goBack() {
        if (getWebView() != null && getWebView() instanceof YouzanBrowser) {
            return ((YouzanBrowser) getWebView()).pageGoBack();
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youzan;
    }

    /**
     * The web client hands off two kinds of URL, course-related app-site URLs and any URL
     * containing bpNewWindow=true. Each is opened in KtWebAct with the flag text removed, so
     * "...?a=1&bpNewWindow=true" becomes "...?a=1&". Every other URL is loaded in this view.
     */
    protected void setupWebClients() {
        if (webView2 != null) {
            webView2.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (
                            (DeepLinkRouter.isAppSiteUrl(url) && DeepLinkRouter.isCourseRelatedUrl(url))
                                    ||
                                    (url.contains("bpNewWindow=true"))
                            ) {
                        String newUrl = url.replace("bpNewWindow=true", "");
                        KtWebEntity entity = new KtWebEntity();
                        entity.setUrl(newUrl);

                        // This view stops before the new screen launches so it does not also
                        // navigate. Returning true marks the load as handled here.
                        view.stopLoading();

                        KtWebAct.LAUNCHER.launch(activity, entity);
                        return true;
                    } else {
                        view.loadUrl(url);
                    }
                    return false;
                }
            });
        }
        // Progress and title only defer to the base class. File chooser requests go to
        // showFileChooser, whose true result means the callback is answered later.
        webView2.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return showFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    /**
     * Starts a page share, which comes back as the AbsShareEvent handled in setupYouzanEvents.
     * Views that are not a YouzanBrowser are ignored.
     */
    public void sharePage2() {
        if (webView2 != null) {
            if (webView2 instanceof YouzanBrowser) {
                ((YouzanBrowser) webView2).sharePage();
            }
        }
    }

    /**
     * Logs the current app user into Youzan by id, converted to a string. A non-null answer
     * becomes a token carrying the access token and the cookie key and value. That token is synced
     * to the SDK through the application context and to this browser. A null answer shows a
     * network error toast.
     */
    public void syncYouzanLogin() {
        if (webView2 != null) {
            YouzanLoginLogoutVo youzanLoginOutVo = new YouzanLoginLogoutVo();
            youzanLoginOutVo.setOpen_user_id(UserSession.getCurrentUserId() + "");
            YouzanRequests.youzanLogin(youzanLoginOutVo, new ErrorHandlingSubscriber<YouzanAuthInfoVo>() {
                @Override
                public void onSuccess(YouzanAuthInfoVo youzanAuthInfoVo) {
                    if (youzanAuthInfoVo != null) {
                        YouzanToken youzanToken = new YouzanToken();
                        youzanToken.setAccessToken(youzanAuthInfoVo.getAccess_token());
                        youzanToken.setCookieKey(youzanAuthInfoVo.getCookie_key());
                        youzanToken.setCookieValue(youzanAuthInfoVo.getCookie_value());
                        YouzanSDK.sync(BPlusApplication.getInstance().getApplicationContext(), youzanToken);
                        ((YouzanBrowser) webView2).sync(youzanToken);
                    } else {
                        ToastUtil.showToast("网络异常，请稍后再试");
                    }
                }
            });
        }
    }

    /**
     * Request code 100 comes from the login screen, 2 from camera capture and 1 from the gallery
     * chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // A successful login syncs the new session. On cancel, the browser goes back a page
            // when syncNot() returns true.
            if (resultCode == Activity.RESULT_OK) {
                if (webView2 != null && webView2 instanceof YouzanBrowser) {
                    syncYouzanLogin();
                }
            } else {
                if (webView2 != null && webView2 instanceof YouzanBrowser) {
                    if (((YouzanBrowser) webView2).syncNot()) {
                        goBack();
                    }
                }
            }
        } else if (requestCode == 2) {
            // With no chooser pending, there is nothing to deliver.
            if (filePathCallbacks == null && filePathCallback == null) {
                return;
            }
            // A cancelled or failed capture delivers null, which releases the page's chooser so it
            // can be opened again. Both fields are then cleared.
            if (resultCode != Activity.RESULT_OK) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }

                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                }
                filePathCallback = null;
                filePathCallbacks = null;
                return;
            }
            // The photo is read from the URI prepared before capture rather than from the result
            // intent.
            Uri[] result = new Uri[]{
                    cameraImageUri
            };
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(result);
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(cameraImageUri);
            }
            filePathCallbacks = null;
            filePathCallback = null;
        } else if (requestCode == 1) {
            if (filePathCallbacks == null && filePathCallback == null) {
                return;
            }
            // Same null-and-clear handling as the camera branch when the gallery pick is
            // cancelled.
            if (resultCode != Activity.RESULT_OK) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                }
                filePathCallback = null;
                filePathCallbacks = null;
                return;
            }
            // parseResult turns the result intent into URIs for the multi callback. The single
            // callback gets a file URI built from the resolved real path, and only when that file
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (filePathCallback != null) {
                    String filePath = AppUtils.getRealPathFromUri(activity, data.getData());
                    File file = new File(filePath);
                    if (file.exists()) {
                        Uri fileUri = Uri.fromFile(file);
                        filePathCallback.onReceiveValue(fileUri);
                    }
                }
            }

            // Both fields are cleared even when nothing was delivered, so the next chooser starts
            // fresh.
            filePathCallbacks = null;
            filePathCallback = null;
        }
    }


    /**
     * A pull on the swipe layout reloads the current page.
     */
    @Override
    public void onRefresh() {
        if (webView2 != null) {
            webView2.reload();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initRefresh sets webView2, which both setupYouzanEvents and
        // loadArgumentUrl need.
        initRefresh(view);
        setupYouzanEvents();

        try {
            loadArgumentUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Shows a bottom action sheet with a camera entry and a gallery entry, and always returns
     * true. The chooser callback is then answered later, through onActivityResult or through the
     * null paths below.
     */
    public boolean
    showFileChooser(
            WebView webView,
            final ValueCallback<Uri[]> filePathCallback,
            final WebChromeClient.FileChooserParams fileChooserParams) {

        final ActionSheetOld.Builder builder = ActionSheetOld.createBuilder(getActivity(), getActivity().getFragmentManager());
        builder.setCancelText("取消");

        builder.addItems("拍照", "照片图库");
        builder.setGravity(Gravity.BOTTOM);
        builder.setCancelable(true);
        builder.setListener(new ActionSheetOld.ActionListener() {
            @Override
            public void onDismiss(ActionSheetOld actionSheet, boolean flag) {
                // When flag is true, the chooser is answered with null and the pending field is
                // cleared.
                if (flag) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallbacks = null;
                }
            }

            @Override
            public void onItemSelected(ActionSheetOld actionSheet, int index) {
                Intent intent = null;
                if (index == 0) {
                    // Any older pending callback is answered with null before the new one takes
                    // its place, so at most one stays pending.
                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(null);
                        filePathCallbacks = null;
                    }
                    filePathCallbacks = filePathCallback;
                    try {
                        // Camera permission is requested first. When granted, capture starts under
                        // request code 2 and writes a jpg named by the current time as
                        // yyyyMMdd_HHmmss into the app's external pictures directory.
                        RxPermissions.getInstance(activity).request(Manifest.permission.CAMERA).subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
                                    // From Android N onward, a FileProvider content URI with a
                                    // read grant is passed, because file URIs cannot be handed to
                                    // another app there. Older versions use a plain file URI.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri = FileProvider.getUriForFile(activity, "com.velbemex.client.fileprovider", file);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        cameraImageUri = uri;
                                    } else {
                                        cameraImageUri = Uri.fromFile(file);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                                    }
                                    startActivityForResult(intent, 2);
                                } else {
                                    // When permission is denied, a toast is shown and the page
                                    // gets null.
                                    ToastUtil.success("拍照需要使用相机");
                                    if (filePathCallbacks != null) {
                                        filePathCallbacks.onReceiveValue(null);
                                        filePathCallbacks = null;
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // When the permission request fails, the error is logged and the
                                // page gets null.
                                CrashReporter.INSTANCE.logException(e);
                                if (filePathCallbacks != null) {
                                    filePathCallbacks.onReceiveValue(null);
                                    filePathCallbacks = null;
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                    } catch (Exception e) {
                        // A request that throws synchronously shows a toast, and the callback
                        // stays pending.
                        ToastUtil.safeToast("获取相机权限异常，请重试或者进入应用设置主动授予权限");
                    }
                } else if (index == 1) {
                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(null);
                        filePathCallbacks = null;
                    }
                    filePathCallbacks = filePathCallback;
                    // createIntent exists only from Lollipop. Below that, intent stays null and no
                    // chooser starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent = fileChooserParams.createIntent();
                    }
                    if (intent != null) {
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        builder.show();
        return true;

    }
}
