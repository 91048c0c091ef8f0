// Stand-in for the app's hook in its customised EaseUI: EaseConversationList calls it when a
// conversation's avatar is tapped.
package com.hyphenate.easeui;

import com.hyphenate.chat.EMConversation;

public interface ChatInter {
    void callBack(EMConversation conversation);
}
