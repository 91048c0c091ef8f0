// Stand-in for EaseUI's conversation list: a ListView (rows built in code) showing each
// conversation's peer and last message; tapping the avatar calls the ChatInter.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ChatInter;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationList extends ListView {
    private List<EMConversation> conversations = new ArrayList<>();
    private ChatInter callBack;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return row(getItem(position));
        }
    };

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void init(List<EMConversation> conversations) {
        this.conversations = conversations;
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setCallBack(ChatInter callBack) {
        this.callBack = callBack;
    }

    /**
     * Each row shows only an initial, the peer's name and the last text; EaseUI's rows also show
     * the avatar image, unread count and time.
     */
    private View row(final EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        String name = conversation.conversationId();
        if (last != null) {
            boolean mine = last.getFrom().equals(EMClient.getInstance().getCurrentUser());
            name = last.getStringAttribute(mine ? "to_username" : "from_username", name);
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 24, 24, 24);
        TextView avatar = new TextView(getContext());
        avatar.setText(name.isEmpty() ? "?" : name.substring(0, 1));
        avatar.setGravity(Gravity.CENTER);
        avatar.setTextColor(Color.WHITE);
        avatar.setBackgroundColor(0xFF3F7FBF);
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.callBack(conversation);
                }
            }
        });
        row.addView(avatar, new LinearLayout.LayoutParams(96, 96));
        TextView text = new TextView(getContext());
        text.setPadding(24, 0, 24, 0);
        text.setTextColor(Color.BLACK);
        text.setText(last == null ? name : name + "\n" + last.getText());
        row.addView(text, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return row;
    }
}
