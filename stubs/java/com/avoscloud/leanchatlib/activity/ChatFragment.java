/*
 * Stand-in for the chat screen of the leanchatlib chat module (com.avoscloud.leanchatlib): the
 * conversation's messages, newest at the bottom, and a line to write and send text messages.
 */
package com.avoscloud.leanchatlib.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.InputFocusEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * This screen shows and sends only text, loads the latest 20 messages once and cannot page back
 * through earlier ones, unlike leanchatlib's chat screen, which loads older history and handles
 * more kinds of message.
 */
public class ChatFragment extends Fragment {
    private final List<AVIMMessage> messages = new ArrayList<AVIMMessage>();
    private final MessageAdapter adapter = new MessageAdapter();
    private AVIMConversation conversation;
    private Long hostUserId;
    private boolean joined;
    private boolean inputEnabled = true;
    private RecyclerView list;
    private EditText input;
    private Button send;

    /** The user whose messages are marked as the host's. */
    public void setHostUserId(Long userId) {
        hostUserId = userId;
    }

    /** The conversation to show; its latest messages are loaded. */
    public void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
        messages.clear();
        adapter.notifyDataSetChanged();
        conversation.queryMessages(20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> history, AVIMException e) {
                if (e == null && history != null) {
                    messages.addAll(0, history);
                    showLatest();
                }
            }
        });
    }

    /** Whether the user has joined the conversation, and so may send. */
    public void setJoined(boolean joined) {
        this.joined = joined;
        updateInput();
    }

    /** Whether the user may write (false while muted). */
    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        updateInput();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getContext());
        input = new EditText(getContext());
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EventBus.getDefault().post(new InputFocusEvent());
                }
            }
        });
        send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(bar);
        updateInput();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** An incoming message; only those of this conversation are shown. */
    public void onEventMainThread(ImTypeMessageEvent event) {
        if (conversation != null && event.getMessage() != null
                && conversation.getConversationId().equals(event.getMessage().getConversationId())) {
            messages.add(event.getMessage());
            showLatest();
        }
    }

    private void sendText() {
        final String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) || conversation == null || !joined || !inputEnabled) {
            return;
        }
        final AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    input.setText("");
                    messages.add(message);
                    showLatest();
                }
            }
        });
    }

    private void updateInput() {
        if (input == null) {
            return;
        }
        boolean enabled = joined && inputEnabled;
        input.setEnabled(enabled);
        send.setEnabled(enabled);
        input.setHint(inputEnabled ? "说点什么..." : "已禁言");
    }

    private void showLatest() {
        adapter.notifyDataSetChanged();
        if (list != null && !messages.isEmpty()) {
            list.scrollToPosition(messages.size() - 1);
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AVIMMessage message = messages.get(position);
            String text = message instanceof AVIMTextMessage ? ((AVIMTextMessage) message).getText() : message.getContent();
            String from = message.getFrom() == null ? "" : message.getFrom();
            TextView row = (TextView) holder.itemView;
            row.setText(from.isEmpty() ? text : from + ": " + text);
            boolean host = hostUserId != null && from.startsWith(String.valueOf(hostUserId));
            row.setTextColor(host ? Color.parseColor("#FF7C7C") : Color.DKGRAY);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
