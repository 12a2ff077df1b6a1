// Replacement for the EaseUI kit's EaseConversationList: a ListView of conversations, each shown by the contact's
// name (from the names given, else the stored nickname, else the id) over its last message.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EaseConversationList extends ListView {
    private final List<EMConversation> conversations = new ArrayList<>();
    private List<Map<String, String>> names = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows use the platform's two-line item, so unlike the kit's rows they show no avatar,
            // unread count or send-state mark.
            View row = convertView != null ? convertView : LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            EMConversation c = getItem(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(nameOf(c.conversationId()));
            EMMessage last = c.getLastMessage();
            // Only text bodies show their words here; the kit shows a digest for images, voice and
            // other kinds, where this leaves an empty string before the time.
            String text = last != null && last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : "";
            ((TextView) row.findViewById(android.R.id.text2)).setText(last == null ? "" : text
                    + "  " + DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
            return row;
        }
    };

    public EaseConversationList(Context context) {
        this(context, null);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void init(List<EMConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** Names by contact id: each map holds id → name (and "headPortrait"). */
    public void setContactNames(List<Map<String, String>> names) {
        this.names = names;
        adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        return (EMConversation) adapter.getItem(position);
    }

    private String nameOf(String id) {
        for (Map<String, String> m : names) {
            if (m.containsKey(id)) return m.get(id);
        }
        return ShareUtils.getString(getContext(), id + "nickname", id);
    }
}
