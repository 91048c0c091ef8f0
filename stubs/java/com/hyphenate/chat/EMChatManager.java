// Stand-in for the Hyphenate chat SDK's chat manager: conversations in memory; a sent message is
// stored and reported to the message listeners as delivered (there is no chat server here; receive
// stands in for the server handing over another user's message).
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        add(message, false);
    }

    /** The chat server hands over a message another user sent (a test plays that user). */
    public void receive(EMMessage message) {
        add(message, true);
    }

    private void add(EMMessage message, boolean received) {
        getConversation(message.conversationId()).appendMessage(message);
        List<EMMessage> list = Collections.singletonList(message);
        // Listeners run at once on the sending thread; the real SDK calls them from its own
        // thread.
        for (EMMessageListener listener : new ArrayList<>(listeners)) {
            if (received) {
                listener.onMessageReceived(list);
            } else {
                listener.onMessageDelivered(list);
            }
        }
    }

    void deleteConversation(String id) {
        conversations.remove(id);
    }

    void clear() {
        conversations.clear();
    }
}
