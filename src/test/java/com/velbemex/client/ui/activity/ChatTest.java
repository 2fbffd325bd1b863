/*
 * Tests the live micro-lecture screen. openRoom starts ChatActivity for a broadcast id, and input
 * finds the chat's text field inside the fragment container. newRoom seeds a broadcast that began
 * ten minutes earlier, muted or not. The tests sign in different teachers and check whether the
 * field is enabled, what hint it shows, whether sent text appears, and which panels an old lecture
 * shows.
 */
package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.login.ui.PasswordLogin;

import java.util.concurrent.TimeUnit;

import server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The live micro-lecture: a message sent in the chat room is shown; in a muted room only its admins may write; an old one is a replay. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The room as the home feed's broadcast entries open it. */
    private static ChatActivity openRoom(long broadcastId) {
        // The id travels as a String extra rather than a long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("broadcastId", String.valueOf(broadcastId));
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static EditText input(ChatActivity chat) {
        // The field belongs to a fragment added into fragment_container, so it is found by walking
        // that subtree. Until the fragment is added, this returns null, which the tests poll on.
        return findEditText(chat.findViewById(R.id.fragment_container));
    }

    /**
     * The walk is depth-first and checks the parent before its children, so the first EditText in
     * layout order is returned.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aMessageSentInTheRoomIsShown() {
        PasswordLogin.as("13800000001", "teacher123");
        ChatActivity chat = openRoom(newRoom(false));
        await(() -> input(chat) != null && input(chat).isEnabled());
        // Tapping the chat room selector switches to the room where messages are typed.
        chat.findViewById(R.id.chat_room_selector).performClick();
        View room = chat.findViewById(R.id.fragment_container);
        input(chat).setText("老师，区角怎么分？");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The send button is found by its shown text.
        findText(room, "发送").performClick();
        // The send counts as done only when the message is listed and the field has been cleared.
        await(() -> findText(room, "老师，区角怎么分？") != null && input(chat).getText().length() == 0);
    }


    @Test
    public void aLectureOverADayOldOpensAsAReplayWithoutTheChatRoom() {
        PasswordLogin.as("13800000001", "teacher123");
        // Broadcast 1 is a seeded lecture that the test treats as over a day old.
        ChatActivity chat = openRoom(1);
        await(() -> input(chat) != null);
        // A replay hides the tab selector and the chat room and leaves the profile showing.
        assertEquals(View.GONE, chat.findViewById(R.id.tab_selector).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_room).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_profile).getVisibility());
    }

    /** A micro-lecture that began ten minutes ago, so its chat room is open. */
    private static long newRoom(boolean muted) {
        Store store = TestApp.server().store();
        // The lock keeps newToken and insert together with other seeding on the shared store.
        synchronized (store) {
            JsonObject broadcast = new JsonObject();
            broadcast.addProperty("name", muted ? "禁言的微讲座" : "正在进行的微讲座");
            broadcast.addProperty("description", "<p>只有主讲人发言</p>");
            // 600000 ms is ten minutes, so the lecture has started but is recent enough for its
            // chat room to be open.
            broadcast.addProperty("startTime", System.currentTimeMillis() - 600_000L);
            // The room belongs to user 2, and admins stays empty, so whoever may write in a muted
            // room is decided by ownership alone.
            broadcast.addProperty("userId", 2);
            // A fresh token gives each room its own conversation id, so messages from other tests'
            // rooms do not show.
            broadcast.addProperty("leanConversationId", "conv-room-" + store.newToken());
            broadcast.addProperty("muted", muted);
            broadcast.add("admins", new JsonArray());
            return store.insert("broadcasts", broadcast).get("id").getAsLong();
        }
    }

    @Test
    public void aMutedRoomKeepsListenersFromWriting() {
        PasswordLogin.as("13800000001", "teacher123");
        ChatActivity chat = openRoom(newRoom(true));
        // The hint changes when the room is known to be muted. The idle then lets any later state
        // change settle before the field is checked.
        await(() -> input(chat) != null && "已禁言".equals(String.valueOf(input(chat).getHint())));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(input(chat).isEnabled());
    }

    @Test
    public void theSpeakerStillWritesInAMutedRoom() {
        // This teacher is expected to keep writing in a muted room with an empty admins list, with
        // the ordinary hint shown.
        PasswordLogin.as("13800000002", "teacher456");
        ChatActivity chat = openRoom(newRoom(true));
        await(() -> input(chat) != null && input(chat).isEnabled());
        assertEquals("说点什么...", String.valueOf(input(chat).getHint()));
    }
}
