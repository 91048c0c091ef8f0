/*
 * Hosts a one-to-one conversation in an EaseUI chat fragment. initView reuses the fragment already
 * in the container after recreation, or creates a new one. It attaches a helper that stamps the
 * sender's nickname and avatar onto outgoing messages and opens a profile when another user's
 * avatar is tapped. It then fills the title bar from the intent, and it sets arguments and adds
 * the fragment only when nothing was restored. The title buttons open the partner's profile or
 * close the screen, and two icons swap between the emoji panel and the bottom bar.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class ChatActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.title_right_one_btn)
    ImageView titleRightOneBtn;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.rl_emoj)
    RelativeLayout rlEmoj;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.image_emoj)
    ImageView imageEmoj;
    @BindView(R.id.image1)
    ImageView image1;
    /**
     * The current user's id as text, read from preferences as an int; a missing entry gives "0".
     * It is compared with avatar usernames so that tapping one's own avatar does nothing.
     */
    private String userId;
    /**
     * The chat partner's id from the "userId" extra, used by the right title button; it is null if
     * the extra is absent.
     */
    private String to_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window rather than resizing it when the keyboard opens. It is set
        // before setContentView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The cast expects SPUtils to return an Integer for an int default; concatenating with ""
        // turns a stored 42 into "42".
        userId = ((int) SPUtils.get(this, "userId", 0)) + "";
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        //new出EaseChatFragment或其子类的实例
        EaseChatFragment restored = (EaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // After recreation the fragment manager puts the saved fragment back into R.id.container,
        // so reusing it avoids stacking a second chat fragment over the first.
        EaseChatFragment chatFragment = restored != null ? restored : new EaseChatFragment();
        //关联chatFragment
        chatFragment.setChatFragmentHelper(new EaseChatFragment.EaseChatFragmentHelper() {
            @Override
            public void onSetMessageAttributes(EMMessage message) {
                // Both values are read from preferences for every message, so a changed nickname
                // or avatar shows from the next message on; a missing value is sent as "".
                message.setAttribute("from_username", (String) SPUtils.get(ChatActivity.this, "nick_name", ""));
                message.setAttribute("from_headportrait", (String) SPUtils.get(ChatActivity.this, "head_url", ""));
            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onAvatarClick(String username) {
                // Tapping one's own avatar does nothing; any other avatar opens that user's page,
                // with the username passed as listId.
                if (!TextUtils.equals(userId, username)) {
                    Intent i = new Intent(ChatActivity.this, AttentionUser2Activity.class);
                    i.putExtra("listId", username);
                    startActivity(i);
                }
            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                // Returning false does not claim the bubble click.
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {

            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                // null supplies no custom chat row provider.
                return null;
            }
        });
        //传入参数
        Bundle args = new Bundle();
        // The fragment reads these keys from its arguments. The same "userId" extra is also stored
        // as to_user_id below for the profile button.
        args.putInt("chatType", 1);
        args.putString("userId", getIntent().getStringExtra("userId"));
        args.putString("to_headportrait", getIntent().getStringExtra("to_headportrait"));
        args.putString("to_username", getIntent().getStringExtra("to_username"));
        // A missing to_username extra leaves the title empty.
        tvMiddleTitle.setText(getIntent().getStringExtra("to_username"));
        to_user_id = getIntent().getStringExtra("userId");
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        titleRightOneBtn.setVisibility(View.VISIBLE);
        titleRightOneBtn.setImageResource(R.mipmap.icon_wdguanyuwm);

        // A fragment restored with the saved state keeps its arguments and is in the container already.
        if (restored == null) {
            chatFragment.setArguments(args);
            // commit schedules the add, so the fragment attaches after initView returns, not
            // during this call.
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
    }

    @OnClick({R.id.title_left_one_btn, R.id.image_emoj, R.id.image1, R.id.title_right_one_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_right_one_btn:
                // Opens the partner's page with the id taken from the intent.
                Intent intent = new Intent(this, AttentionUser2Activity.class);
                intent.putExtra("listId", to_user_id);
                startActivity(intent);
                break;
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.image_emoj:
                // The emoji icon and image1 switch between the two rows, so after either tap
                // exactly one of rlEmoj and rlBottom is visible.
                rlEmoj.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.GONE);
                break;
            case R.id.image1:
                rlBottom.setVisibility(View.VISIBLE);
                rlEmoj.setVisibility(View.GONE);
                break;
        }
    }
}
