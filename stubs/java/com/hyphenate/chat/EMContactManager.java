// Stand-in for the Hyphenate chat SDK's contact manager: with no chat server, blacklisting has
// nothing to stop and is only checked for a login; deleting a contact drops its conversation.
// Fails when no user is logged in.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMContactManager {
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        checkLogin();
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        checkLogin();
    }

    public void deleteContact(String username) throws HyphenateException {
        checkLogin();
        EMClient.getInstance().chatManager().deleteConversation(username);
    }

    private void checkLogin() throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException("not logged in");
        }
    }
}
