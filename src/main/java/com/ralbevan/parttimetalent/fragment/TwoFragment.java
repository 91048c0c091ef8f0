package com.ralbevan.parttimetalent.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.OrderRecExpandAdapter;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.OrderRecBean;
import com.ralbevan.parttimetalent.inter.CheckChangeInter;
import com.ralbevan.parttimetalent.ui.DaRenActivity;
import com.ralbevan.parttimetalent.ui.EditLabelActivity;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.MyProgressLoading;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TwoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TwoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OrderRecExpandAdapter mAdapter;

    private OnFragmentInteractionListener mListener;

    Unbinder unbinder;
    private Intent jumpIntent;
    private MyProgressLoading loadingDialog;

    public TwoFragment() {
        // Required empty public constructor
    }

    public static TwoFragment newInstance(String param1, String param2) {
        TwoFragment fragment = new TwoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built in onCreate and shared by the load and update requests; each shows
        // it and dismisses it on success or error.
        loadingDialog = new MyProgressLoading(getActivity(), R.style
                .DialogStyle);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.expand_listview)
    ExpandableListView expandListview;
    @BindView(R.id.sw_all)
    Switch swAll;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.image_header)
    CircleImageView imageHeader;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        unbinder = ButterKnife.bind(this, view);
        jumpIntent = new Intent();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile header is refreshed on every resume from stored values, so edits made
        // elsewhere show on return; empty defaults show no name and no image.
        String nickName = (String) SPUtils.get(getActivity(), "nick_name", "");
        String headUrl = (String) SPUtils.get(getActivity(), "head_url",
                "");
        tvNickName.setText(nickName);
        Glide.with(getActivity()).load(headUrl).into(imageHeader);
        getDatas();
    }

    private void getDatas() {
        loadingDialog.show();
        // The list is fetched again on every resume and after every successful switch update.
        OkgoUtil.get("https://www.app-host.example/index.php/MyIntentList", getActivity()).execute(new StringCallback
                () {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                Log.i("我的意向管理：", response.body().toString());
                OrderRecBean parentBean = DealResult
                        .getInstance().dealDatas(getActivity(), response,
                                new TypeToken<OrderRecBean>() {
                                }.getType());
                if (parentBean != null) {
                    if (parentBean.getCode() == 200) {
                        // The parsed bean is attached to the intent for EditLabelActivity, so the
                        // confirm button passes the last loaded data, or no bean before any load
                        // succeeds.
                        jumpIntent.putExtra("bean", parentBean);
                        // Views may be unbound if the response arrives after the fragment left, so
                        // the UI update runs only while it is added.
                        if (isAdded()) {
                            setDatas(parentBean.getBody());
                        }
                    } else if (isAdded()) {
                        ToastUtils.toastForShort(getActivity(), parentBean
                                .getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
            }
        });
    }

    private void setDatas(List<OrderRecBean.BodyBean> body) {
        // The "all" switch state is read from the last element of body (off for an empty list); a
        // value of 1 means on and anything else off.
        int allState = body.isEmpty() ? 0 : body.get(body.size() - 1).getAllStatus();
        // The listener is removed before setChecked and put back after the list is filled, so
        // setting the state from server data does not post an update that would reload the list in
        // a loop.
        swAll.setOnCheckedChangeListener(null);
        if (allState == 1) {
            swAll.setChecked(true);
        } else {
            swAll.setChecked(false);
        }
        groupList.clear();
        groupList.addAll(body);
        mAdapter.notifyDataSetChanged();
        //展开所有组
        int groupCount = expandListview.getCount();
        if (groupCount > 0) {
            for (int i = 0; i < groupCount; i++) {
                expandListview.expandGroup(i);
            }
        }
        swAll.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                if (isChecked) {
                    updateStatus("all", 1, "");
                } else {
                    updateStatus("all", 2, "");
                }
            }
        });
    }

    private List<OrderRecBean.BodyBean> groupList = new ArrayList<>();

    private void initView() {
        tvMiddleTitle.setText("接单");
        tvMiddleTitle.setVisibility(View.VISIBLE);
        mAdapter = new OrderRecExpandAdapter(groupList, getActivity(),
                new CheckChangeInter() {
                    // Group toggles send uptype "2" with the group's class id, child toggles send
                    // "1" with the label's id (the adapter passes these in place of the positions);
                    // state 1 means on and 2 off, matching the "all" switch.
                    @Override
                    public void groupChange(int classId, boolean status) {
                        if (status) {
                            updateStatus("2", 1, classId + "");
                        } else {
                            updateStatus("2", 2, classId + "");
                        }
                    }

                    @Override
                    public void childChange(int labelId, int
                            childPosition, boolean status) {
                        if (status) {
                            updateStatus("1", 1, labelId + "");
                        } else {
                            updateStatus("1", 2, labelId + "");
                        }
                    }
                });
        expandListview.setGroupIndicator(null);//去掉默认带的箭头
        expandListview.setAdapter(mAdapter);
        int width = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();// 得到屏幕宽度
        // Places the indicator 100 to 10 pixels from the right edge; on a 1080-pixel screen that
        // is 980 to 1070. With the indicator set to null, these bounds have no visible effect.
        expandListview.setIndicatorBounds(width - 100, width - 10);
    }

    /**
     * uptype is "all", "1" or "2"; status is 1 for on and 2 for off; id is a label or class id as
     * text, or empty for "all".
     */
    private void updateStatus(String uptype, int status, String id) {
        loadingDialog.show();
        OkgoUtil.post("https://www.app-host.example/index.php/UpdateLabelState", getActivity())
                .params("uptype", uptype)
                .params("state", status)
                .params("labelid", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        Log.i("更新开关：", response.body().toString());
                        BaseBean parentBean = DealResult
                                .getInstance().dealDatas(getActivity(),
                                        response, new TypeToken<BaseBean>() {
                                        }.getType());
                        if (parentBean != null && isAdded()) {
                            if (parentBean.getCode() == 200) {
                                // Reloads on success so the switches show the server state; on
                                // failure the list is not reloaded, so a toggled switch keeps
                                // showing the unsent state.
                                getDatas();
                                ToastUtils.toastForShort(getActivity(),
                                        parentBean.getResult());
                            } else {
                                ToastUtils.toastForShort(getActivity(),
                                        parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional; hosts that do not implement it get null and onButtonPressed
        // does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_confirm, R.id.rl_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                jumpIntent.setClass(getActivity(), EditLabelActivity.class);
                startActivity(jumpIntent);
                break;
            case R.id.rl_title:
                startActivity(new Intent(getActivity(), DaRenActivity.class));
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
