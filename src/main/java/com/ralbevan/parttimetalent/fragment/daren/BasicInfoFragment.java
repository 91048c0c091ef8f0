/*
 * Shows the user's basic profile in a form and posts edits back to the server. When the view is
 * created, the fields are bound, a progress dialog is shown and a POST fetches the profile, whose
 * body fills the fields. Marriage, height, weight and education are chosen through picker dialogs
 * that write the picked text into their field, and tapping the name field opens an identity
 * screen. The confirm button checks nickname and age, turns height and weight into numbers and
 * posts the form. Server results and network errors appear as short toasts only while the fragment
 * is still added.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.MyBasicInfoBean;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.ralbevan.parttimetalent.ui.IdentityActivity;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.EducationDialog;
import com.ralbevan.parttimetalent.views.MarryDialog;
import com.ralbevan.parttimetalent.views.MyProgressLoading;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass showing and editing the user's basic info.
 * Activities that contain this fragment may implement the
 * {@link BasicInfoFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link BasicInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BasicInfoFragment extends Fragment {

    /**
     * Created in onCreate, so it exists before onCreateView calls getDatas, which shows it; the
     * network callbacks dismiss it.
     */
    private MyProgressLoading loadingDialog;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.et_height)
    TextView etHeight;
    @BindView(R.id.et_weight)
    TextView etWeight;
    @BindView(R.id.et_marry)
    TextView etMarry;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.et_major)
    EditText etMajor;
    @BindView(R.id.et_advantage)
    EditText etAdvantage;
    @BindView(R.id.et_nick)
    EditText etNick;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_height)
    LinearLayout llHeight;
    @BindView(R.id.ll_weight)
    LinearLayout llWeight;
    /**
     * Set when the views are bound in onCreateView and released in onDestroyView; the bound view
     * fields are only valid between those two points.
     */
    Unbinder unbinder;

    /**
     * Keys under which newInstance stores its two strings in the arguments Bundle and under which
     * onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, held only when it implements the listener interface; null otherwise and after
     * onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public BasicInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BasicInfoFragment.
     */
    public static BasicInfoFragment newInstance(String param1, String param2) {
        BasicInfoFragment fragment = new BasicInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments go in a Bundle rather than fields so the framework can restore them when it
        // recreates the fragment through the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new MyProgressLoading(getActivity(), R.style.DialogStyle);
        // A fragment built with the bare constructor has no arguments, so both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_basic_info, container, false);
        // Binding must come before getDatas, because its success callback writes into these bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        getDatas();
        return view;
    }

    private void initView() {


    }

    private void getDatas() {
        loadingDialog.show();
        // The request is asynchronous: results arrive in the callbacks below, possibly after the
        // user has left this screen.
        OkgoUtil.post("https://www.api-host.example/index.php/MyBasicInfo", getActivity()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                // dealDatas parses the response into the given type; a null result leaves the
                // fields as they are.
                MyBasicInfoBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response, new TypeToken<MyBasicInfoBean>() {
                }.getType());
                // isAdded guards against the fragment having been detached while the request ran,
                // when the activity may be gone and the views unbound.
                if (parentBean != null && isAdded()) {
                    setDatas(parentBean.getBody());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                // getString needs an attached fragment, hence the check before the toast text is
                // built.
                if (isAdded()) {
                    ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                }
            }
        });
    }

    private void setDatas(MyBasicInfoBean.BodyBean bean) {
        if (bean != null) {
            // Sex code 1 selects the first label; every other value, including 0, selects the
            // second.
            if (1 == bean.getSex()) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }
            // Concatenating with an empty string turns the age value into text for the field.
            etAge.setText(bean.getAge() + "");

            etMarry.setText(bean.getMarriage());
            etHeight.setText(bean.getHeight());
            etWeight.setText(bean.getWeight());
            tvEducation.setText(bean.getEducation());
            etMajor.setText(bean.getMajor());
            // Placing the cursor at the end lets the user append to the loaded text; the text
            // length is always a valid selection index.
            etMajor.setSelection(etMajor.getText().length());
            etAdvantage.setText(bean.getSpecialty());
            etAdvantage.setSelection(etAdvantage.getText().length());
            etNick.setText(bean.getNickname());
            etNick.setSelection(etNick.getText().length());
            etName.setText(bean.getUsername());
            etPhone.setText(bean.getPhone_no());
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is still accepted; onButtonPressed then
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
        // Drops the ButterKnife view references so this fragment no longer holds the destroyed
        // view hierarchy.
        unbinder.unbind();
    }

    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * One handler serves all tappable fields; the switch dispatches on the clicked view's id.
     */
    @OnClick({R.id.et_name, R.id.et_marry, R.id.et_height, R.id.tv_confirm, R.id.ll_height, R.id.ll_weight, R.id.tv_education,R.id.et_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_name:
                startActivity(new Intent(getActivity(), IdentityActivity.class));
                break;
            case R.id.et_marry:
                // The picked entry text is written as-is into the marriage field and is later
                // posted as the marriage parameter.
                String[] marriages = {"已婚", "未婚", "离异", "丧偶"};
                MarryDialog dialog = new MarryDialog(getActivity(), marriages, new DialogInter() {
                    @Override
                    public void getInfo(String data) {
                        etMarry.setText(data);
                    }

                    // Only getInfo matters for these pickers; the work-range callback is left
                    // empty.
                    @Override
                    public void getWorkInfo(String start, String end, String unit) {

                    }
                });
                dialog.show();
                break;
            case R.id.ll_height:
                List<String> hList = new ArrayList<>();
                // The upper bound is exclusive, so the list holds 150 through 200, which is 51
                // entries, as plain numbers with no unit.
                for (int i = 150; i < 201; i++) {
                    hList.add(i + "");
                }
                String[] heights = new String[hList.size()];
                hList.toArray(heights);
                MarryDialog dialog1 = new MarryDialog(getActivity(), heights, new DialogInter() {
                    @Override
                    public void getInfo(String data) {
                        etHeight.setText(data);
                    }

                    @Override
                    public void getWorkInfo(String start, String end, String unit) {

                    }
                });
                dialog1.show();
                break;
            case R.id.ll_weight:
                List<String> wList = new ArrayList<>();
                // Same pattern as heights: 30 through 100, which is 71 entries.
                for (int i = 30; i < 101; i++) {
                    wList.add(i + "");
                }
                String[] weights = new String[wList.size()];
                wList.toArray(weights);
                MarryDialog dialog2 = new MarryDialog(getActivity(), weights, new DialogInter() {
                    @Override
                    public void getInfo(String data) {
                        etWeight.setText(data);
                    }

                    @Override
                    public void getWorkInfo(String start, String end, String unit) {

                    }
                });
                dialog2.show();
                break;
            case R.id.tv_confirm:
                checkInputDatas();
                break;
            case R.id.tv_education:
                EducationDialog dialog3 = new EducationDialog(getActivity(), new DialogInter() {
                    @Override
                    public void getInfo(String data) {
                        tvEducation.setText(data);
                    }

                    @Override
                    public void getWorkInfo(String start, String end, String unit) {

                    }
                });
                dialog3.show();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: an empty nickname first,
     * then an empty age. Every other field may be empty.
     */
    private void checkInputDatas() {
        String nickName = etNick.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.toastForShort(getActivity(), "昵称不能为空");
            return;
        }
        String phone = etPhone.getText().toString();
        String age = etAge.getText().toString();
        if (TextUtils.isEmpty(age)) {
            ToastUtils.toastForShort(getActivity(), "年龄不能为空");
            return;
        }
        String marry = etMarry.getText().toString();
        String heightStr = etHeight.getText().toString();
        String weightStr = etWeight.getText().toString();
        String education = tvEducation.getText().toString();
        String major = etMajor.getText().toString();
        String advantage = etAdvantage.getText().toString();
        double heightDouble = 0.0;
        double weightDouble = 0.0;
        // strip the unit suffix before parsing
        if (heightStr.contains("cm")) {
            heightStr = heightStr.substring(0, heightStr.length() - 2);
        }
        if (weightStr.contains("kg")) {
            weightStr = weightStr.substring(0, weightStr.length() - 2);

        }
        // Text that does not parse, such as an empty field, leaves the value at 0.0, which is then
        // posted instead of stopping the submit.
        try {
            heightDouble = Double.parseDouble(heightStr);
        } catch (Exception e) {

        }
        try {
            weightDouble = Double.parseDouble(weightStr);
        } catch (Exception e) {

        }
        confirm(nickName, phone, age, marry, heightDouble, weightDouble, education, major, advantage);
    }

    private void confirm(String nickName, String phone, String age, String marry, double height, double weight, String education, String major, String advantage) {
        // Posts the form fields; height and weight go as parsed numbers, while age goes as the raw
        // text from its field.
        OkgoUtil.post("https://www.api-host.example/index.php/SubUserBasic", getActivity())
                .params("major", major)
                .params("nickname", nickName)
                .params("marriage", marry)
                .params("age", age)
                .params("height", height)
                .params("weight", weight)
                .params("specialty", advantage)
                .params("education", education)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response, new TypeToken<BaseBean>() {
                }.getType());
                // Whatever code the server returns, its result text is shown as a toast, provided
                // the response parsed and the fragment is still added.
                if (parentBean != null && isAdded()) {
                    if (parentBean.getCode() == 200) {

                    }
                    ToastUtils.toastForShort(getActivity(), parentBean.getResult());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                if (isAdded()) {
                    ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                }
            }
        });
    }
}
