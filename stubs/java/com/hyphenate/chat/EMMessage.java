// Stand-in for the Hyphenate chat SDK's message: text messages sent from here or handed over as
// received (EMChatManager.receive), with string attributes.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final String from;
    private final String text;
    private final String conversationId;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(String from, String text, String conversationId) {
        this.from = from;
        this.text = text;
        this.conversationId = conversationId;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(me(), content, username);
    }

    /** A text the user "from" sent to this client; its conversation is the one with the sender. */
    public static EMMessage createTxtReceiveMessage(String content, String from) {
        return new EMMessage(from, content, from);
    }

    private static String me() {
        String me = EMClient.getInstance().getCurrentUser();
        return me != null ? me : "";
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }

    public String conversationId() {
        return conversationId;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }
}
