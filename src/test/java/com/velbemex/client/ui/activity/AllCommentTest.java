package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;


import kt.beldario.activity.feed.KtFeedDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Comments: the feed detail's comment row opens all comments of the pin, and a sent comment is stored. */
@RunWith(RobolectricTestRunner.class)
public class AllCommentTest {

    @Test
    public void theCommentRowOpensTheCommentsWhereANewOneIsSent() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        KtFeedDetailActivity.Companion.start(app, 1);
        KtFeedDetailActivity detail = Robolectric.buildActivity(KtFeedDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> detail.findViewById(R.id.saySomething) != null);
        detail.findViewById(R.id.saySomething).performClick();

        Intent intent = shadowOf(detail).getNextStartedActivity();
        AllCommentActivity comments = Robolectric.buildActivity(AllCommentActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        await(() -> findText(comments.findViewById(R.id.allCommentView), "幼儿园后山捡的") != null);

        ((EditText) comments.findViewById(R.id.commentInput)).setText("我们也去捡松果");
        comments.findViewById(R.id.send_comment).performClick();
        await(() -> !TestApp.server().store().where("comments", "content", "我们也去捡松果").isEmpty());
        JsonObject comment = TestApp.server().store().where("comments", "content", "我们也去捡松果").get(0);
        assertEquals(1, comment.get("pinId").getAsLong());
        assertEquals(3, comment.get("userId").getAsLong());
        await(() -> findText(comments.findViewById(R.id.allCommentView), "我们也去捡松果") != null);
    }
}
