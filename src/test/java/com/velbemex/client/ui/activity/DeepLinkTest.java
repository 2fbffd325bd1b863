/*
 * Checks that links from outside the app reach the right screen. dispatch resolves an ACTION_VIEW,
 * browsable intent through the manifest, asserts that it lands on DeepLinkActivity, runs that
 * handler, and returns the intent the handler starts. Each test builds the target activity from
 * that intent and waits for its content. One test drives WXEntryActivity directly with a WeChat
 * message and checks that only a URL on the app's own API base opens a web page.
 */
package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.velbemex.client.DeepLinkActivity;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.login.ui.PasswordLogin;
import com.velbemex.client.service.MusicService;
import com.velbemex.client.wxapi.WXEntryActivity;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import kt.beldario.activity.web.KtWebEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Links from outside the app: the system's ACTION_VIEW intent reaches the link handler, which opens what the link names (at a phone's size). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DeepLinkTest {

    /** The intent that the handler starts for the link, delivered as the system delivers it (resolved through the manifest). */
    private static Intent dispatch(String link) {
        // AppPreferences.saveYskdPolicy(true, null) is called before the handler runs, as it is
        // before WXEntryActivity is set up below.
        AppPreferences.saveYskdPolicy(true, null);
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest's intent filters take
        // this link's scheme and host.
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(DeepLinkActivity.class.getName(), handler.activityInfo.name);
        // Makes the intent explicit with the resolved component, so it can be built as that
        // activity.
        view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        // Null if the handler started nothing for the link.
        return shadowOf(Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get()).getNextStartedActivity();
    }

    @Test
    public void aPinLinkShowsThePost() {
        FeedDetailActivity pin = Robolectric.buildActivity(FeedDetailActivity.class, dispatch("exampleapp://pin/3"))
                .setup().windowFocusChanged(true).get();
        TextView title = pin.findViewById(R.id.activity_feed_detail_title);
        await(() -> "纸盘小鱼手工".equals(title.getText().toString()));
        assertFalse(pin.isFinishing());
    }

    @Test
    public void aCourseLinkShowsTheCourse() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                music.onBind(new Intent("android.media.browse.MediaBrowserService")));
        // The course detail binds MusicService, so the binder is registered before it is built, as
        // in CourseDetailTest.openCourse.
        CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class, dispatch("exampleapp://course?id=2"))
                .setup().windowFocusChanged(true).get();
        TextView title = course.findViewById(R.id.course_title);
        await(() -> "绘本教学入门".equals(title.getText().toString()));
    }

    @Test
    public void theOwnersFolderOpenedByLinkOffersItsEditNotTheFavourite() {
        PasswordLogin.as("13800000001", "teacher123");
        FolderDetailActivity folder = Robolectric.buildActivity(FolderDetailActivity.class, dispatch("exampleapp://folder/3"))
                .setup().windowFocusChanged(true).get();
        // Waits for the folder's name and its edit icon together: the owner sees edit on "我的收藏".
        await(() -> folder.findViewById(R.id.folder_name) != null
                && "我的收藏".equals(((TextView) folder.findViewById(R.id.folder_name)).getText().toString())
                && folder.findViewById(R.id.icon_edit).isShown());
        // The owner is not offered the pin button that another user would get.
        assertFalse(folder.findViewById(R.id.pinBtnContainer).isShown());
    }

    @Test
    public void aClassboxFolderLinkListsTheFolderOverTheScreen() {
        OldFolderDetailActivity folder = Robolectric.buildActivity(OldFolderDetailActivity.class, dispatch("classbox://folder/2"))
                .setup().windowFocusChanged(true).get();
        TextView title = folder.findViewById(R.id.activity_folder_detail_title);
        await(() -> "手工活动".equals(title.getText().toString()));
        View list = folder.findViewById(R.id.activity_folder_detail_container);
        // The list takes more than three quarters of the window's height. The multiplication runs
        // before the integer division, so with a 640 height the bound is 640 * 3 / 4 = 480.
        assertTrue(list.getHeight() > folder.getWindow().getDecorView().getHeight() * 3 / 4);
    }

    @Test
    public void aWeChatMessageOpensTheAppsOwnPageAndNoOtherSite() {
        AppPreferences.saveYskdPolicy(true, null);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = new WXAppExtendObject();
        ((WXAppExtendObject) message.mediaObject).extInfo = "url=https://www.elsewhere.example/page";
        entry.onShowMessageFromWXReq(message);
        // A URL on another site starts no activity at all.
        assertNull(shadowOf(entry).getNextStartedActivity());
        String own = AppUtils.getApiBaseUrl() + "/react/pages/help";
        ((WXAppExtendObject) message.mediaObject).extInfo = "url=" + own;
        entry.onShowMessageFromWXReq(message);
        // A URL under the app's API base opens a web page whose entity carries that same URL.
        assertEquals(own, ((KtWebEntity) shadowOf(entry).getNextStartedActivity().getSerializableExtra("extra_web_entity")).getUrl());
    }
}
