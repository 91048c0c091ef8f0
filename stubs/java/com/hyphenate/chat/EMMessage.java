// Stand-in for the Hyphenate chat SDK's message: text messages sent from here (no server delivers
// any), with string attributes.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final String from;
    private final String to;
    private final String text;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        String me = EMClient.getInstance().getCurrentUser();
        return new EMMessage(me != null ? me : "", username, content);
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }

    public String conversationId() {
        return to;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }
}
