// Replacement for the EaseUI kit's conversation list screen: lists the IM client's conversations (latest first),
// shows an error bar while the IM connection is down; subclasses add to initView / setUpView.
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EaseConversationListFragment extends Fragment {
    private static final int MSG_CONNECTED = 0, MSG_DISCONNECTED = 1, MSG_REFRESH = 2, MSG_NAMES = 3;

    private LinearLayout root;
    protected FrameLayout errorItemContainer;
    protected EaseConversationList conversationListView;
    protected View right_layout;
    protected List<Map<String, String>> allContantName = new ArrayList<>();
    protected List<EMConversation> conversationList = new ArrayList<>();

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (conversationListView == null) return;
            switch (msg.what) {
                case MSG_CONNECTED:
                    onConnectionConnected();
                    break;
                case MSG_DISCONNECTED:
                    onConnectionDisconnected();
                    break;
                case MSG_REFRESH:
                    conversationList = loadConversationList();
                    conversationListView.init(conversationList);
                    break;
                case MSG_NAMES:
                    conversationListView.setContactNames((List<Map<String, String>>) msg.obj);
                    break;
            }
        }
    };

    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            handler.sendEmptyMessage(MSG_CONNECTED);
        }

        @Override
        public void onDisconnected(int error) {
            handler.sendEmptyMessage(MSG_DISCONNECTED);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    /** Builds the title bar (with its right-hand button), the error bar and the list. */
    protected void initView() {
        // The screen is built in code here, whereas the EaseUI fragment inflates its own layout,
        // which also holds a search box that filters the list.
        float density = getResources().getDisplayMetrics().density;
        FrameLayout title = new FrameLayout(getActivity());
        TextView name = new TextView(getActivity());
        name.setText("消息");
        name.setTextColor(Color.BLACK);
        title.addView(name, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView right = new TextView(getActivity());
        right.setText("客服");
        right.setGravity(Gravity.CENTER);
        right.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        right.setVisibility(View.GONE);
        right_layout = right;
        title.addView(right, new FrameLayout.LayoutParams(-2, -1, Gravity.END));
        root.addView(title, new LinearLayout.LayoutParams(-1, (int) (48 * density)));
        errorItemContainer = new FrameLayout(getActivity());
        errorItemContainer.setVisibility(View.GONE);
        root.addView(errorItemContainer, new LinearLayout.LayoutParams(-1, -2));
        conversationListView = new EaseConversationList(getActivity());
        root.addView(conversationListView, new LinearLayout.LayoutParams(-1, 0, 1));
    }

    /** Fills the list and follows the IM connection. */
    protected void setUpView() {
        conversationList = loadConversationList();
        conversationListView.init(conversationList);
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    public void refresh() {
        if (!handler.hasMessages(MSG_REFRESH)) handler.sendEmptyMessage(MSG_REFRESH);
    }

    public List<EMConversation> getEMConversationList() {
        return conversationList;
    }

    /** The conversations that hold a message, latest first. */
    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (c.getLastMessage() != null) list.add(c);
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        return list;
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().removeConnectionListener(connectionListener);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
