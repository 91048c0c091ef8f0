package com.ralbevan.parttimetalent.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.ui.ChatActivity;
import com.ralbevan.parttimetalent.ui.MsgActivity;
import com.ralbevan.parttimetalent.utils.LogUtils;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ChatInter;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Message tab: three notification rows (system, order, trade) with unread badges read from
 * SPUtils, plus a chat conversation list; it is registered for a broadcast that lifts one
 * conversation to the top.
 */
public class ThreeFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    Unbinder unbinder;
    @BindView(R.id.fl_count)
    FrameLayout flCount;
    @BindView(R.id.tv_sys)
    TextView tvSys;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.ll_2)
    LinearLayout ll2;
    @BindView(R.id.tv_trade)
    TextView tvTrade;
    @BindView(R.id.ll_3)
    LinearLayout ll3;
    private QBadgeView badgeView;
    private Badge badge1;
    private Badge badge2;
    private Badge badge3;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.fl_error_item)
    FrameLayout errorItemContainer;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.list)
    EaseConversationList conversationListView;
    private String conId;
    private RxPermissions rxPermissions;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    public ThreeFragment() {
        // Required empty public constructor
    }

    public static ThreeFragment newInstance(String param1, String param2) {
        ThreeFragment fragment = new ThreeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);

        View view = inflater.inflate(R.layout.fragment_three, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The remembered conversation id is read on every resume so the last opened chat sorts
        // first in refreshHx; an empty default matches no conversation, so then nothing is pinned.
        conId = (String) SPUtils.get(getActivity(), Constant.ConId, "");
        LogUtils.i("conid:" + conId);
        refreshHx("");

        int sysNum = (int) SPUtils.get(getActivity(), Constant.MSG_S, 0);
        int orderNum = (int) SPUtils.get(getActivity(), Constant.MSG_O, 0);
        int tradeNum = (int) SPUtils.get(getActivity(), Constant.MSG_T, 0);

        // Each badge is created once and kept, because binding a new QBadgeView on every resume
        // would stack another badge on the same row.
        if (badge1 == null) {
            badge1 = new QBadgeView(getActivity()).bindTarget(ll1);
        }
        // Stored counts of zero or below all show as 0, so a negative stored value never shows.
        if (sysNum > 0) {
            badge1.setBadgeNumber(sysNum);
        } else {
            badge1.setBadgeNumber(0);
        }

        if (badge2 == null) {
            badge2 = new QBadgeView(getActivity()).bindTarget(ll2);
        }
        if (orderNum > 0) {
            badge2.setBadgeNumber(orderNum);
        } else {
            badge2.setBadgeNumber(0);
        }

        if (badge3 == null) {
            badge3 = new QBadgeView(getActivity()).bindTarget(ll3);
        }
        if (tradeNum > 0) {
            badge3.setBadgeNumber(tradeNum);
        } else {
            badge3.setBadgeNumber(0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When the saved state flags a conflict, this returns before super.onActivityCreated is
        // called.
        if (savedInstanceState != null
                && savedInstanceState.getBoolean("isConflict", false))
            return;
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Registers the receiver on the activity here, while onDestroy unregisters it; the two calls
     * must stay paired, or the receiver leaks or the unregister call throws.
     */
    protected void initView() {
        rxPermissions = new RxPermissions(getActivity());
        tvMiddleTitle.setText("消息");
        tvMiddleTitle.setVisibility(View.VISIBLE);

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralbevan.parttimetalent.myreceiver");
        myBroadcastReceiver = new MyBrodcastReceiver();
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * The argument is never read; ordering comes from the conId field, so callers must set conId
     * before calling.
     */
    private void refreshHx(String pinnedId) {
        // The list view is bound only between onCreateView and onDestroyView; a broadcast arriving
        // outside that window skips the refresh.
        if (conversationListView != null) {
            final List<EMConversation> conversationList = new ArrayList<>();

            Map<String, EMConversation> conversations =
                    EMClient.getInstance().chatManager().getAllConversations();

            LogUtils.i("-->" + conId);
            for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
                EMConversation conver = entry.getValue();
                // Conversations without a last message are dropped, so an empty chat never shows
                // in the list.
                if (conver != null && conver.getLastMessage() != null) {
                    // The conversation matching conId goes to index 0 and the rest keep map order.
                    // With conId "b" and conversations a, b, c the list becomes b, a, c.
                    if (TextUtils.equals(conId, conver.conversationId())) {
                        conversationList.add(0, conver);
                    } else {
                        conversationList.add(conver);

                    }
                }

            }

            conversationListView.setCallBack(new ChatInter() {
                @Override
                public void callBack(final EMConversation conversation) {
                    // Chat needs storage, camera and audio; the emitted Boolean is true only if
                    // all four are granted, otherwise nothing opens.
                    rxPermissions
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission
                                            .WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        Intent intent = new Intent(getActivity(),
                                                ChatActivity.class);

                                        intent.putExtra("userId", conversation.conversationId());
                                        // This path saves the opened id so the next resume pins it
                                        // first, and the item-click path below only updates the
                                        // field.
                                        SPUtils.put(getActivity(), Constant.ConId, conversation.conversationId());

                                        int id = (int) SPUtils.get(getContext(), "userId", 0);

                                        if (conversation.getLastMessage() != null) {
                                            // Whether the current user sent the last message
                                            // decides which side's attributes describe the peer:
                                            // if someone else sent it, the peer is in the from_
                                            // attributes, otherwise in the to_ attributes. The
                                            // stored user id is an int compared as text, so a
                                            // missing id of 0 matches no sender.
                                            if (!conversation.getLastMessage().getFrom().equals("" + id)) {
                                                intent.putExtra("to_headportrait", conversation.getLastMessage().getStringAttribute("from_headportrait", ""));

                                                intent.putExtra("to_username", conversation.getLastMessage().getStringAttribute("from_username", ""));

                                                intent.putExtra("to_user_id", conversation.getLastMessage().getStringAttribute("from_user_id", ""));
                                            } else {
                                                intent.putExtra("to_headportrait", conversation.getLastMessage().getStringAttribute("to_headportrait", ""));

                                                intent.putExtra("to_username", conversation.getLastMessage().getStringAttribute("to_username", ""));

                                                intent.putExtra("to_user_id", conversation.getLastMessage().getStringAttribute("to_user_id", ""));
                                            }

                                            // The chat opens only when a last message exists,
                                            // since the peer details come from it.
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });


                }
            });
            conversationListView.init(conversationList);
            conversationListView.refresh();
            conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Position indexes the same list passed to init, so items line up only while
                    // that list is not reordered.
                    final EMConversation conversation = conversationList.get(position);
                    rxPermissions
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission
                                            .WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        Intent intent = new Intent(getActivity(),
                                                ChatActivity.class);
                                        conId = conversationList.get(position).conversationId();
                                        intent.putExtra("userId", conversationList.get(position).conversationId());

                                        int id = (int) SPUtils.get(getContext(), "userId", 0);

                                        if (conversation.getLastMessage() != null) {
                                            if (!conversation.getLastMessage().getFrom().equals("" + id)) {
                                                intent.putExtra("to_headportrait", conversation.getLastMessage().getStringAttribute("from_headportrait", ""));

                                                intent.putExtra("to_username", conversation.getLastMessage().getStringAttribute("from_username", ""));

                                                intent.putExtra("to_user_id", conversation.getLastMessage().getStringAttribute("from_user_id", ""));
                                            } else {
                                                intent.putExtra("to_headportrait", conversation.getLastMessage().getStringAttribute("to_headportrait", ""));

                                                intent.putExtra("to_username", conversation.getLastMessage().getStringAttribute("to_username", ""));

                                                intent.putExtra("to_user_id", conversation.getLastMessage().getStringAttribute("to_user_id", ""));
                                            }

                                            startActivity(intent);
                                        }
                                    }
                                }
                            });



                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.tv_order, R.id.tv_sys, R.id.tv_trade})
    public void onViewClicked(View view) {
        Intent i = new Intent(getActivity(), MsgActivity.class);
        switch (view.getId()) {
            // Opening a category resets its stored unread count to zero before starting
            // MsgActivity; the badge clears on the next onResume. The type extra is 1 for system,
            // 2 for order and 3 for trade.
            case R.id.tv_order: //订单
                SPUtils.put(getActivity(), Constant.MSG_O, 0);
                i.putExtra("type", 2);
                startActivity(i);
                break;
            case R.id.tv_sys: //系统
                SPUtils.put(getActivity(), Constant.MSG_S, 0);
                i.putExtra("type", 1);
                startActivity(i);
                break;
            case R.id.tv_trade: //交易
                SPUtils.put(getActivity(), Constant.MSG_T, 0);
                i.putExtra("type", 3);
                startActivity(i);
                break;
        }
    }

    private IntentFilter intentFilter;
    private MyBrodcastReceiver myBroadcastReceiver;

    public class MyBrodcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.ralbevan.parttimetalent.myreceiver")) {
                // The broadcast's id is both kept and persisted, so the pin survives the next
                // onResume, which reloads it from SPUtils.
                conId = intent.getStringExtra("conId");
                SPUtils.put(getActivity(), Constant.ConId, conId);


                refreshHx(conId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration uses getActivity(), which is still attached at onDestroy for a normally
        // removed fragment.
        getActivity().unregisterReceiver(myBroadcastReceiver);

    }
}
