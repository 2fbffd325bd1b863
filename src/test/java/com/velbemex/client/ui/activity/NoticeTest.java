/*
 * Logs in, builds NoticeNewActivity from an explicit intent, and waits for a post's text to appear
 * in its publish container. Clicking the comment layout records an intent on the notice activity's
 * shadow. That intent builds CommentNoticeListActivity, whose container must show a comment's
 * text.
 */
package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velbemex.client.R;
import com.velbemex.client.login.ui.PasswordLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notices: the notice screen lists the followed users' posts, and its comment entry lists the comments on the user's pins. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void theNoticeScreenListsPostsAndOpensTheCommentNotices() {
        PasswordLogin.as("13800000001", "teacher123");
        NoticeNewActivity notices = Robolectric.buildActivity(NoticeNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeNewActivity.class)).setup().get();
        await(() -> findText(notices.findViewById(R.id.fragment_notice_publish_container), "彩泥蔬菜") != null);

        // The click only records the intent; the comment screen runs when it is built from that
        // intent on the next lines.
        notices.findViewById(R.id.news_comment_layout).performClick();
        Intent intent = shadowOf(notices).getNextStartedActivity();
        CommentNoticeListActivity comments = Robolectric.buildActivity(CommentNoticeListActivity.class, intent).setup().get();
        await(() -> findText(comments.findViewById(R.id.activity_comment_notice_list_container), "很适合大班孩子") != null);
    }
}
