// Stand-in for the Hyphenate chat SDK's client: login and logout succeed locally (no chat server);
// with auto-login the last user is kept in SharedPreferences and restored at init.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private EMChatManager chatManager;
    private EMContactManager contactManager;
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private SharedPreferences prefs;
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** A fresh start of the client (a new process): nothing of an earlier start stays in memory. */
    public void init(Context context, EMOptions options) {
        chatManager = new EMChatManager();
        contactManager = new EMContactManager();
        connectionListeners.clear();
        prefs = context.getSharedPreferences("em_client", Context.MODE_PRIVATE);
        currentUser = options.autoLogin ? prefs.getString("user", null) : null;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        prefs.edit().putString("user", username).apply();
        for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
            listener.onConnected();
        }
        // Runs at once on the calling thread; the real SDK calls back later from another thread.
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        prefs.edit().remove("user").apply();
        callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }
}
