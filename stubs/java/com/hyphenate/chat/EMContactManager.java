// Stand-in for the Hyphenate chat SDK's contact manager: a blacklist in memory; deleting a contact
// drops its conversation. Fails when no user is logged in.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashSet;
import java.util.Set;

public class EMContactManager {
    private final Set<String> blackList = new HashSet<>();

    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        checkLogin();
        blackList.add(username);
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        checkLogin();
        blackList.remove(username);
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
