/*
 * Shows and edits a user's work details: employer unit, position, industry and home address. When
 * the view is created it fetches the saved values from the server and fills four text fields.
 * Tapping a field opens a HouseAreaDialog whose picked value is written back into that field, and
 * the industry row opens a picker activity whose result also fills the industry field. Confirm
 * checks that all four fields are non-empty in a fixed order and then posts them. Asynchronous
 * callbacks check isAdded() before using the activity, and a host that implements the listener
 * interface receives URIs forwarded by onButtonPressed.
 */
package com.ralbevan.parttimetalent.fragment.daren;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.JobInfoBean;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.ralbevan.parttimetalent.ui.EditLabelActivity;
import com.ralbevan.parttimetalent.ui.WorkIndustryActivity;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.HouseAreaDialog;
import com.ralbevan.parttimetalent.views.MyProgressLoading;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment may implement the
 * {@link WorkFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link WorkFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WorkFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach only when the host implements the interface and cleared in onDetach, so it
     * is null while detached or when the host does not implement it.
     */
    private OnFragmentInteractionListener mListener;

    public WorkFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WorkFragment.
     */
    public static WorkFragment newInstance(String param1, String param2) {
        // Arguments go through setArguments so the framework can restore them when it recreates
        // the fragment with the public no-argument constructor.
        WorkFragment fragment = new WorkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, with the host activity as context; both callbacks in
        // confirm dismiss it.
        loadingDialog = new MyProgressLoading(getActivity(), R.style.DialogStyle);
        // getArguments returns null when the plain constructor was used instead of newInstance,
        // which leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The views below are bound by ButterKnife in onCreateView and released in onDestroyView.
     */
    @BindView(R.id.et_unit)
    TextView etUnit;
    @BindView(R.id.et_position)
    TextView etPosition;
    @BindView(R.id.et_industry)
    TextView etIndustry;
    @BindView(R.id.et_address)
    TextView etAddress;
    @BindView(R.id.image_nickname)
    ImageView imageNickname;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_platform)
    TextView tvPlatform;
    @BindView(R.id.rl_attention)
    RelativeLayout rlAttention;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_industry)
    LinearLayout llIndustry;
    /**
     * Holds only the most recently opened picker dialog. Each field tap replaces it, and onDestroy
     * dismisses whichever one is current.
     */
    private HouseAreaDialog dialog;

    /**
     * Handle returned by ButterKnife.bind, used in onDestroyView to release the bound view fields.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        // Binding happens before getDatas, so setDatas has real views to write into when the
        // response arrives.
        unbinder = ButterKnife.bind(this, view);
        // Runs each time the view is recreated, so the server values overwrite whatever the fields
        // showed before.
        getDatas();
        return view;
    }

    private void getDatas() {
        OkgoUtil.post("https://www.server.example/index.php/MyJobInfo", getActivity()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // DealResult parses the JSON response into a JobInfoBean. A null result means
                // nothing is shown.
                JobInfoBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response,
                        new TypeToken<JobInfoBean>() {
                        }.getType());
                // isAdded skips the update if the fragment was detached while the request was in
                // flight, when getActivity would return null.
                if (parentBean != null && isAdded()) {
                    setDatas(parentBean.getBody());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isAdded()) {
                    // A failed request only shows a toast. The fields keep whatever they already
                    // held.
                    ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                }
            }
        });
    }

    /**
     * Copies four server values into the fields: workunit into unit, job_position into position,
     * job_class into industry and home_address into address. These are the same keys that confirm
     * sends back.
     */
    private void setDatas(JobInfoBean.BodyBean bean) {
        // A response with no body leaves the fields unchanged.
        if (bean == null) return;
        etUnit.setText(bean.getWorkunit());
        etPosition.setText(bean.getJob_position());
        etIndustry.setText(bean.getJob_class());
        etAddress.setText(bean.getHome_address());
    }

    /**
     * Forwards a URI to the host listener and does nothing when no listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is still accepted; the listener just stays
        // null.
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
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * One handler serves the confirm button, the industry row, the attention row and the four text
     * fields, dispatched by view id.
     */
    @OnClick({R.id.tv_confirm, R.id.ll_industry, R.id.rl_attention, R.id.et_unit,
            R.id.et_position, R.id.et_address, R.id.et_industry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                checkInputDatas();
                break;
            case R.id.ll_industry:
                // Uses request code 0. The result comes back through onActivityResult, which
                // switches on the result code rather than on this request code.
                startActivityForResult(new Intent(getActivity(), WorkIndustryActivity.class), 0);
                break;
            case R.id.rl_attention:
                // Opened without expecting a result back.
                startActivity(new Intent(getActivity(), EditLabelActivity.class));
                break;

            // Each of the four fields opens the same dialog class with a different int argument: 0
            // for unit, 1 for position, 2 for industry and 3 for address. The callback's getInfo
            // writes the chosen text back into that field, and getWorkInfo is left empty.
            case R.id.et_unit:
                dialog = new HouseAreaDialog(getActivity(), new DialogInter() {
                    @Override
                    public void getInfo(String data) {
                        etUnit.setText(data);
                    }

                    @Override
                    public void getWorkInfo(String start, String end, String tag) {

                    }
                }, 0);
                // Showing the dialog also stores it in the dialog field, so onDestroy can dismiss
                // it.
                dialog.show();
                break;
            case R.id.et_position:
                dialog = new HouseAreaDialog(getActivity(), new DialogInter() {
                    @Override
                    public void getInfo(String data) {
                        etPosition.setText(data);
                    }

                    @Override
                    public void getWorkInfo(String start, String end, String tag) {

                    }
                }, 1);
                dialog.show();
                break;
            case R.id.et_industry:
                dialog = new HouseAreaDialog(getActivity(), new DialogInter() {
                    @Override
                    public void getInfo(String data) {
                        etIndustry.setText(data);
                    }

                    @Override
                    public void getWorkInfo(String start, String end, String tag) {

                    }
                }, 2);
                dialog.show();
                break;
            case R.id.et_address:
                dialog = new HouseAreaDialog(getActivity(), new DialogInter() {
                    @Override
                    public void getInfo(String data) {
                        etAddress.setText(data);
                    }

                    @Override
                    public void getWorkInfo(String start, String end, String tag) {

                    }
                }, 3);
                dialog.show();
                break;
            default:
        }

    }

    /**
     * Created in onCreate and dismissed by both the success and the error callbacks in confirm.
     */
    private MyProgressLoading loadingDialog;

    /**
     * Reads the four fields in a fixed order and stops at the first empty one with a toast, so at
     * most one message appears per tap. For example, an empty unit and an empty address yield only
     * the unit message. confirm is called only when all four fields are non-empty.
     */
    private void checkInputDatas() {
        String workUnit = etUnit.getText().toString();
        // TextUtils.isEmpty treats only null or zero-length text as empty, so whitespace-only
        // input passes.
        if (TextUtils.isEmpty(workUnit)) {
            ToastUtils.toastForShort(getActivity(), "住房面积不能为空");
            return;
        }

        String jobPosition = etPosition.getText().toString();
        if (TextUtils.isEmpty(jobPosition)) {
            ToastUtils.toastForShort(getActivity(), "房产信息不能为空");
            return;
        }

        String jobClass = etIndustry.getText().toString();
        if (TextUtils.isEmpty(jobClass)) {
            ToastUtils.toastForShort(getActivity(), "月收入不能为空");
            return;
        }

        String homeAddress = etAddress.getText().toString();
        if (TextUtils.isEmpty(homeAddress)) {
            ToastUtils.toastForShort(getActivity(), "车辆信息不能为空");
            return;
        }
        confirm(workUnit, jobPosition, jobClass, homeAddress);
    }

    private void confirm(String workUnit, String jobPosition, String jobClass, String homeAddress) {
        // Posts the four values under the same keys that setDatas reads, so saved values reappear
        // on the next load.
        PostRequest<String> request = OkgoUtil.post("https://www.server.example/index.php/SubUserJob", getActivity());
        request.params("workunit", workUnit)
                .params("job_position", jobPosition)
                .params("job_class", jobClass)
                .params("home_address", homeAddress);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                // When parsing fails the result is null, and no toast is shown.
                BaseBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response,
                        new TypeToken<BaseBean>() {
                        }.getType());
                if (parentBean != null && isAdded()) {
                    if (parentBean.getCode() == 200) {

                    }
                    // The server's result message is shown whether or not the code is 200.
                    ToastUtils.toastForShort(getActivity(), parentBean.getResult());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Dismissed before the isAdded check, so the loading dialog closes even if the
                // fragment has been detached.
                loadingDialog.dismiss();
                if (isAdded()) {
                    ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode rather than requestCode. Result code 5 carries the chosen
        // industry in the "name" extra, and any other code goes to the superclass.
        switch (resultCode) {
            case 5:
                etIndustry.setText(data.getStringExtra("name"));
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is created only when a field is tapped, so it may still be null here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * This interface can be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
