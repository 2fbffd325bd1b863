/*
 * Tests the comment screen that the feed detail opens for pin 1. openComments signs in a seeded
 * teacher, opens the feed detail, taps its comment row, builds the comment screen from the started
 * intent, and waits until a seeded comment shows. The tests then send or like comments and check
 * the rows stored on the back end and the views in the list.
 */
package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.concurrent.TimeUnit;

import kt.beldario.activity.feed.KtFeedDetailActivity;

import server.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Comments: the feed detail's comment row opens all comments of the pin, and a sent comment is stored; a blank one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class AllCommentTest {

    static AllCommentActivity openComments() {
        PasswordLogin.as("13800000003", "teacher789");
        Application app = RuntimeEnvironment.getApplication();
        KtFeedDetailActivity.Companion.start(app, 1);
        KtFeedDetailActivity detail = Robolectric.buildActivity(KtFeedDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The comment row only exists once the detail has loaded, so the test polls for it before
        // tapping.
        await(() -> detail.findViewById(R.id.saySomething) != null);
        detail.findViewById(R.id.saySomething).performClick();

        Intent intent = shadowOf(detail).getNextStartedActivity();
        AllCommentActivity comments = Robolectric.buildActivity(AllCommentActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        RecyclerView list = comments.findViewById(R.id.allCommentView);
        // RecyclerView only binds the rows that fit on screen, so the list is scrolled to its end
        // on each poll until the seeded comment's row is bound.
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(list, "松果是在哪里收集的") != null;
        });
        return comments;
    }

    @Test
    public void theCommentRowOpensTheCommentsWhereANewOneIsSent() {
        AllCommentActivity comments = openComments();

        ((EditText) comments.findViewById(R.id.commentInput)).setText("我们也去捡松果");
        comments.findViewById(R.id.send_comment).performClick();
        await(() -> !TestApp.server().store().where("comments", "content", "我们也去捡松果").isEmpty());
        JsonObject comment = TestApp.server().store().where("comments", "content", "我们也去捡松果").get(0);
        assertEquals(1, comment.get("pinId").getAsLong());
        // User id 3 is expected because openComments signs in that teacher and the back end
        // records the sender.
        assertEquals(3, comment.get("userId").getAsLong());
        RecyclerView list = comments.findViewById(R.id.allCommentView);
        await(() -> {
            // Here the list is scrolled to the top instead, where the test expects the new comment
            // to appear.
            list.scrollToPosition(0);
            return findText(list, "我们也去捡松果") != null;
        });
    }

    @Test
    public void aBlankCommentIsNotSentButTheNextOneIs() {
        AllCommentActivity comments = openComments();
        // The count is taken after openComments so that only this test's sends change it.
        int count = TestApp.server().store().where("comments", "pinId", 1L).size();
        ((EditText) comments.findViewById(R.id.commentInput)).setText("   ");
        comments.findViewById(R.id.send_comment).performClick();
        // Idling both lets the blank send finish and keeps the next tap out of the click
        // listener's half-second window.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) comments.findViewById(R.id.commentInput)).setText("捡了好多");
        comments.findViewById(R.id.send_comment).performClick();
        await(() -> !TestApp.server().store().where("comments", "content", "捡了好多").isEmpty());
        // Exactly one more row means the blank text produced none.
        assertEquals(count + 1, TestApp.server().store().where("comments", "pinId", 1L).size());
    }

    @Test
    public void aCommentLikedBeforeIsUnlikedAndLikedAgainWithItsOneLike() {
        AllCommentActivity first = openComments();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rowOf(first).findViewById(R.id.iv_comment_like).performClick();
        // The first screen's like is stored on the back end before a fresh screen is opened, so
        // the second screen loads the comment as already liked.
        await(() -> Views.likesEntity(TestApp.server().store(), 3, "COMMENT", 2));

        // A new screen built from the same intent loads the comment list again from the server.
        AllCommentActivity comments = Robolectric.buildActivity(AllCommentActivity.class, first.getIntent())
                .setup().windowFocusChanged(true).get();
        RecyclerView list = comments.findViewById(R.id.allCommentView);
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(list, "松果是在哪里收集的") != null;
        });
        View like = rowOf(comments).findViewById(R.id.iv_comment_like);
        TextView count = rowOf(comments).findViewById(R.id.favorite_num_tv);
        // The count must read 1 from the server before the toggles, since the final check expects
        // the same value after an unlike and a like.
        await(() -> "1".contentEquals(count.getText()));
        // Each idle spaces the taps on the same view beyond the click listener's half-second
        // window.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        like.performClick();
        await(() -> !Views.likesEntity(TestApp.server().store(), 3, "COMMENT", 2));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        like.performClick();
        await(() -> Views.likesEntity(TestApp.server().store(), 3, "COMMENT", 2));
        // After the unlike and the like again, the count must return to 1, not become 2.
        assertEquals("1", count.getText().toString());
    }

    /**
     * Climbs from the comment's text view to the direct child of the RecyclerView, which is the
     * whole row holding the like button and count. It assumes the text is bound; otherwise
     * findText returns null.
     */
    static View rowOf(AllCommentActivity comments) {
        View row = findText(comments.findViewById(R.id.allCommentView), "松果是在哪里收集的");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
