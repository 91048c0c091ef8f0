// Stand-in for EaseUI's custom chat row provider (the app supplies none).
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
