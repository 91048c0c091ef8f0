// Stand-in for EaseUI's chat screen: a fragment (views built in code) listing the conversation with
// the "userId" argument and sending text messages through the chat client stand-in.
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatFragment extends Fragment {
    /**
     * Only onSetMessageAttributes of the helper is ever called here; the avatar, bubble, detail
     * and extend-menu hooks never fire.
     */
    private EaseChatFragmentHelper helper;
    private EMConversation conversation;
    private ArrayAdapter<EMMessage> adapter;
    private EditText input;

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        this.helper = helper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversation = EMClient.getInstance().chatManager().getConversation(getArguments().getString("userId"));
        adapter = new ArrayAdapter<EMMessage>(getActivity(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EMMessage message = getItem(position);
                TextView row = new TextView(getContext());
                row.setPadding(24, 16, 24, 16);
                row.setTextColor(Color.BLACK);
                row.setText(message.getText());
                row.setGravity(message.getFrom().equals(EMClient.getInstance().getCurrentUser())
                        ? Gravity.END : Gravity.START);
                return row;
            }
        };
        // The list is filled once here and no message listener is added, so messages received
        // while the screen is open don't show, unlike EaseUI's fragment, which refreshes on new
        // messages.
        adapter.addAll(conversation.getAllMessages());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(input.getText().toString().trim());
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    private void sendText(String text) {
        if (text.isEmpty()) {
            return;
        }
        Bundle args = getArguments();
        EMMessage message = EMMessage.createTxtSendMessage(text, conversation.conversationId());
        message.setAttribute("from_user_id", message.getFrom());
        message.setAttribute("to_user_id", conversation.conversationId());
        message.setAttribute("to_username", args.getString("to_username", ""));
        message.setAttribute("to_headportrait", args.getString("to_headportrait", ""));
        // Called without a null check, so setChatFragmentHelper must come before a send; EaseUI's
        // fragment skips a missing helper.
        helper.onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        adapter.add(message);
        input.setText("");
    }
}
