/*
 * Shows one chat conversation and sends text into it. initDatas reads the peer id, display name,
 * chat type and avatar from the Intent, shows any customer-service notice, opens or creates the
 * conversation and fills the list. refresh is the single path that marks messages read, reloads
 * the adapter and scrolls to the end. The message listener is active only between onResume and
 * onPause and posts refresh to the UI thread; onResume also refreshes, so messages that arrive
 * while paused appear on return.
 */
package com.zalneno.dcone.engineer.achuanxin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：与一个用户或客服的会话，显示消息并发送文字
 */
public class ChatActivity extends AbsBaseActivity {

    private ListView messageList;
    private EditText inputEdit;
    private TextView noticeTv;
    /**
     * Peer or group id; it is also matched against each incoming message's conversation id.
     */
    private String toChatUserId;
    private EMMessage.ChatType chatType;
    private String contactHead;
    private EMConversation conversation;
    private MessageAdapter adapter;

    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息，属于当前会话时刷新
            for (EMMessage message : messages) {
                // Only batches holding a message for this conversation trigger a refresh; break
                // limits it to one refresh per batch, since refresh reloads everything.
                if (toChatUserId.equals(message.conversationId())) {
                    // refresh touches views, so it is posted to the UI thread rather than run on
                    // the listener's thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                    break;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        messageList = (ListView) byView(R.id.activity_chat_list);
        inputEdit = (EditText) byView(R.id.activity_chat_input);
        noticeTv = (TextView) byView(R.id.activity_chat_notice);
        Button sendBtn = (Button) byView(R.id.activity_chat_send);
        sendBtn.setOnClickListener(this);
    }

    /**
     * Relies on initView having run first, since it uses noticeTv and messageList.
     */
    @Override
    protected void initDatas() {
        toChatUserId = getIntent().getStringExtra("userId");
        String name = getIntent().getStringExtra("name");
        chatType = (EMMessage.ChatType) getIntent().getSerializableExtra("chatType");
        if (chatType == null) {
            chatType = EMMessage.ChatType.Chat;
        }
        contactHead = getIntent().getStringExtra("contact_headportrait");
        setTabTitleText(TextUtils.isEmpty(name) ? toChatUserId : name);

        //客服会话：显示客服的欢迎语和提醒
        StringBuilder notice = new StringBuilder();
        String kfMessage = getIntent().getStringExtra("kf_message");
        String kfRemind = getIntent().getStringExtra("kf_remind");
        if (!TextUtils.isEmpty(kfMessage)) {
            notice.append(kfMessage);
        }
        // The reminder shows only while kf_status is "busyness"; with both texts present the
        // notice has two lines, the welcome first.
        if ("busyness".equals(getIntent().getStringExtra("kf_status")) && !TextUtils.isEmpty(kfRemind)) {
            if (notice.length() > 0) notice.append("\n");
            notice.append(kfRemind);
        }
        if (notice.length() > 0) {
            noticeTv.setText(notice);
            noticeTv.setVisibility(View.VISIBLE);
        } else {
            noticeTv.setVisibility(View.GONE);
        }

        // The true flag creates the conversation locally if none exists, so refresh has a
        // conversation to read.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId,
                conversationType(chatType), true);
        adapter = new MessageAdapter(this);
        messageList.setAdapter(adapter);
        refresh();
    }

    /**
     * Maps the message chat type to the matching conversation type; anything other than group or
     * room counts as one-to-one.
     */
    private static EMConversation.EMConversationType conversationType(EMMessage.ChatType type) {
        if (type == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (type == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    private void refresh() {
        // Marking messages read on every refresh keeps unread counts at zero while this page is
        // showing.
        conversation.markAllMessagesAsRead();
        adapter.setMessages(conversation.getAllMessages());
        // Scrolls to the last message, e.g. index 9 of 10.
        messageList.setSelection(adapter.getCount() - 1);
    }

    private void sendText() {
        String content = inputEdit.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected with a prompt, so nothing is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.setCenter(this, "请输入消息内容");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUserId);
        message.setChatType(chatType);
        EMClient.getInstance().chatManager().sendMessage(message);
        // The input is cleared only after the message has been handed to sendMessage.
        inputEdit.setText("");
        refresh();
    }

    @Override
    public void onClick(View v) {
        // The base class gets each click first; only the send button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_chat_send:
                sendText();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors addMessageListener in onResume; both calls use the same listener instance.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    class MessageAdapter extends BaseAdapter {
        private Context context;
        private List<EMMessage> messages = new ArrayList<>();

        MessageAdapter(Context context) {
            this.context = context;
        }

        void setMessages(List<EMMessage> messages) {
            // Copies the list, so later changes to the SDK's list do not alter what the adapter
            // holds between refreshes.
            this.messages = new ArrayList<>(messages);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every field below is set on each call rather than only
                // when inflating.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false);
            }
            ImageView leftHead = convertView.findViewById(R.id.item_chat_message_leftHead);
            ImageView rightHead = convertView.findViewById(R.id.item_chat_message_rightHead);
            TextView contentTv = convertView.findViewById(R.id.item_chat_message_content);
            EMMessage message = getItem(position);
            if (message.getBody() instanceof EMTextMessageBody) {
                contentTv.setText(((EMTextMessageBody) message.getBody()).getMessage());
            } else {
                // Non-text messages show empty text, so a recycled row does not keep an older
                // message's text.
                contentTv.setText("");
            }
            // Direction decides the layout: sent messages align to the end with the right avatar,
            // received ones to the start with the left avatar; the unused avatar is INVISIBLE so
            // both sides keep their space.
            boolean send = message.direct() == EMMessage.Direct.SEND;
            contentTv.setGravity(send ? android.view.Gravity.END : android.view.Gravity.START);
            leftHead.setVisibility(send ? View.INVISIBLE : View.VISIBLE);
            rightHead.setVisibility(send ? View.VISIBLE : View.INVISIBLE);
            //对方头像用传入的地址，自己的头像用登录时缓存的地址
            String head = send ? ShareUtils.getString(context, "userHeadImg", null) : contactHead;
            ImageView headView = send ? rightHead : leftHead;
            // With no address, and also while loading or on failure, the default avatar is shown.
            if (!TextUtils.isEmpty(head)) {
                Glide.with(context).load(head).placeholder(R.drawable.ease_default_avatar)
                        .error(R.drawable.ease_default_avatar).into(headView);
            } else {
                headView.setImageResource(R.drawable.ease_default_avatar);
            }
            return convertView;
        }
    }
}
