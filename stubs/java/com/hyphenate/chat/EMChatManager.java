// Stand-in for the Hyphenate IM SDK (not to be had): conversations and messages kept in memory; sending a message
// stores it in its conversation (when signed in) and tells the listeners it was delivered.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private boolean loaded;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public synchronized void loadAllConversations() {
        loaded = true;
    }

    /** The conversations by id (empty until loadAllConversations has run). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return loaded ? new LinkedHashMap<>(conversations) : new LinkedHashMap<String, EMConversation>();
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, true);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation c = conversations.get(id);
        if (c == null && createIfNotExists) {
            c = new EMConversation(id, type);
            conversations.put(id, c);
        }
        return c;
    }

    public void sendMessage(EMMessage message) {
        // While nobody is signed in, the message is dropped here with no callback or error,
        // whereas the real SDK hands an outgoing message to its server.
        if (client.getCurrentUser() == null) return;
        message.setFrom(client.getCurrentUser());
        getConversation(message.getTo(), EMConversation.EMConversationType.valueOf(message.getChatType().name()), true)
                .addMessage(message);
        List<EMMessage> sent = Collections.singletonList(message);
        // Listeners get onMessageDelivered at once on the sending thread, whereas in the real SDK
        // that event comes only after the receiver's side acknowledges the message.
        for (EMMessageListener l : listeners) l.onMessageDelivered(sent);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    synchronized void clear() {
        conversations.clear();
        loaded = false;
    }
}
