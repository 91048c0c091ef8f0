/*
 * Opens ChatActivity for one user, passing the id, head image URL and nickname as string extras.
 */
package com.ralbevan.parttimetalent.utils;

import android.content.Context;
import android.content.Intent;

import com.ralbevan.parttimetalent.ui.ChatActivity;

/**
 * Opens the chat with a user, passing the extras ChatActivity reads.
 */
public class ToChatUtil {
    public static void chat(Context context, String userId, String headUrl, String nickName) {
        Intent intent = new Intent(context, ChatActivity.class);
        // These keys must match the ones ChatActivity reads, so renaming one on one side alone
        // leaves that value null.
        intent.putExtra("userId", userId);
        intent.putExtra("to_headportrait", headUrl);
        intent.putExtra("to_username", nickName);
        context.startActivity(intent);
    }
}
