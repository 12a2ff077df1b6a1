/*
 * Runs one chat job end to end under Robolectric. It signs in, stores IM credentials in prefs,
 * builds MainActivity and sends a message from ChatActivity. It then switches to the messages tab
 * and waits until the conversation list's first row shows the appellation from the
 * /server/user/userInfoList reply. After checking those lookup requests, it taps the row, checks
 * the ChatActivity intent that starts, and reopens it to find the sent message. The StandIn server
 * is opened in try-with-resources, so it is closed when the test ends.
 */
package com.zalneno.dcone.engineer.base;

import static com.zalneno.dcone.engineer.JobSteps.click;
import static com.zalneno.dcone.engineer.JobSteps.next;
import static com.zalneno.dcone.engineer.JobSteps.prefs;
import static com.zalneno.dcone.engineer.JobSteps.signIn;
import static com.zalneno.dcone.engineer.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.mine.MineStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Chat: a message sent in ChatActivity, then the messages tab lists the conversation with the contact's name. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobsTest {

    @Test
    public void sentMessageShowsInTheMessagesTabUnderTheContactsName() throws Exception {
        try (StandIn server = new StandIn()) {
            // The nanoTime suffix gives an id no earlier test in the run has used, so the reply
            // and the userIdArray check below match only this conversation.
            String contact = "c" + System.nanoTime(); // the IM stand-in keeps its conversations for the whole run
            server.reply("/server/user/userInfoList", "{\"result\":\"success\",\"body\":[{\"userId\":\"" + contact
                    + "\",\"appellation\":\"王经理\",\"headPortrait\":\"http://img.example/w.png\"}]}");
            signIn(null);
            // The acount and hxPassword prefs are written before MainActivity is built; the next
            // assertion shows that building it signed EMClient in as hx7.
            prefs().edit().putString("acount", "hx7").putString("hxPassword", "p7").commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("hx7", EMClient.getInstance().getCurrentUser());

            // A customer is written to from an order (ChatActivity with userId and name).
            ChatActivity chat = start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("userId", contact).putExtra("name", "王经理"));
            ((EditText) chat.findViewById(R.id.activity_chat_input)).setText("明天上午到现场");
            click(chat.findViewById(R.id.activity_chat_send));
            ListView messages = chat.findViewById(R.id.activity_chat_list);
            // One row after the send, and the emptied input below, show the message joined the
            // list and the box was reset.
            assertEquals(1, messages.getAdapter().getCount());
            assertEquals("", ((EditText) chat.findViewById(R.id.activity_chat_input)).getText().toString());

            click(main.findViewById(R.id.messageRadio));
            ListView list = MineStart.find(main.getWindow().getDecorView(), EaseConversationList.class, null);
            // row() lays the list out on each poll, and idleUntil keeps running the server until
            // the first row reads the appellation given for this contact.
            server.idleUntil(() -> "王经理".equals(row(list)));
            assertEquals("王经理", row(list));
            List<String> asked = new ArrayList<>();
            for (String request : server.requests()) {
                if (request.startsWith("POST /server/user/userInfoList")) {
                    asked.add(request);
                    assertTrue(request, request.endsWith("userIdArray=" + contact)); // each id once
                }
            }
            assertTrue(asked.size() > 0);
            // Only the first lookup is checked for the token.
            assertTrue(asked.get(0).contains("access_token=tok-1"));

            // Tapping row 0 makes MainActivity start ChatActivity; next(main) returns that intent,
            // whose extras carry the id, appellation and portrait URL from the lookup.
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent open = next(main);
            assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(contact, open.getStringExtra("userId"));
            assertEquals("王经理", open.getStringExtra("name"));
            assertEquals("http://img.example/w.png", open.getStringExtra("contact_headportrait"));
            ChatActivity again = start(open);
            // A fresh ChatActivity for the same contact lists the one sent message, so the history
            // outlives the first screen.
            assertEquals(1, ((ListView) again.findViewById(R.id.activity_chat_list)).getAdapter().getCount());
        }
    }

    /**
     * Measures and lays out the list at 480x800 so its child rows exist, then reads the first
     * row's text1. It returns null while there are no rows, which keeps the idleUntil check false
     * instead of throwing.
     */
    private static String row(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        if (list.getChildCount() == 0) {
            return null;
        }
        return ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString();
    }
}
